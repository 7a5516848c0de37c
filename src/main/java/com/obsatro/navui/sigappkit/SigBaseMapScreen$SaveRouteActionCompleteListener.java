/*
 * Watches a SaveRouteAction that a map screen has started: when the action completes and reports a
 * failed save, it shows a transient notification with the localized message and logs the event if
 * event logging is on. It then clears the screen's reference to itself.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;
import com.obsatro.navui.appkit.action.SaveRouteAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

class SigBaseMapScreen$SaveRouteActionCompleteListener implements ObservableAction$ActionCompleteListener {

    final SigBaseMapScreen screen;

    SigBaseMapScreen$SaveRouteActionCompleteListener(SigBaseMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onActionComplete(final Action action) {
        if (action instanceof SaveRouteAction) {
            final SaveRouteAction saveRouteAction = (SaveRouteAction) action;
            if (!saveRouteAction.saveSuccess()) {
                final String message = screen.viewContext.getResources().getString(R.string.navui_unable_add_route);
                screen.getContext().getSystemPort().getNotificationMgr().getNotificationBuilder()
                        .setMessage(message).setTransient(true).build().show();
                if (EventLog.enabled) EventLog.logEvent(EventType.MY_ROUTES_SAVE_FAILED_NOTIFICATION);
            }
        }
        // Runs for every completed action, not only failed saves, so the screen drops the listener
        // whenever the action finishes.
        screen.saveRouteListener = null;
    }

}
