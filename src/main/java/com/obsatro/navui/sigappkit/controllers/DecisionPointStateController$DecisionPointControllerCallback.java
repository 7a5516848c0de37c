/*
 * Processes the controller's handler messages in posting order, reading and writing the
 * controller's decision point, progress offset and model. While decide-by-steering is off, no
 * message is handled. Message 2 stores a decision point and then requests or finishes the state.
 * Message 1 refreshes the distance and time-difference attributes, 3 flags the point on screen and
 * requests the state, and 4 finishes it. The controller posts 2, 1 and 3 in that order, so the
 * refresh sees the point stored by 2.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.sigappkit.util.time.TimeDurationFormattingUtil;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.DecisionPointType;
import com.obsatro.navui.viewkit.NavEtaPanelView;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavEtaPanelView$DividerState;

final class DecisionPointStateController$DecisionPointControllerCallback implements Handler.Callback {
    final DecisionPointStateController controller;

    DecisionPointStateController$DecisionPointControllerCallback(DecisionPointStateController decisionPointStateController) {
        this.controller = decisionPointStateController;
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_IMPOSSIBLE_CAST")
    public final boolean handleMessage(Message message) {
        boolean handled = false;
        // When the feature is off, every message returns false unhandled, even 4, so the
        // controller's model and state stay as they are.
        if (!controller.decideBySteering) {
            return false;
        }
        String logPrefix;
        switch (message.what) {
            case 1:
                if (controller.decisionPoint != null) {
                    // The distance still to go is the decision point's offset along the route
                    // minus the last reported progress offset, e.g. 5200 − 4700 = 500.
                    int distance = controller.decisionPoint.distanceOffset() - controller.routeProgressOffset;
                    Pair formattedDistance = UnitsConversion.getFormattedDistance(controller.context, distance, controller.units);
                    // The time difference is negated before formatting: a slower alternative
                    // carries a negative difference (see getInternalType2), so it is shown as a
                    // positive duration.
                    Pair formattedTimeDifference = TimeDurationFormattingUtil.toFormattedDurationString(controller.context,
                            -controller.decisionPoint.timeDifference(), true);
                    // Only the numeric attribute is clamped at zero once the point is passed; the
                    // formatted strings above use the raw, possibly negative, distance.
                    float clampedDistance = Math.max(distance, 0);
                    controller.model.putFloat(NavHomeView.Attributes.DECISION_POINT_CURRENT_DISTANCE_TO_NEXT_DECISION_POINT, clampedDistance);
                    controller.model.putBoolean(NavHomeView.Attributes.DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_SHOW_MOVING_DECISION_POINT,
                            true);
                    controller.model.putString(NavHomeView.Attributes.DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_VALUE,
                            (String) formattedDistance.first);
                    controller.model.putString(NavHomeView.Attributes.DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_UNIT,
                            (String) formattedDistance.second);
                    controller.model.putString(NavHomeView.Attributes.ALTERNATIVE_TIME_DIFFERENCE_VALUE, (String) formattedTimeDifference.first);
                    controller.model.putString(NavHomeView.Attributes.ALTERNATIVE_TIME_DIFFERENCE_UNIT, (String) formattedTimeDifference.second);
                    // Type and divider state are recomputed on every refresh because the
                    // alternative's rank among routes of the same sign can change. Both come from
                    // getInternalType2 and are null together, in which case the previous model
                    // values are kept.
                    DecisionPointType currentType = DecisionPointStateController.getDecisionPointType(controller.routePlanningTask,
                            controller.decisionPoint);
                    NavEtaPanelView$DividerState currentState = DecisionPointStateController.getDividerState2(controller.routePlanningTask,
                            controller.decisionPoint);
                    if (Log.debugEnabled) {
                        new StringBuilder("decisionPointType[").append(currentType).append("] dividerState[").append(currentState).append("]");
                    }
                    if (currentType != null) {
                        controller.model.putEnum(NavHomeView.Attributes.DECISION_POINT_DECISION_POINT_TYPE, currentType);
                    }
                    if (currentState != null) {
                        controller.model.putEnum(NavHomeView.Attributes.ETA_PANEL_DIVIDER_STATE, currentState);
                    }
                }
                handled = true;
                break;
            case 2:
                // Message 2 must carry a non-null decision point in obj, as
                // postDecisionPointMessages sends it; a null here fails at the distanceOffset
                // call.
                RouteElementsTask.DecisionPoint decisionPoint = (RouteElementsTask.DecisionPoint) message.obj;
                if (Log.entryEnabled) {
                    logPrefix = "initializeLocation() decisionPoint[";
                    new StringBuilder(logPrefix).append(decisionPoint).append("]");
                }
                controller.decisionPoint = decisionPoint;
                // Sets the progress so that the first refresh yields exactly distanceTo: offset
                // 5200 and distanceTo 500 give progress 4700, and 5200 − 4700 = 500.
                controller.routeProgressOffset = decisionPoint.distanceOffset() - decisionPoint.distanceTo();
                DecisionPointType type = DecisionPointStateController.getDecisionPointType(controller.routePlanningTask, controller.decisionPoint);
                NavEtaPanelView$DividerState state = DecisionPointStateController.getDividerState2(controller.routePlanningTask,
                        controller.decisionPoint);
                if (Log.debugEnabled) {
                    logPrefix = "decisionPointType[";
                    new StringBuilder(logPrefix).append(type).append("] dividerState[").append(state).append("]");
                }
                // Both values derive from the same internal type, so they are null together. An
                // alternative no longer among the planned routes ends the state, and finishState
                // also drops the 1 and 3 messages queued right behind this one.
                if (!(type == null || state == null)) {
                    controller.requestState();
                    handled = true;
                    break;
                } else {
                    controller.finishState();
                    handled = true;
                    break;
                }
            case 3:
                // Runs last of the three posted messages, so the distance attributes are already
                // filled when the point is flagged on screen and the state requested.
                controller.model.putBoolean(NavHomeView.Attributes.DECISION_POINT_IS_ON_SCREEN, true);
                controller.requestState();
                handled = true;
                break;
            case 4:
                controller.finishState();
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }
}
