/*
 * Plans a route to the arrival identified by the single String parameter, unless a vehicle profile
 * prompt must be shown first.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.DriveFromToAction;
import com.obsatro.navui.sigappkit.util.VehicleProfileUtil;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.List;

/**
 * This action is used to plan a route to the location identified by its single string parameter.
 */
public class SigDriveFromToAction extends SigAction implements DriveFromToAction {

    public SigDriveFromToAction(AppContext appContext, Uri launchUri) {
        super(appContext, launchUri);
    }

    @Override
    protected boolean onAction() {
        boolean success = false;

        List<Object> params = getParameters();
        int size = params.size();
        if (size == 1) {
            Object param1 = params.get(0);
            ComparisonUtil.checkAndGetInstanceOf(param1, String.class);
            String arrivalId = (String) param1;
            // When VehicleProfileUtil shows the vehicle profile instead, no route is planned and
            // the result is false. The same happens when no planning task is returned.
            if (!VehicleProfileUtil.showVehicleProfileIfNeeded(getAppContext(), arrivalId)) {
                RoutePlanningTask task = getAppContext().getTaskKit().newTask(RoutePlanningTask.class);

                if (task != null) {
                    task.planRoute(arrivalId);
                    success = true;
                }
            }

        } else {
            // Any parameter count other than exactly one is rejected with an exception instead of
            // a false result.
            throw new IllegalStateException("Expecting 1 argument got " + size);
        }
        return success;
    }
}
