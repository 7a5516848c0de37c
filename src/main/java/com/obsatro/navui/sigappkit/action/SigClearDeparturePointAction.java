package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.Interactive;
import com.obsatro.navui.appkit.action.ClearDeparturePointAction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ClearType;

/**
 * This action is used to clear the departure point of an active route and replan from the current location.
 */
public class SigClearDeparturePointAction extends SigAction implements ClearDeparturePointAction {

    public SigClearDeparturePointAction(AppContext appContext, Uri launchUri) {
        super(appContext, launchUri);
    }

    @Override
    protected boolean onAction() {

        RouteGuidanceTask task = getAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
        // The route state is read before clearing, so the screen choice below reflects the state
        // when the action started.
        boolean noActiveRoute = (task.getActiveRoute() == null);
        //clear the current departure, and replan from the current location
        task.clearDeparture(ClearType.REPLAN_FROM_CURRENT_POS);
        task.release();
        // The pin is cleared whether or not a route was active.
        getAppContext().getDefaultMap().clearDeparturePin();

        AppScreen appScreen = getAppContext().getSystemPort().getCurrentScreen();

        // Without an active route, stay on the interactive screen and only close its map popup.
        if (noActiveRoute && appScreen instanceof Interactive) {
            Interactive interactiveScreen = (Interactive) appScreen;
            interactiveScreen.closeMapContextPopup(true);
            interactiveScreen.resetTimeout();
        } else {
            // Either a route was active or the current screen is not Interactive. In both cases
            // the app returns to the home screen without a history entry.
            Intent i = new Intent(HomeScreen.class.getSimpleName());
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            launchIntent(i);
        }

        // Always reports success.
        return true;
    }
}
