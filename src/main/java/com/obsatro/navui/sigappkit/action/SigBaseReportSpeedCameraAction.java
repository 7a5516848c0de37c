package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.viewkit.NavTimelineView.TimelineElementType;
import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;

/**
 * Base of the actions that report a mobile speed camera or a risk zone: it finds the current
 * position with the heading of the car, and reports a location of the given kind.
 */
public abstract class SigBaseReportSpeedCameraAction extends SigAction {

    protected SigBaseReportSpeedCameraAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    /**
     * @return the current position with the current heading, or null when it is not known.
     */
    protected final Wgs84CoordinateWithHeading getCurrentHeading() {
        Wgs84CoordinateWithHeading coordinate = null;
        try {
            final RouteGuidanceTask routeGuidanceTask = getAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
            final Position currentPosition = routeGuidanceTask.getCurrentPosition();
            final CurrentMotion currentMotion = routeGuidanceTask.getCurrentMotion();
            if (currentPosition != null && currentMotion != null) {
                coordinate = new Wgs84CoordinateWithHeading(currentPosition, currentMotion.getCurrentHeadingInDegrees());
            }
            routeGuidanceTask.release();
        } catch (final TaskNotReadyException e) {
            // Without the task the position is not known.
        }
        return coordinate;
    }

    /**
     * Reports the given kind of location at the given position.
     *
     * @param coordinate the position with the heading of the car.
     * @param type {@link TimelineElementType#SPEED_CAMERA_MOBILE_SPEED_CAM} or
     *            {@link TimelineElementType#SPEED_CAMERA_MOBILE_RISK_ZONE}.
     * @return true if the report was passed on.
     */
    protected final boolean startReporting(final Wgs84CoordinateWithHeading coordinate, final TimelineElementType type) {
        final SafetyLocation$LocationType locationType;
        switch (type) {
            case SPEED_CAMERA_MOBILE_SPEED_CAM:
                locationType = SafetyLocation$LocationType.MOBILE_SPEED_CAM;
                break;
            case SPEED_CAMERA_MOBILE_RISK_ZONE:
                locationType = SafetyLocation$LocationType.MOBILE_RISK_ZONE;
                break;
            default:
                throw new IllegalArgumentException("Invalid camera type " + type);
        }
        boolean reported = false;
        try {
            final RouteElementsTask routeElementsTask = getAppContext().getTaskKit().newTask(RouteElementsTask.class);
            routeElementsTask.reportSafetyLocation(coordinate, locationType);
            routeElementsTask.release();
            getAppContext().getSystemPort().getPubSubManager()
                    .putBoolean("com.obsatro.navui.pubsub.speed_camera_reported_location", true);
            reported = true;
        } catch (final TaskNotReadyException e) {
            // Nothing is reported without the task.
        }
        return reported;
    }
}
