/*
 * Checks once a second on the handler's thread whether the app has begun shutting down after a
 * close request. While the context is neither shut down nor visible, it counts the check and
 * reschedules itself. From the third such check on, every run calls the system port's
 * exitApplication. A check that finds the app shut down or visible stops the polling.
 */
package com.obsatro.navui.mobilepowersavingkit;

import android.os.Handler;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.powersavingkit.AppVisibility;
import com.obsatro.navui.util.Log;

class ForceApplicationExit implements Runnable {

    private static final long FORCE_APP_EXIT_VERIFICATION_TIME_MILLIS = 1000;

    private final AppContext context;

    private int count;

    private final Handler handler;

    ForceApplicationExit(final Handler handler, final AppContext context) {
        this.handler = handler;
        this.context = context;
        count = 0;
    }

    final void scheduleNextCheck() {
        handler.postDelayed(this, FORCE_APP_EXIT_VERIFICATION_TIME_MILLIS);
    }

    @Override
    public void run() {
        // The context must implement AppVisibility for this cast to succeed.
        if (!context.isShutdown() && !((AppVisibility) context).isAppVisible()) {
            count++;
            if (count > 2) {
                if (Log.errorEnabled) {
                    new StringBuilder("Application did not start shuttdown in (").append(count)
                            .append("). Forcing exit");
                }
                context.getSystemPort().exitApplication();
            }
            if (Log.warningEnabled) {
                new StringBuilder("Application is not in shutdown, extra action may be required (")
                        .append(count).append(")");
            }
            scheduleNextCheck();
        }
    }

}
