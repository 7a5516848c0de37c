/*
 * Mirrors the application state onto the system notification manager: notifications are blocked
 * with the shared lock while the app is BLOCKED and unblocked when it is RUNNING. The blocking
 * flag records whether this observer placed a block, so unblock is only sent for its own block,
 * including on destroy. onCreate applies the current state at once after registering.
 */
package com.obsatro.navui.mobileappkit.controllers.globalobservers;

import com.obsatro.navui.appkit.AppStates$AppState;
import com.obsatro.navui.appkit.AppStates$AppStateObserver;
import com.obsatro.navui.mobileappkit.MobileAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager;

public class NotificationBlockGlobalObserver extends BaseGlobalObserver implements AppStates$AppStateObserver {

    private final MobileAppContext appContext;
    private SystemNotificationManager notificationManager;
    /**
     * Set only after a block call; repeated BLOCKED states call block again, while RUNNING
     * unblocks once.
     */
    private boolean blocking = false;

    public NotificationBlockGlobalObserver(MobileAppContext appContext) {
        super();
        this.appContext = appContext;
    }

    @Override
    public void onCreate() {
        notificationManager = appContext.getSystemPort().getNotificationMgr();
        appContext.registerObserver(this);
        onStateChanged(appContext.getCurrentState());
    }

    @Override
    public void onDestroy() {
        appContext.unregisterObserver(this);
        if (blocking) {
            notificationManager.unblock(MobileAppContext.LOCK);
        }
        notificationManager = null;
    }

    @Override
    public void onStateChanged(final AppStates$AppState state) {
        switch (state) {
        case BLOCKED:
            notificationManager.block(MobileAppContext.LOCK);
            blocking = true;
            break;
        case RUNNING:
            if (blocking) {
                notificationManager.unblock(MobileAppContext.LOCK);
                blocking = false;
            }
            break;
        default:
            // Any state other than the two handled ones is treated as an error.
            throw new IllegalStateException("Unknown state: " + state);
        }
    }
}
