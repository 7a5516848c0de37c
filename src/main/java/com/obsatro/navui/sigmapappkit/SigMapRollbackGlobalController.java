/*
 * Shows a progress notification while map updates are rolled back, then a short confirmation
 * message once rollback completes. The notification is built on the first progress callback and
 * kept in a field, so later progress callbacks only update its value. Completion cancels it and
 * clears the field, so a later rollback builds a fresh one. The notification cannot be dismissed
 * by the user and is not transient.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapRollbackListener;
import com.obsatro.navui.util.Log;

/**
 * Shows the progress while the map updates that could not be completed are rolled back, e.g.
 * after the application was stopped during an installation.
 */
class SigMapRollbackGlobalController implements MapManagementTask$MapRollbackListener {

    private final SystemNotificationManager notificationManager;

    private final String mscName;

    private SystemNotificationManager.SystemNotification notification;

    SigMapRollbackGlobalController(final SystemNotificationManager notificationManager, final String mscName) {
        this.notificationManager = notificationManager;
        this.mscName = mscName;
    }

    @Override
    public void onRollbackProgress(final int currentNumberOfCompletedTasks, final int numberOfTotalTasks) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder(mscName).append(": onRollbackProgress(").append(currentNumberOfCompletedTasks)
                    .append(",").append(numberOfTotalTasks).append(")");
        }
        // Percent done, multiplied before dividing so integer division keeps precision: 3 of 8
        // tasks gives 300 / 8 = 37. A zero total gives 0 and avoids dividing by zero.
        final int progress = (numberOfTotalTasks > 0) ? (currentNumberOfCompletedTasks * 100) / numberOfTotalTasks : 0;
        if (notification == null) {
            notification = notificationManager.getNotificationBuilder()
                    .setMessage(R.string.navui_maps_rollback_in_progress)
                    .showProgressBar(true)
                    .setProgressValue(progress)
                    .setCancelable(false)
                    .setTransient(false)
                    .build();
            // If the builder returns null, the field stays null and the next progress callback
            // tries to build the notification again.
            if (notification != null) {
                notification.show();
            }
        } else {
            notification.setProgressValue(progress);
        }
    }

    @Override
    public void onRollbackCompleted(final int currentNumberOfCompletedTasks, final int numberOfTotalRollbackTasks) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder(mscName).append(": onRollbackCompleted(").append(currentNumberOfCompletedTasks)
                    .append(",").append(numberOfTotalRollbackTasks).append(")");
        }
        // Completion can arrive without any earlier progress callback, so there may be no
        // notification to cancel. The completed message is shown either way.
        if (notification != null) {
            notification.cancel();
            notification = null;
        }
        notificationManager.makeText(R.string.navui_maps_rollback_completed).show();
    }
}
