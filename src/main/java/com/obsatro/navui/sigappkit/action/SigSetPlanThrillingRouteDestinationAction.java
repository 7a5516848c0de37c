package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.FindThrillingRouteScreen;

/**
 * Returns to the planning of a thrilling route with the destination the user selected (the
 * persisted location as parameter). The "planned" and "slope.data.present" query parameters of the
 * action URI are handed back to the planning screen.
 */
public class SigSetPlanThrillingRouteDestinationAction extends SigAction {

    public SigSetPlanThrillingRouteDestinationAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        if (getParameters().isEmpty() || !(getParameters().get(0) instanceof String)) {
            throw new IllegalArgumentException("Expecting a persisted location");
        }
        final Intent intent = new Intent(FindThrillingRouteScreen.class.getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("navui-appscreen-location", (String) getParameters().get(0));
        intent.putExtra("planned", getUri().getQueryParameter("planned"));
        intent.putExtra("slope.data.present", getUri().getQueryParameter("slope.data.present"));
        launchIntent(intent);
        return true;
    }
}
