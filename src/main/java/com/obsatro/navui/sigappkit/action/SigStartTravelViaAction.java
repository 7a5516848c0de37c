/*
 * Opens the location selection screen to pick a place to travel via. The selection intent carries
 * the TRAVEL_VIA verb, a title, an AddWayPoint action URI and a flag asking the screen to finish
 * when there is no route. It also carries a forward intent to the home screen with NO_HISTORY set.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.LocationSelectionScreen;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.appkit.action.StartTravelViaAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.appkit.SearchScreen$Verb;

public class SigStartTravelViaAction extends SigAction implements StartTravelViaAction {

    /**
     * Fixed target built once in the constructor: the home screen, kept out of the back stack.
     */
    private final Intent forwardIntent;

    public SigStartTravelViaAction(AppContext appContext, Uri action) {
        super(appContext, action);
        forwardIntent = new Intent(HomeScreen.class.getSimpleName());
        forwardIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    }

    @Override
    protected boolean onAction() {
        final Intent intent = new Intent(LocationSelectionScreen.class.getSimpleName());
        intent.putExtra("forwardsTo", forwardIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("navui-search-screen-verb", SearchScreen$Verb.TRAVEL_VIA);
        intent.putExtra("navui-location-selection-screen-title", getAppContext().getSystemPort().getApplicationContext()
                .getString(R.string.navui_travel_via_place));

        // The action URI carries a location_id key with no value.
        Uri nextAction = Uri.parse("action://AddWayPoint?location_id=");
        intent.putExtra("navui-appscreen-action", nextAction);
        // Asks the selection screen to finish when there is no route.
        intent.putExtra("navui-location-selection-screen-finish-on-no-route", true);
        launchIntent(intent);
        // Reports true whenever the screen was launched.
        return true;
    }

}
