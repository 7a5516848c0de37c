package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationSelectionScreen;
import com.obsatro.navui.appkit.MyPlacesScreen;
import com.obsatro.navui.appkit.SearchScreen$Verb;
import com.obsatro.navui.library.R;

/**
 * Starts adding a place to My Places: the user selects a location, then names and stores it. The
 * back token of the screen to return to afterwards is the parameter.
 */
public class SigStartAddPlaceAction extends SigAction {

    public SigStartAddPlaceAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        final Intent intent = new Intent(LocationSelectionScreen.class.getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("navui-search-screen-verb", SearchScreen$Verb.ADD_FAVORITE);
        intent.putExtra("navui-location-selection-screen-title", getAppContext().getSystemPort().getApplicationContext()
                .getString(R.string.navui_add_new_place));
        // The selected location is handed on to the screen that names and stores it, started
        // from My Places, to which the location selection returns.
        intent.putExtra("navui-appscreen-action", Uri.parse("action://StartAddFavoriteLocation"));
        final Intent forwardIntent = new Intent(MyPlacesScreen.class.getSimpleName());
        forwardIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!getParameters().isEmpty() && getParameters().get(0) instanceof String) {
            forwardIntent.putExtra("returnTo", (String) getParameters().get(0));
        }
        intent.putExtra("forwardsTo", forwardIntent);
        launchIntent(intent);
        return true;
    }
}
