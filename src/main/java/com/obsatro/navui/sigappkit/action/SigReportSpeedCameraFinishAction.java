/*
 * Takes exactly one coordinate with heading and reports it to a RouteElementsTask as a mobile
 * speed camera location; once the report is made, any observers are notified. The coordinate stays
 * in a field after the call. A task that is not ready gives false and no notification.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.ReportSpeedCameraFinishAction;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.safety.SafetyLocation;

import java.util.List;
import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;

/**
 * Reports a mobile speed camera at the given coordinate and notifies listeners.
 */
public class SigReportSpeedCameraFinishAction extends SigObservableAction implements ReportSpeedCameraFinishAction {

    /**
     * Set from the single parameter on each call and not reset afterwards.
     */
    private Wgs84CoordinateWithHeading cameraLocation = null;

    public SigReportSpeedCameraFinishAction(AppContext context, Uri specifier) {
        super(context, specifier);
    }

    @Override
    protected boolean onAction() {
        List<Object> parameters = getParameters();
        int parameterCount = parameters.size();
        // Zero or several parameters fail here, before any task is requested.
        if (parameterCount != 1) {
            throw new IllegalArgumentException("Expecting 1 argument, got: " + parameterCount);
        }

        boolean started = false;

        Object parameter = parameters.get(0);
        // A wrong type is rejected with both the actual and the expected simple class names in the
        // message.
        if (!(parameter instanceof Wgs84CoordinateWithHeading)) {
            String className = parameter.getClass().getSimpleName();
            String expectedName = Wgs84CoordinateWithHeading.class.getSimpleName();
            throw new IllegalArgumentException("Argument is of invalid type: " + className
                    + ", should be: " + expectedName);
        }

        cameraLocation = (Wgs84CoordinateWithHeading) parameter;

        try {
            RouteElementsTask routeElementTask = getAppContext().getTaskKit().newTask(
                    RouteElementsTask.class);
            if (routeElementTask != null) {
                routeElementTask.reportSafetyLocation(cameraLocation,
                        SafetyLocation$LocationType.MOBILE_SPEED_CAM);
                routeElementTask.release();
                // The task is released before listeners run, and listeners are reached only on
                // this success path.
                started = true;

                if (this.hasListeners()) {
                    this.notifyListeners();
                }
            }
        } catch (TaskNotReadyException e) {
            started = false;
        }

        return started;
    }
}
