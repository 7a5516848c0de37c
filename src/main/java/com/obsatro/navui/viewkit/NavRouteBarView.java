/*
 * Declares the route bar view as a NavView keyed by its nested Attributes enum. Each constant
 * names one property of the bar and records the class its value must have, which getType hands
 * back. The constants fall into groups by the part of the bar they drive: route planning progress,
 * preview, timeline, speed camera, zoomed-in traffic incidents and client events, alternative
 * route, destination prediction, speed camera confirmation, junctions, current time, decision
 * point and green panel. The interface adds no methods of its own, so all of its access goes
 * through the inherited NavView contract with this enum as its key type.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import java.util.Collection;

/**
 * Provides access to the Route Bar View.
 */
public interface NavRouteBarView extends NavView<NavRouteBarView.Attributes> {

    /**
     * The attributes that can be set for a route bar view.
     */
    public enum Attributes implements Model$Attributes
    {
        /**
         * Fixes the value class of each key; the constructor stores it in valueType.
         */
        WIDE_ROUTE_BAR(Boolean.class),
        VISIBILITY(Visibility.class),
        /**
         * The value is a NavRouteBarView$RouteBarState; that enum's priorities run from 0 to 11 in
         * declaration order, so a state's priority equals its ordinal.
         */
        STATE(NavRouteBarView$RouteBarState.class),
        ROUTE_PLANNING_PROGRESS_ICON(NavRouteProgressView$IconType.class),
        /**
         * Progress value and unit are separate strings, so the number and its unit are formatted
         * apart.
         */
        ROUTE_PLANNING_PROGRESS_VALUE(String.class),
        ROUTE_PLANNING_PROGRESS_UNIT(String.class),
        SHOW_ROUTE_PLANNING_PROGRESS_QUANTITY(Boolean.class),
        ROUTE_PLANNING_PROGRESS_LABEL(String.class),
        ROUTE_PLANNING_PROGRESS_SECONDARY_LABEL(String.class),
        VISUAL_STATE(VisualState.class),
        IS_ON_SCREEN(Boolean.class),
        ROUTE_PREVIEW_MESSAGE(String.class),
        ROUTE_PREVIEW_INTERACTION_LISTENER(NavOnRoutePreviewInteractionListener.class),

        /**
         * The value is NavRouteType, either ACTIVE or A_TO_B.
         */
        ROUTE_TYPE(NavRouteType.class),

        /**
         * The class token is the raw Collection, so it cannot state the element type; any element
         * type passes a check against Collection.
         */
        TIMELINE_ELEMENTS(Collection.class),
        TIMELINE_ROUTE_OFFSET(Integer.class),
        TIMELINE_NEXT_ELEMENT_DISTANCE_VALUE(String.class),
        TIMELINE_NEXT_ELEMENT_DISTANCE_UNIT(String.class),
        TIMELINE_MINUTES_TEXT(String.class),
        TIMELINE_ELEMENT_CLICK_LISTENER(NavOnElementClickListener.class),

        TIMELINE_SCROLL_LISTENER(NavOnTimelineScrollListener.class),

        SPEED_CAMERA_CLICK_LISTENER(NavOnClickListener.class),
        SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_VALUE(String.class),
        SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_UNIT(String.class),
        /**
         * The Float distances sit beside the String value and unit pair above, giving a number for
         * drawing and text for display.
         */
        SPEED_CAMERA_CURRENT_DISTANCE_TO_NEXT_CAMERA(Float.class),
        SPEED_CAMERA_CURRENT_DISTANCE_TO_ZONE_END(Float.class),
        SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA(Boolean.class),
        SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA_ZONE_END(Boolean.class),
        SPEED_CAMERA_SAFETY_ZONE_CONTINUES(Boolean.class),
        SPEED_CAMERA_AVERAGE_SPEED_MODE(NavSpeedCameraView$AverageSpeedMode.class),
        SPEED_CAMERA_AVERAGE_SPEED_LABEL(String.class),
        SPEED_CAMERA_AVERAGE_SPEED_VALUE(String.class),
        SPEED_CAMERA_SPEEDLIMIT_VALUE(String.class),
        SPEED_CAMERA_SPEEDLIMIT_SHIELD_TYPE(NavSpeedLimitView$ShieldType.class),
        SPEED_CAMERA_SPEEDLIMIT_IMPENDING_CHANGE(Boolean.class),
        /**
         * Camera kind reuses NavTimelineView.TimelineElementType, the same type family the
         * timeline elements use.
         */
        SPEED_CAMERA_CAMERA_TYPE(NavTimelineView.TimelineElementType.class),
        SPEED_CAMERA_WARNING_MODE(NavSpeedCameraView$WarningMode.class),
        SPEED_CAMERA_IS_ON_SCREEN(Boolean.class),

        ZOOMED_IN_TRAFFIC_INCIDENT_CLICK_LISTENER(NavOnClickListener.class),
        /**
         * Traffic incidents and client events both carry NavTimelineView.TimelineElementData, each
         * with an Integer horizon distance.
         */
        ZOOMED_IN_TRAFFIC_INCIDENT_ELEMENT(NavTimelineView.TimelineElementData.class),
        ZOOMED_IN_TRAFFIC_INCIDENT_HORIZON_DISTANCE(Integer.class),
        ZOOMED_IN_TRAFFIC_INCIDENT_DISTANCE_VALUE(String.class),
        ZOOMED_IN_TRAFFIC_INCIDENT_DISTANCE_UNIT(String.class),
        ZOOMED_IN_TRAFFIC_INCIDENT_REMAINING_LABEL(String.class),

        ZOOMED_IN_TRAFFIC_INCIDENT_SHOW_SPEEDING_WARNING(Boolean.class),

        ZOOMED_IN_CLIENT_EVENT_ELEMENT(NavTimelineView.TimelineElementData.class),
        ZOOMED_IN_CLIENT_EVENT_CLICK_LISTENER(NavOnClickListener.class),
        ZOOMED_IN_CLIENT_EVENT_HORIZON_DISTANCE(Integer.class),
        ZOOMED_IN_CLIENT_EVENT_REMAINING_LABEL(String.class),
        ZOOMED_IN_CLIENT_EVENT_ENHANCED_REMAINING_LABEL(String.class),
        ZOOMED_IN_CLIENT_EVENT_DISTANCE_VALUE(String.class),
        ZOOMED_IN_CLIENT_EVENT_DISTANCE_UNIT(String.class),

        ALTERNATIVE_ROUTE_ICON(NavAlternativeRouteMessageView.ImageType.class),
        ALTERNATIVE_TIME_DIFFERENCE_TEXT(String.class),
        ALTERNATIVE_ROUTE_MESSAGE_QUESTION(String.class),
        /**
         * Button texts are declared as CharSequence, a wider type than the String used for the
         * question text beside them.
         */
        ALTERNATIVE_ROUTE_MESSAGE_ACCEPT_BUTTON_TEXT(CharSequence.class),
        ALTERNATIVE_ROUTE_MESSAGE_RESPONSE_TYPE(NavAlternativeRouteMessageView.ResponseType.class),
        ALTERNATIVE_ROUTE_MESSAGE_LISTENER(NavAlternativeRouteMessageView.NavOnAlternativeRouteMessageListener.class),

        DESTINATION_PREDICTION_ICON(NavDestinationPredictionMessageView.ImageType.class),
        DESTINATION_PREDICTION_MESSAGE_QUESTION(String.class),
        DESTINATION_PREDICTION_MESSAGE_ACCEPT_BUTTON_TEXT(CharSequence.class),
        DESTINATION_PREDICTION_MESSAGE_REJECT_BUTTON_TEXT(CharSequence.class),
        DESTINATION_PREDICTION_MESSAGE_RESPONSE_TYPE(NavDestinationPredictionMessageView.ResponseType.class),
        DESTINATION_PREDICTION_MESSAGE_LISTENER(NavDestinationPredictionMessageView.NavOnDestinationPredictionMessageListener.class),
        DESTINATION_PREDICTION_PROGRESS_VALUE(Integer.class),

        SPEED_CAMERA_CONFIRMATION_QUESTION_TEXT(String.class),
        SPEED_CAMERA_CONFIRMATION_YES_RESPONSE_TEXT(String.class),
        SPEED_CAMERA_CONFIRMATION_NO_RESPONSE_TEXT(String.class),
        SPEED_CAMERA_CONFIRMATION_YES_BUTTON_TEXT(CharSequence.class),
        SPEED_CAMERA_CONFIRMATION_NO_BUTTON_TEXT(CharSequence.class),
        SPEED_CAMERA_CONFIRMATION_LISTENER(NavSpeedCameraConfirmationView$NavOnSpeedCameraConfirmationListener.class),
        SPEED_CAMERA_CONFIRMATION_STATE(NavSpeedCameraConfirmationView$State.class),

        JUNCTIONS_VIEW_INTERACTION_LISTENER(NavOnJunctionsViewInteractionListener.class),

        LOCKED_MODE(Boolean.class),

        CURRENT_TIME_PANEL_MODE(NavEtaPanelView.EtaPanelMode.class),
        CURRENT_TIME_VALUE(CharSequence.class),
        CURRENT_TIME_SUFFIX(CharSequence.class),
        CURRENT_TIME_VISIBILITY(Boolean.class),

        DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_VALUE(String.class),
        DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_UNIT(String.class),    
        DECISION_POINT_TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_VALUE(String.class),
        DECISION_POINT_TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_UNIT(String.class),    
        DECISION_POINT_CURRENT_DISTANCE_TO_NEXT_DECISION_POINT(Float.class),
        DECISION_POINT_SMOOTH_DECISION_POINT_ANIMATION(Boolean.class),
        DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_SHOW_MOVING_DECISION_POINT(Boolean.class),
        DECISION_POINT_DECISION_POINT_TYPE(DecisionPointType.class),    
        DECISION_POINT_IS_ON_SCREEN(Boolean.class),
        DECISION_POINT_CLICK_LISTENER(NavOnClickListener.class),

        GREEN_PANEL_VISIBILITY(Boolean.class),
        GREEN_PANEL_INSTRUCTION_TYPE(NavNextInstructionView$InstructionType.class),
        GREEN_PANEL_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),
        GREEN_PANEL_ROAD_SHIELD_TEXT(String.class),
        GREEN_PANEL_ROAD_SHIELD_DIRECTION(String.class),
        GREEN_PANEL_EXIT_NUMBER(String.class),
        GREEN_PANEL_EXIT_TEXT(String.class),
        GREEN_PANEL_EXIT_DRAWABLE_TYPE(NavRoadExitView.ExitType.class),
        GREEN_PANEL_GENERAL_DIRECTION(String.class),
        ;

        /**
         * Final and set once by the constructor, so a constant's value class cannot change at run
         * time.
         */
        private final Class<?> valueType;

        private Attributes(final Class<?> type)
        {
            this.valueType = type;
        }

        @Override
        public final Class<?> getType()
        {
            return this.valueType;
        }
    }
}
