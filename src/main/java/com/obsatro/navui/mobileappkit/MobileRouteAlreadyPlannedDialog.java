/*
 * Shows a two-button dialog asking whether to replace the route already planned. Both buttons
 * report to onClick, which plans a new route only for the positive button and then closes the
 * dialog. The planning task exists only between onCreateTasks and onReleaseTasks, so a click must
 * come while the tasks are live. The target location comes from the dialog's arguments.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obsatro.navui.appkit.RouteAlreadyPlannedDialog;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;

/**
 * Asks whether the active route is to be replaced by a route to the location (the persisted
 * "locationArgument"): replacing plans the route to it from the current location; keeping closes
 * the dialog.
 */
public class MobileRouteAlreadyPlannedDialog extends MobileAppDialog implements RouteAlreadyPlannedDialog,
        SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    /**
     * Null before onCreateTasks and after onReleaseTasks; onClick dereferences it without a check.
     */
    private RoutePlanningTask planningTask;

    public MobileRouteAlreadyPlannedDialog(final SigAppContext context) {
        super(context);
    }

    @Override
    public SystemNotificationDialog onCreateDialog(final Context context, final Bundle savedInstanceState) {
        final SystemNotificationDialogBuilder builder = getContext().getSystemPort().getNotificationMgr().getDialogBuilder();
        builder.setStyle(ThemeAttributeResolver.create(context).resolve(R.attr.mobileDialogStyle));
        builder.setTitle(R.string.mobile_route_already_planned_title);
        builder.setMessage(R.string.mobile_route_already_planned_message);
        // Both buttons share this listener; onClick tells them apart by the button code it
        // receives.
        builder.setPositiveButton(R.string.mobile_route_already_planned_replace_button, this);
        builder.setNegativeButton(R.string.mobile_route_already_planned_keep_button, this);
        return builder.build();
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        planningTask = taskContext.newTask(RoutePlanningTask.class);
    }

    @Override
    public void onReleaseTasks() {
        planningTask.release();
        // Dropping the reference after release keeps a later click from reaching a released task.
        planningTask = null;
    }

    @Override
    public void onClick(final SystemNotificationDialog dialog, final int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The argument string is handed to the task kit, which turns it back into the stored
            // location, and the route runs from the current position to it.
            planningTask.planRouteFromCurrentLocation(
                    getContext().getTaskKit().retrieveLocation(getArguments().getString("locationArgument")));
        }
        // Runs for either button, so "keep" only closes the dialog and leaves the active route as
        // it is.
        dialog.dismiss();
    }
}
