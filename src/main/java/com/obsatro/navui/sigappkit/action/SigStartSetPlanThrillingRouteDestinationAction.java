/*
 * Opens the location selection screen to choose a destination for a thrilling-route plan. The
 * constructor parses the action URI into a forward intent that the selection screen is given under
 * "forwardsTo". onAction copies the forward intent's "planned" and "slope.data.present" string
 * extras into the query of a SetPlanThrillingRouteDestination action URI. That URI becomes the
 * selection screen's action, and "planned" is also set directly on the selection intent.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationSelectionScreen;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.appkit.action.StartSetPlanThrillingRouteDestinationAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.menu.MenuUtils;
import com.obsatro.navui.appkit.SearchScreen$Verb;

public class SigStartSetPlanThrillingRouteDestinationAction extends SigAction implements StartSetPlanThrillingRouteDestinationAction {

    /**
     * Built once per action instance from the action URI and reused unchanged on each onAction
     * call.
     */
    private final Intent forwardIntent;

    public SigStartSetPlanThrillingRouteDestinationAction(AppContext appContext, Uri action) {
        super(appContext, action);
        forwardIntent = new Intent();
        MenuUtils.parseScreenUri(action, forwardIntent);
        // SINGLE_TOP lets the forwarded screen be reused rather than duplicated when it is already
        // on top.
        forwardIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    protected boolean onAction() {
        final Intent intent = new Intent(LocationSelectionScreen.class.getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("navui-location-selection-screen-title", getAppContext().getSystemPort().getApplicationContext()
                .getString(R.string.navui_select_thrill_destination));
        // The verb tells the selection and search screens which kind of destination is being
        // picked.
        intent.putExtra("navui-search-screen-verb",
                SearchScreen$Verb.SET_THRILL_DESTINATION);

        Uri nextAction = Uri.parse("action://SetPlanThrillingRouteDestination/").buildUpon()
            .appendQueryParameter("planned", forwardIntent.getStringExtra("planned"))
            .appendQueryParameter("slope.data.present", forwardIntent.getStringExtra("slope.data.present"))
            .build();
        
        intent.putExtra("planned", forwardIntent.getStringExtra("planned"));
        intent.putExtra("navui-appscreen-action", nextAction);
        // The forward intent is the screen the selection flow continues to once a location has
        // been chosen.
        intent.putExtra("forwardsTo", forwardIntent);
        launchIntent(intent);

        return true;
    }

}
