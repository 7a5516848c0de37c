/*
 * Runs on the controller's Handler and turns queued messages into speed-camera attributes in the
 * shared home-view model. When a warning begins, the controller posts START_WARNING,
 * UPDATE_WARNING and CHECK_CAMERA_ON_SCREEN in that order. The camera type is therefore stored
 * before the update reads it, and the state is requested last. UPDATE_WARNING derives distances,
 * the shown speed limit and a warning mode from a location element and the controller's
 * speed-limit fields. Warning end posts ABORT_SPEEDBOX_NOT_IN_STATE at once and
 * ABORT_SPEED_CAMERA_NOT_IN_STATE three seconds later, and START_AVERAGE_SPEED is self-scheduled
 * to replace the average-speed spinner with a value.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SafetyLocationSettings;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavSpeedCameraView;
import com.obsatro.navui.viewkit.NavTimelineView;
import com.obsatro.navui.taskkit.safety.SafetyLocation$LocationType;
import com.obsatro.navui.viewkit.NavSpeedCameraView$AverageSpeedMode;
import com.obsatro.navui.viewkit.NavSpeedCameraView$WarningMode;

class SpeedCameraStateController$SpeedCameraControllerCallback implements Handler.Callback {

    // Message codes handled by this callback
    static final int UPDATE_WARNING = 1;
    static final int START_WARNING = 2;
    static final int CHECK_CAMERA_ON_SCREEN = 3;
    static final int ABORT_SPEED_CAMERA_NOT_IN_STATE = 4;
    static final int ABORT_SPEEDBOX_NOT_IN_STATE = 5;
    static final int START_AVERAGE_SPEED = 6;

    /**
     * Owning controller whose model, handler, context, units, shield type and speed-limit fields
     * the cases read or write directly.
     */
    final SpeedCameraStateController controller;

    SpeedCameraStateController$SpeedCameraControllerCallback(SpeedCameraStateController controller2) {
        controller = controller2;
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_IMPOSSIBLE_CAST")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATE_WARNING: {
                // The controller attaches the warning element to every UPDATE_WARNING it posts, so
                // the cast relies on that.
                RouteElementsTask.LocationElementWarning location = (RouteElementsTask.LocationElementWarning) msg.obj;
                float distanceToNextCamera = -1;
                float distanceToZoneEnd = -1;
                boolean showMovingCamera = false;
                boolean showMovingCameraZoneEnd = false;
                boolean safetyZoneContinues = false;
                Pair<String, String> distProps = null;
                // A positive length means the element spans a stretch of road; otherwise it is
                // handled as a point, with the zone-end distance fixed at 1 and no zone-end
                // marker.
                if (location.length() > 0) {
                    // Zone still ahead: distanceTo 400 and length 1000 give 400 to the camera and
                    // 1400 to the zone end, both moving markers are shown, and the distance text
                    // is formatted from 400.
                    if (location.distanceTo() > 0) {
                        distanceToNextCamera = location.distanceTo();
                        distanceToZoneEnd = location.distanceTo() + location.length();
                        showMovingCamera = true;
                        showMovingCameraZoneEnd = true;
                        if (location instanceof SafetyLocation) {
                            safetyZoneContinues = ((SafetyLocation) location).safetyZoneContinues();
                        }
                        distProps = UnitsConversion.getFormattedDistance(controller.context, location.distanceTo(), controller.units);
                    } else {
                        // Already inside the zone: the camera distance is clamped to 0 and the
                        // zone end is what remains, e.g. distanceTo -300 and length 1000 give 700,
                        // which is also the distance text.
                        distanceToNextCamera = 0.0f;
                        distanceToZoneEnd = location.length() + location.distanceTo();
                        showMovingCamera = false;
                        showMovingCameraZoneEnd = true;
                        if (location instanceof SafetyLocation) {
                            safetyZoneContinues = ((SafetyLocation) location).safetyZoneContinues();
                        }
                        distProps = UnitsConversion.getFormattedDistance(controller.context, location.length() + location.distanceTo(), controller.units);
                    }
                } else {
                    // Point camera: distanceTo is used unchanged, even when it is zero or
                    // negative.
                    distanceToNextCamera = location.distanceTo();
                    showMovingCamera = true;
                    distanceToZoneEnd = 1;
                    distProps = UnitsConversion.getFormattedDistance(controller.context, location.distanceTo(), controller.units);
                }
                // Limit in meters per hour as reported by the element; the override block below
                // may replace it with the controller's current or upcoming limit.
                int speedLimitInMmPerHr = location.getSpeedInMetersPerHour();

                // Only with the override feature setting on does the element's own limit give way
                // to the limits reported through the controller's speed-limit callbacks;
                // nextSpeedLimit holds the reported distance to the upcoming change.
                if (controller.settings.getBoolean("com.obsatro.navui.setting.feature.OverrideSpeedCamSpeedLimit", false) && (controller.nextSpeedLimit != Integer.MIN_VALUE)) {
                    // Before the camera: if the limit change comes before the camera (camera at
                    // 500, change at 300), the upcoming limit applies; otherwise the current limit
                    // applies, if one has been reported.
                    if (distanceToNextCamera > 0) {
                        if ((distanceToNextCamera > controller.nextSpeedLimit)
                                && (controller.upcomingSpeedLimit != speedLimitInMmPerHr)) {
                            speedLimitInMmPerHr = controller.upcomingSpeedLimit;
                            if (Log.verboseEnabled) {
                            }
                        } else if ((controller.nextSpeedLimit >= distanceToNextCamera)
                                && (controller.currentSpeedLimit != Integer.MIN_VALUE)
                                && (speedLimitInMmPerHr != controller.currentSpeedLimit)) {
                            speedLimitInMmPerHr = controller.currentSpeedLimit;
                            if (Log.verboseEnabled) {
                            }
                        }
                    } else if ((distanceToNextCamera == 0) && (distanceToZoneEnd >= 0)) {
                        if ((controller.nextSpeedLimit <= distanceToZoneEnd)
                                && (speedLimitInMmPerHr != controller.upcomingSpeedLimit)) {
                            speedLimitInMmPerHr = controller.upcomingSpeedLimit;
                        } else {
                            if (speedLimitInMmPerHr != controller.currentSpeedLimit) {
                                speedLimitInMmPerHr = controller.currentSpeedLimit;
                            }
                        }
                    }
                }

                // A non-positive limit counts as unknown, so the value text is cleared and the
                // mode reset to NORMAL, while the shield type keeps its last value.
                if (speedLimitInMmPerHr > 0) {
                    int speedLimitInUnit = UnitsConversion.getSpeedLimit(speedLimitInMmPerHr, controller.units);

                    int currSpeedInMmPerHr = -1;

                    // only overwrite speed if we are in an average speedcam
                    if (location.getLocationType() == SafetyLocation$LocationType.AVERAGE_SPEED_ZONE
                            && location.getCurrentAverageSpeedInMetersPerHour() > 0) {
                        currSpeedInMmPerHr = location.getCurrentAverageSpeedInMetersPerHour();
                    } else {
                        // Outside an average-speed zone, or before an average is available, the
                        // live speed from the guidance task's current motion is compared instead.
                        currSpeedInMmPerHr = controller.routeGuidanceTask.getCurrentMotion().getCurrentSpeed();
                    }

                    // Worked case: with limit 50000, speed 56000 exceeds by 6000 and gives
                    // SPEEDING, while 53000 gives WARNING only if the rounded unit values differ.
                    // An excess that rounds to the shown limit stays NORMAL.
                    int exceedingSpeed = currSpeedInMmPerHr - speedLimitInMmPerHr;
                    int currSpeedInUnit = UnitsConversion.getSpeed(currSpeedInMmPerHr, controller.units);
                    NavSpeedCameraView$WarningMode warningMode;

                    if (exceedingSpeed > 5000) { // 5 km/h
                        warningMode = NavSpeedCameraView$WarningMode.SPEEDING;
                    } else if ((exceedingSpeed > 0) && (currSpeedInUnit != speedLimitInUnit)) {
                        warningMode = NavSpeedCameraView$WarningMode.WARNING;
                    } else {
                        warningMode = NavSpeedCameraView$WarningMode.NORMAL;
                    }
                    controller.model.putString(NavHomeView.Attributes.SPEED_CAMERA_SPEEDLIMIT_VALUE, Integer.toString(speedLimitInUnit));
                    controller.model.putEnum(NavHomeView.Attributes.SPEED_CAMERA_SPEEDLIMIT_SHIELD_TYPE, controller.shieldType);
                    controller.model.putEnum(NavHomeView.Attributes.SPEED_CAMERA_WARNING_MODE, warningMode);
                } else {
                    controller.model.putString(NavHomeView.Attributes.SPEED_CAMERA_SPEEDLIMIT_VALUE, "");
                    controller.model.putEnum(NavHomeView.Attributes.SPEED_CAMERA_WARNING_MODE, NavSpeedCameraView$WarningMode.NORMAL);
                }

                // The camera type was stored by START_WARNING, which the controller queues ahead
                // of UPDATE_WARNING.
                NavTimelineView.TimelineElementType cameraType = controller.model.getEnum(NavHomeView.Attributes.SPEED_CAMERA_CAMERA_TYPE);

                if (cameraType == NavTimelineView.TimelineElementType.SPEED_CAMERA_AVERAGE_SPEED_ZONE) {
                    int averageSpeed = UnitsConversion.getSpeed(location.getCurrentAverageSpeedInMetersPerHour(), controller.units);
                    // True only in the inside-the-zone branch, where distanceTo is at or below
                    // zero and a positive length was seen.
                    boolean updateAverageSpeed = showMovingCameraZoneEnd && (!showMovingCamera);

                    NavSpeedCameraView$AverageSpeedMode mode;
                    NavTimelineView.TimelineElementType currentTimelineElementType = controller.model.getEnum(NavHomeView.Attributes.SPEED_CAMERA_CAMERA_TYPE);

                    if ((currentTimelineElementType == NavTimelineView.TimelineElementType.SPEED_CAMERA_AVERAGE_SPEED_ZONE) && updateAverageSpeed) {
                        mode = controller.model.getEnum(NavHomeView.Attributes.SPEED_CAMERA_AVERAGE_SPEED_MODE);
                        // The first update inside the zone shows a spinner and schedules
                        // START_AVERAGE_SPEED three seconds later; once the mode is SPINNER or
                        // AVERAGE_SPEED it is kept, so further updates do not reschedule.
                        if (mode == NavSpeedCameraView$AverageSpeedMode.NONE) {
                            mode = NavSpeedCameraView$AverageSpeedMode.SPINNER;
                            controller.handler.sendEmptyMessageDelayed(
                                    START_AVERAGE_SPEED, 3000L);
                        }
                    } else {
                        // Before the zone the average display is reset to NONE, so entering the
                        // zone starts the spinner afresh.
                        mode = NavSpeedCameraView$AverageSpeedMode.NONE;
                    }

                    controller.model.putEnum(NavHomeView.Attributes.SPEED_CAMERA_AVERAGE_SPEED_MODE, mode);
                    controller.model.putString(NavHomeView.Attributes.SPEED_CAMERA_AVERAGE_SPEED_VALUE, Integer.toString(averageSpeed));
                }

                // These writes run on every update, whatever the camera type or speed-limit
                // outcome.
                controller.model.putFloat(NavHomeView.Attributes.SPEED_CAMERA_CURRENT_DISTANCE_TO_NEXT_CAMERA, distanceToNextCamera);
                controller.model.putFloat(NavHomeView.Attributes.SPEED_CAMERA_CURRENT_DISTANCE_TO_ZONE_END, distanceToZoneEnd);
                controller.model.putBoolean(NavHomeView.Attributes.SPEED_CAMERA_SAFETY_ZONE_CONTINUES, safetyZoneContinues);
                controller.model.putBoolean(NavHomeView.Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA, showMovingCamera);
                controller.model.putBoolean(NavHomeView.Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA_ZONE_END, showMovingCameraZoneEnd);
                // distProps is assigned in all three distance branches, so both parts are always
                // set here.
                controller.model.putString(NavHomeView.Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_VALUE, distProps.first);
                controller.model.putString(NavHomeView.Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_UNIT, distProps.second);
                return true;
            }
            // Marks the camera as on screen and asks to become the route-bar state; the
            // controller's update handler treats a pending message of this code as the box already
            // being shown.
            case CHECK_CAMERA_ON_SCREEN:
                controller.model.putBoolean(NavHomeView.Attributes.SPEED_CAMERA_IS_ON_SCREEN, Boolean.TRUE);
                controller.requestState();
                return true;
            // Normally fires three seconds after a warning ends, but startWarning runs it at once
            // when a new warning arrives first.
            case ABORT_SPEED_CAMERA_NOT_IN_STATE:
                controller.model.putBoolean(NavHomeView.Attributes.SPEED_CAMERA_IS_ON_SCREEN, Boolean.FALSE);
                // with the timer expired also remove all info
                controller.handler.removeMessages(START_AVERAGE_SPEED);
                controller.finishState();
                return true;
            // Sent at once when a warning ends, clearing only the distance text; the rest of the
            // box stays until the delayed abort.
            case ABORT_SPEEDBOX_NOT_IN_STATE:
                controller.model.putString(NavHomeView.Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_VALUE, "");
                controller.model.putString(NavHomeView.Attributes.SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_UNIT, "");
                return true;
            // tearDown, onClick and the abort case all remove pending messages of this code, so it
            // cannot switch the mode after the box is dismissed.
            case START_AVERAGE_SPEED:
                controller.model.putEnum(NavHomeView.Attributes.SPEED_CAMERA_AVERAGE_SPEED_MODE, NavSpeedCameraView$AverageSpeedMode.AVERAGE_SPEED);
                return true;
            case START_WARNING: {
                RouteElementsTask.LocationElementWarning location = (RouteElementsTask.LocationElementWarning) msg.obj;

                // Stores the camera type and resets the average mode to NONE before UPDATE_WARNING
                // runs, so the first update inside an average zone starts the spinner.
                NavTimelineView.TimelineElementType timelineElementType = SafetyLocationSettings.getTimelineElementType(location);
                controller.model.putEnum(NavHomeView.Attributes.SPEED_CAMERA_CAMERA_TYPE, timelineElementType);
                controller.model.putString(NavHomeView.Attributes.SPEED_CAMERA_AVERAGE_SPEED_LABEL,
                        controller.context.getResources().getString(R.string.navui_speedCamera_average));
                controller.model.putEnum(NavHomeView.Attributes.SPEED_CAMERA_AVERAGE_SPEED_MODE, NavSpeedCameraView$AverageSpeedMode.NONE);
                controller.requestState();
                return true;
            }
            default:
                break;
        }
        return false;
    }
}
