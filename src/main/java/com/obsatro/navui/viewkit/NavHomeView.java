package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.widget.ListAdapter;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.controlport.NavOnInteractionListener;
import com.obsatro.navui.controlport.NavOnLongClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Point;

import java.util.Collection;

/**
 * NavHomeView represents the course information when driving and previewing a route.
 */
public interface NavHomeView extends NavView<NavHomeView.Attributes> {

    /** Adds an item to the shortcut menu. */
    void addShortcutMenuItem(NavWorkSmartItemView item);

    /** Returns the location of the chevron on the map surface. */
    Point getChevronLocationOnSurface();

    /** Returns the shortcut menu item with the given id. */
    NavWorkSmartItemView getShortcutMenuItemById(String id);

    /** Returns the number of items in the shortcut menu. */
    int getShortcutMenuItemCount();

    /** Notifies the view that the user interacted with the map. */
    void onMapInteraction();

    /** Removes all items from the shortcut menu. */
    void removeAllShortcutMenuItems();

    /** Removes the shortcut menu item with the given id. */
    void removeShortcutMenuItem(String id);

    /** Resets the state of the junctions view. */
    void resetJunctionsViewState();

    /** Attributes for the Home screen view model */
    public enum Attributes implements Model$Attributes {

        /**
         * Whether or not the map is receiving touch events.
         * When true, the map must not be updated or be clickable and
         * the screen should fade
         */
        INTERACTIVE_MODE(Boolean.class),

        /**
         * Whether navigation home screen is displayed in advanced lane guidance mode, in interactive
         * mode or in quick menu mode.
         */
        SCREEN_MODE(ScreenMode.class),

        /**
         * Indicates the ETA panel verbose details to be displayed. It should either follow the user
         * defined settings or override them and always display the enhanced ETA panel details towards
         * one of the 2 possible point types (show destination or show waypoint).
         */
        ETA_PANEL_DETAILS(EtaPanelDetails.class),

        /**
         * Holds the pan controls interaction listener.
         */
        PAN_CONTROLS_INTERACTION_LISTENER(NavOnPanControlsListener.class),

        /**
         * Holds the current visibility state of the pan controls.
         */
        PAN_CONTROLS_VISIBILITY(Visibility.class),

        /** Visual state of the speed bubble. */
        SPEED_BUBBLE_VISUAL_STATE(VisualState.class),

        /**
         * Listener for taps on the speed bubble, held as a model value like the other listeners
         * here.
         */
        SPEED_BUBBLE_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * Each report kind has its own listener key, so setting one does not replace the other.
         */
        REPORT_RISK_ZONE_CLICK_LISTENER(NavOnClickListener.class),

        REPORT_SPEED_CAMERA_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * Visibility and enabled state are separate keys, so the report button can be shown while
         * disabled.
         */
        REPORT_BUTTON_VISIBLE(Boolean.class),

        /**
         * Same enum as NavSpeedBubbleView uses for its report button.
         */
        REPORT_BUTTON_TYPE(NavSpeedBubbleView$ReportButtonType.class),

        REPORT_BUTTON_ENABLED(Boolean.class),

        /**
         * The speed is passed as preformatted text, not a number, so rounding and unit conversion
         * happen before it is set. Its unit is held separately in CURRENT_SPEED_UNIT.
         */
        CURRENT_SPEED_VALUE(String.class),

        /**
         * Paired with CURRENT_SPEED_VALUE. Updating the value alone leaves the previous unit in
         * place.
         */
        CURRENT_SPEED_UNIT(String.class),

        /**
         * The street name, the primary shield and the secondary shield are independent keys.
         * Changing one does not clear the others.
         */
        CURRENT_STREET_NAME_TEXT(String.class),

        /**
         * The primary shield uses three keys (type, text, direction). All three should be set
         * together so they describe the same shield.
         */
        CURRENT_STREET_PRIMARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),

        CURRENT_STREET_PRIMARY_ROAD_SHIELD_TEXT(String.class),

        CURRENT_STREET_PRIMARY_ROAD_SHIELD_DIRECTION(String.class),

        /**
         * The secondary shield has its own three keys, mirroring the primary ones.
         */
        CURRENT_STREET_SECONDARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),

        CURRENT_STREET_SECONDARY_ROAD_SHIELD_TEXT(String.class),

        CURRENT_STREET_SECONDARY_ROAD_SHIELD_DIRECTION(String.class),

        /**
         * CharSequence rather than String, so the time and its suffix may carry styled text.
         */
        CURRENT_TIME_VALUE(CharSequence.class),

        CURRENT_TIME_SUFFIX(CharSequence.class),

        /**
         * A Boolean flag, not the Visibility type used by several panels below.
         */
        CURRENT_TIME_VISIBILITY(Boolean.class),

        DRIVE_TO_TRACK_STATUS(Boolean.class),

        /**
         * Same enum as NavSpeedBubbleView uses for its speeding state.
         */
        SPEEDING_STATE(NavSpeedBubbleView$SpeedingState.class),

        /**
         * Sets the value of the speed limit, number of km/mph.
         * When null, the speed limit should no longer be shown
         * and invisible by default.
         */
        SPEED_LIMIT_VALUE(String.class),

        /**
         * Written with its full package name, but it is the same type as
         * NavSpeedLimitView.ShieldType used by the other speed limit shield attributes, because
         * this file is in that package.
         */
        SPEED_LIMIT_SHIELD_TYPE(com.obsatro.navui.viewkit.NavSpeedLimitView$ShieldType.class),

        /**
         * Sets the value of secondary speed limit, number of km/mph.
         * When null, the secondary speed limit should no longer be shown
         * and invisible by default.
         */
        SECONDARY_SPEED_LIMIT_VALUE(String.class),

        /**
         * The secondary shield image is a String, while the primary shield is described by the
         * enum in SPEED_LIMIT_SHIELD_TYPE.
         */
        SECONDARY_SPEED_LIMIT_SHIELD_IMAGE(String.class),

        /**
         * Shape and luminance of the secondary shield are separate keys from its image.
         */
        SECONDARY_SPEED_LIMIT_SHIELD_SHAPE(NavSpeedLimitView$ShieldShape.class),

        SECONDARY_SPEED_LIMIT_SHIELD_LUMINANCE(NavSpeedLimitView$ShieldLuminance.class),

        /**
         * Boolean flag for the current speed display. The speed text and unit are kept in their
         * own keys.
         */
        SHOW_CURRENT_SPEED(Boolean.class),

        /**
         * Whether the current street is to be displayed on the next instruction panel or the speed
         * bubble should be expanded in order to display it.
         */
        SHOW_CURRENT_ROAD(Boolean.class),

        /**
         * Boolean flag, separate from SPEEDING_STATE.
         */
        SHOW_SPEEDING_WARNING(Boolean.class),

        /**
         * Icon type for the route planning progress area. Value, unit and labels are set through
         * their own keys.
         */
        ROUTE_PLANNING_PROGRESS_ICON(NavRouteProgressView$IconType.class),

        /**
         * Holds the route planning progress value. When null, the value shown will be
         * invisible or gone.
         */
        ROUTE_PLANNING_PROGRESS_VALUE(String.class),

        /**
         * Holds the unit of the route planning progress value. When null, the unit will be invisible.
         */
        ROUTE_PLANNING_PROGRESS_UNIT(String.class),

        /**
         * Boolean flag, separate from ROUTE_PLANNING_PROGRESS_VALUE and
         * ROUTE_PLANNING_PROGRESS_UNIT, which hide themselves when null.
         */
        SHOW_ROUTE_PLANNING_PROGRESS_QUANTITY(Boolean.class),

        /**
         * Holds the message that is displayed when there's something to be told
         * to the user about what the application is doing.
         */
        ROUTE_PLANNING_PROGRESS_LABEL(String.class),

        /**
         * Second text line beside ROUTE_PLANNING_PROGRESS_LABEL.
         */
        ROUTE_PLANNING_PROGRESS_SECONDARY_LABEL(String.class),

        /**
         * Holds the mode of the map mode switch button.
         */
        MAP_MODE_SWITCH_BUTTON_STATE(Integer.class),

        /**
         * Indicates if driving direction info should be displayed.
         */
        ENABLE_DRIVING_DIRECTION_INFO(Boolean.class),

        /**
         * The text to be displayed for the driving direction info.
         */
        DRIVING_DIRECTION_INFO(String.class),

        /**
         * Whether the map context popup is visible or not.
         */
        MAP_CONTEXT_POPUP_ACTIVE(Boolean.class),

        /**
         * The focus point location, in screen pixel coordinates.
         */
        MAP_CONTEXT_POPUP_FOCUS_POINT(Point.class),

        /**
         * Holds the popup image type to be displayed.
         */
        MAP_CONTEXT_POPUP_IMAGE_TYPE(NavMapContextPopupView$ImageType.class),

        /**
         * Holds the popup label text.
         */
        MAP_CONTEXT_POPUP_LABEL_TEXT(CharSequence.class),

        /**
         * Holds the popup sub label text.
         */
        MAP_CONTEXT_POPUP_SUB_LABEL_TEXT(CharSequence.class),

        /**
         * The sub label type to be displayed.
         */
        MAP_CONTEXT_POPUP_SUB_LABEL_TYPE(NavMapContextPopupView$SubLabelType.class),

        /**
         * Typed CharSequence like the other popup label texts, unlike the String distance and time
         * values below.
         */
        MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE(CharSequence.class),

        /**
         * Holds the MapContextPopup distance value text.
         */
        MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE(String.class),

        /**
         * Paired with MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE.
         */
        MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT(String.class),

        /**
         * Holds the MapContextPopup drive time value text.
         */
        MAP_CONTEXT_POPUP_SUB_TIME_VALUE(String.class),

        /**
         * Paired with MAP_CONTEXT_POPUP_SUB_TIME_VALUE.
         */
        MAP_CONTEXT_POPUP_SUB_TIME_UNIT(String.class),

        /**
         * Listener notified about popup size updates, separate from the popup click listeners.
         */
        MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER(NavOnMapCtxPopupSizeUpdateListener.class),

        /**
         * Holds the clicklistener for the context popup
         */
        MAP_CONTEXT_POPUP_CLICK_LISTENER(NavOnDirectiveClickedListener.class),

        /**
         * Holds the primary action
         */
        MAP_CONTEXT_POPUP_PRIMARY_ACTION(Directive.class),

        /**
         * Holds the context menu items.
         */
        MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER(ListAdapter.class),

        /**
         * Holds the context menu open/closed state.
         */
        MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN(Boolean.class),

        /**
         * Popup speed limit text. Its shield type is the next key.
         */
        MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE(String.class),

        /**
         * Same shield enum as SPEED_LIMIT_SHIELD_TYPE.
         */
        MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE(NavSpeedLimitView$ShieldType.class),

        /**
         * Holds the MapContextPopup state type.
         */
        MAP_CONTEXT_POPUP_TYPE(NavMapContextPopupView$PopupType.class),

        /**
         * Holds the distance to the next instruction.
         */
        NEXT_INSTRUCTION_DISTANCE_VALUE(String.class),

        /**
         * Paired with NEXT_INSTRUCTION_DISTANCE_VALUE.
         */
        NEXT_INSTRUCTION_DISTANCE_UNIT(String.class),

        /**
         * Holds the type of the next junction to be displayed, ex : Slip Road, T-Junction ...
         */
        NEXT_INSTRUCTION_JUNCTION_TYPE(NavNextInstructionView$JunctionType.class),

        /**
         * Holds the driving side
         */
        NEXT_INSTRUCTION_DRIVING_SIDE(NavNextInstructionView$DrivingSide.class),

        /**
         * Holds the type of instruction to be displayed, ex : Turn right, U-Turn ...
         */
        NEXT_INSTRUCTION_INSTRUCTION_TYPE(NavNextInstructionView$InstructionType.class),

        /**
         * Holds the state of the instruction
         */
        NEXT_INSTRUCTION_INSTRUCTION_VISUAL_STATE(VisualState.class),

        /**
         * Same type as STRAIGHT_ON_NEXT_INSTRUCTION_LANE_GUIDANCE_INFO, whose comment asks for
         * null when no lane guidance is available.
         */
        NEXT_INSTRUCTION_LANE_GUIDANCE_INFO(NavLaneGuidanceInfo.class),

        /**
         * Holds the name of the road to be displayed
         */
        NEXT_INSTRUCTION_ROAD_NAME(String.class),

        /**
         * String, like NEXT_INSTRUCTION_ROAD_NAME.
         */
        NEXT_INSTRUCTION_SECONDARY_ARRIVAL_ADDRESS(String.class),

        /**
         * Primary and secondary next-instruction shields each use a type, text and direction key,
         * mirroring the current street shields.
         */
        NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),

        NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_TEXT(String.class),

        NEXT_INSTRUCTION_PRIMARY_ROAD_SHIELD_DIRECTION(String.class),

        NEXT_INSTRUCTION_SECONDARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),

        NEXT_INSTRUCTION_SECONDARY_ROAD_SHIELD_TEXT(String.class),

        NEXT_INSTRUCTION_SECONDARY_ROAD_SHIELD_DIRECTION(String.class),

        /**
         * Holds the exit number to be displayed.
         */
        NEXT_INSTRUCTION_EXIT_NUMBER(String.class),

        /**
         * Exit text is separate from NEXT_INSTRUCTION_EXIT_NUMBER.
         */
        NEXT_INSTRUCTION_EXIT_TEXT(String.class),

        /**
         * Exit drawable type, separate from the exit number and text.
         */
        NEXT_INSTRUCTION_EXIT_DRAWABLE_TYPE(NavRoadExitView.ExitType.class),

        /**
         * CharSequence, so the override text may carry styling.
         */
        NEXT_INSTRUCTION_OVERRIDE_TEXT(CharSequence.class),

        /**
         * Integer, not an enum.
         */
        NEXT_INSTRUCTION_OVERRIDE_TEXT_DRAWABLE(Integer.class),

        /**
         * Override mode is held separately from the override text and drawable.
         */
        NEXT_INSTRUCTION_OVERRIDE_MODE(NavNextInstructionView$OverrideMode.class),

        /**
         * Taps on the next instruction panel go to this listener.
         */
        NEXT_INSTRUCTION_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * The straight-on panel has its own driving side, separate from
         * NEXT_INSTRUCTION_DRIVING_SIDE, so both must be set when the two panels are in use.
         */
        STRAIGHT_ON_NEXT_INSTRUCTION_DRIVING_SIDE(NavNextInstructionView$DrivingSide.class),

        /**
         * Holds the lane guidance information. If no lane guidance info is available
         * then this attribute should be set to null.
         */
        STRAIGHT_ON_NEXT_INSTRUCTION_LANE_GUIDANCE_INFO(NavLaneGuidanceInfo.class),

        /**
         * Taps on the straight-on panel go to this listener, not to
         * NEXT_INSTRUCTION_CLICK_LISTENER.
         */
        STRAIGHT_ON_NEXT_INSTRUCTION_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * Uses Visibility rather than Boolean, unlike several show and visible flags in this enum.
         */
        STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY(Visibility.class),

        /**
         * State of Search Button
         */
        SEARCH_BUTTON_VISIBILITY(Visibility.class),

        /**
         * ClickListener for search button
         */
        SEARCH_BUTTON_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * Text on the Search button
         */
        SEARCH_BUTTON_TEXT(CharSequence.class),

        /**
         * State of Search bar
         */
        SEARCH_BAR_VISIBILITY(Visibility.class),

        /**
         * ClickListener for search bar
         */
        SEARCH_BAR_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * Text on the Search bar
         */
        SEARCH_BAR_TEXT(CharSequence.class),

        /**
         * Register a click listener to observe the map zoom and re-centre user initiated clicks.
         */
        ZOOM_LISTENER(NavOnZoomListener.class),

        /**
         * Sets the initial heading mode for the map when it is zoomed.
         */
        ZOOM_MAP_MODE_HEADING(Integer.class),

        /**
         * Controls the animation of the map mode transition when zooming.
         */
        ZOOM_MAP_MODE_ANIMATION_ENABLED(Boolean.class),

        /**
         * Register a click listener so that only clicks on the map mode switch button
         * are monitored.
         */
        MAP_MODE_SWITCH_LISTENER(NavOnMapModeSwitchListener.class),

        /**
         * Main menu button action.
         */
        MAIN_MENU_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * Long main menu button action.
         */
        MAIN_MENU_LONG_CLICK_LISTENER(NavOnLongClickListener.class),

        /**
         * Observer for the viewable map area changes.
         */
        MAP_VIEWABLE_AREA_LISTENER(NavOnViewableAreaChangedListener.class),

        /**
         * Observer for the junctions view area changes.
         */
        JUNCTIONS_VIEW_AREA_LISTENER(NavOnJunctionsViewAreaChangedListener.class),

        /**
         * The route bar state;
         */
        ROUTE_BAR_STATE(NavRouteBarView$RouteBarState.class),

        /**
         * The visual state of the route bar.
         */
        ROUTE_BAR_VISUAL_STATE(VisualState.class),

        /**
         * Whether the route bar is wide.
         */
        ROUTE_BAR_WIDE_ROUTE_BAR(Boolean.class),

        /**
         * Visibility of the route bar.
         */
        ROUTE_BAR_VISIBILITY(Visibility.class),

        /**
         * ETA panel mode
         */
        ETA_PANEL_MODE(NavEtaPanelView.EtaPanelMode.class),

        /**
         * ETA panel sub-mode
         */
        ETA_PANEL_SUBMODE(NavEtaPanelView$EtaPanelSubMode.class),

        /**
         * ETA panel time/distance mode
         */
        ETA_PANEL_TIME_DISTANCE_MODE(NavEtaPanelView$EtaPanelTimeDistanceMode.class),

        /**
         * ETA panel enabled state
         */
        ETA_PANEL_ENABLED_STATE(Boolean.class),

        /**
         * ETA click listener.
         */
        ETA_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * ETA long click listener.
         */
        ETA_LONG_CLICK_LISTENER(NavOnLongClickListener.class),

        /**
         * ETA panel visibility
         */
        ETA_PANEL_VISIBILITY(Visibility.class),

        /**
         * Eta panel visual state
         */
        ETA_PANEL_VISUAL_STATE(VisualState.class),

        /**
         * Eta panel divider visual state
         */
        ETA_PANEL_DIVIDER_STATE(NavEtaPanelView$DividerState.class),

        /**
         * Eta panel info panel mode, to indicate how the info panel elements should be displayed.
         */
        ETA_PANEL_INFO_PANEL_MODE(NavEtaPanelView$EtaInfoPanelMode.class),

        /**
         * The String value to display in the eta panel of the arrival time value text view.
         */
        ARRIVAL_TIME_VALUE(String.class),

        /**
         * Format of the arrival time value.
         */
        ARRIVAL_TIME_FORMAT(String.class),

        /**
         * Time zone of the arrival time.
         */
        ARRIVAL_TIME_ZONE(String.class),

        /**
         * Remaining distance and time, total delay and alternative time difference each come as a
         * preformatted value string plus a unit string.
         */
        REMAINING_DISTANCE_VALUE(String.class),

        /**
         * Paired with REMAINING_DISTANCE_VALUE.
         */
        REMAINING_DISTANCE_UNIT(String.class),

        /**
         * Remaining time text. Its unit is REMAINING_TIME_UNIT.
         */
        REMAINING_TIME_VALUE(String.class),

        /**
         * Paired with REMAINING_TIME_VALUE.
         */
        REMAINING_TIME_UNIT(String.class),

        /**
         * Total delay text. Its unit is TOTAL_DELAY_UNIT.
         */
        TOTAL_DELAY_VALUE(String.class),

        /**
         * Paired with TOTAL_DELAY_VALUE.
         */
        TOTAL_DELAY_UNIT(String.class),

        /**
         * Separate from ALTERNATIVE_TIME_DIFFERENCE_TEXT further down.
         */
        ALTERNATIVE_TIME_DIFFERENCE_VALUE(String.class),

        /**
         * Paired with ALTERNATIVE_TIME_DIFFERENCE_VALUE.
         */
        ALTERNATIVE_TIME_DIFFERENCE_UNIT(String.class),

        /**
         * The route preview message.
         */
        ROUTE_PREVIEW_MESSAGE(String.class),

        /**
         * The listener that receives the interaction callbacks of the route preview message.
         */
        ROUTE_PREVIEW_INTERACTION_LISTENER(NavOnRoutePreviewInteractionListener.class),

        /** Holds the {@link NavRouteType} object of the visible route preview. */
        ROUTE_TYPE(NavRouteType.class),

        /** Holds the timeline elements that are passed to the timeline. */
        TIMELINE_ELEMENTS(Collection.class),

        /**
         * The horizontal route offset in pixels between the center of the screen and the current
         * position chevron.
         */
        TIMELINE_ROUTE_OFFSET(Integer.class),


        /**
         * The distance unit for the distance to the next timelineElement on the route.
         */
        TIMELINE_NEXT_ELEMENT_DISTANCE_UNIT(String.class),

        /**
         * The distance value for the distance to the next timelineElement on the route.
         */
        TIMELINE_NEXT_ELEMENT_DISTANCE_VALUE(String.class),

        /**
         * The minutes text show defined as unit for the timeline.
         */
        TIMELINE_MINUTES_TEXT(String.class),

        /**
         * Listener for clicks on the timeline elements.
         */
        TIMELINE_ELEMENT_CLICK_LISTENER(NavOnElementClickListener.class),

        /**
         * This attribute attaches a listener which gets notified whenever the timeline has been
         * scrolled.
         */
        TIMELINE_SCROLL_LISTENER(NavOnTimelineScrollListener.class),

        /**
         * Holds the click listener for the speedCamera icon.
         */
        SPEED_CAMERA_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * Holds the distance value to the next speed camera.
         */
        SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_VALUE(String.class),

        /**
         * The distance unit to the next speed camera.
         */
        SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_UNIT(String.class),

        /**
         * Holds the current distance to the end of the speed camera zone.
         */
        SPEED_CAMERA_CURRENT_DISTANCE_TO_ZONE_END(Float.class),

        /**
         * Holds the current distance to the next speed camera.
         */
        SPEED_CAMERA_CURRENT_DISTANCE_TO_NEXT_CAMERA(Float.class),

        /**
         * Whether the distance to the next camera is shown with a moving camera.
         */
        SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA(Boolean.class),

        /**
         * Whether the distance to the zone end is shown with a moving camera.
         */
        SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA_ZONE_END(Boolean.class),

        /**
         * Safety zone continues a previous safety zone.
         */
        SPEED_CAMERA_SAFETY_ZONE_CONTINUES(Boolean.class),

        /** Holds the average speed mode of the speed camera panel. */
        SPEED_CAMERA_AVERAGE_SPEED_MODE(NavSpeedCameraView$AverageSpeedMode.class),

        /**
         * The String value to display in the speed cam overview panel for the current average speed label
         * text view.
         */
        SPEED_CAMERA_AVERAGE_SPEED_LABEL(String.class),

        /**
         * The String value to display in the speed cam overview panel for the current average speed value
         * text view.
         */
        SPEED_CAMERA_AVERAGE_SPEED_VALUE(String.class),

        /**
         * Paired with SPEED_CAMERA_AVERAGE_SPEED_VALUE.
         */
        SPEED_CAMERA_AVERAGE_SPEED_UNIT(String.class),

        /**
         * The speed camera panel has its own speed limit keys, independent of SPEED_LIMIT_VALUE.
         */
        SPEED_CAMERA_SPEEDLIMIT_VALUE(String.class),

        /**
         * Same shield enum as SPEED_LIMIT_SHIELD_TYPE.
         */
        SPEED_CAMERA_SPEEDLIMIT_SHIELD_TYPE(NavSpeedLimitView$ShieldType.class),

        /**
         * Boolean flag set alongside the camera speed limit value.
         */
        SPEED_CAMERA_SPEEDLIMIT_IMPENDING_CHANGE(Boolean.class),

        /**
         * Set the type of the camera shown in the speedCam panel
         */
        SPEED_CAMERA_CAMERA_TYPE(NavTimelineView.TimelineElementType.class),

        /**
         * Boolean flag, like DECISION_POINT_IS_ON_SCREEN.
         */
        SPEED_CAMERA_IS_ON_SCREEN(Boolean.class),

        /**
         * Warning mode, set separately from SPEED_CAMERA_AVERAGE_SPEED_MODE.
         */
        SPEED_CAMERA_WARNING_MODE(NavSpeedCameraView$WarningMode.class),

        /**
         * Holds the click listener for the zoomed in traffic incident icon.
         */
        ZOOMED_IN_TRAFFIC_INCIDENT_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * Same element type the timeline uses. The horizon distance is an Integer, while the speed
         * camera distances are Float.
         */
        ZOOMED_IN_TRAFFIC_INCIDENT_ELEMENT(NavTimelineView.TimelineElementData.class),

        /**
         * Integer, unlike the String distance value and unit shown in the panel.
         */
        ZOOMED_IN_TRAFFIC_INCIDENT_HORIZON_DISTANCE(Integer.class),

        /**
         * Holds the distance value to the traffic incident.
         */
        ZOOMED_IN_TRAFFIC_INCIDENT_DISTANCE_VALUE(String.class),

        /**
         * The distance unit in the zoomed in traffic incident panel.
         */
        ZOOMED_IN_TRAFFIC_INCIDENT_DISTANCE_UNIT(String.class),

        /**
         * Plain text label for the traffic incident panel.
         */
        ZOOMED_IN_TRAFFIC_INCIDENT_REMAINING_LABEL(String.class),

        /**
         * Separate from SHOW_SPEEDING_WARNING, so the two can differ.
         */
        ZOOMED_IN_TRAFFIC_INCIDENT_SHOW_SPEEDING_WARNING(Boolean.class),

        /**
         * Client event panel keys mirror the traffic incident keys above.
         */
        ZOOMED_IN_CLIENT_EVENT_ELEMENT(NavTimelineView.TimelineElementData.class),

        /**
         * Integer, like ZOOMED_IN_TRAFFIC_INCIDENT_HORIZON_DISTANCE.
         */
        ZOOMED_IN_CLIENT_EVENT_HORIZON_DISTANCE(Integer.class),

        /**
         * Holds the click listener for the zoomed in client layer icon.
         */
        ZOOMED_IN_CLIENT_EVENT_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * The plain and enhanced remaining labels are separate keys.
         */
        ZOOMED_IN_CLIENT_EVENT_REMAINING_LABEL(String.class),

        /**
         * Kept alongside ZOOMED_IN_CLIENT_EVENT_REMAINING_LABEL.
         */
        ZOOMED_IN_CLIENT_EVENT_ENHANCED_REMAINING_LABEL(String.class),

        /**
         * Holds the distance value to the client event.
         */
        ZOOMED_IN_CLIENT_EVENT_DISTANCE_VALUE(String.class),

        /**
         * The distance unit in the zoomed in client event panel.
         */
        ZOOMED_IN_CLIENT_EVENT_DISTANCE_UNIT(String.class),

        /**
         * Alternative route message keys: icon, question, button text, response type and listener.
         */
        ALTERNATIVE_ROUTE_ICON(NavAlternativeRouteMessageView.ImageType.class),

        /**
         * java.lang.String is the same type as plain String elsewhere in this enum. The fully
         * qualified form changes nothing.
         */
        ALTERNATIVE_TIME_DIFFERENCE_TEXT(java.lang.String.class),

        /**
         * The question is a String, while the button text below is a CharSequence.
         */
        ALTERNATIVE_ROUTE_MESSAGE_QUESTION(java.lang.String.class),

        /**
         * CharSequence, so the button text may carry styling.
         */
        ALTERNATIVE_ROUTE_MESSAGE_ACCEPT_BUTTON_TEXT(java.lang.CharSequence.class),

        /**
         * Response type for the alternative route message.
         */
        ALTERNATIVE_ROUTE_MESSAGE_RESPONSE_TYPE(NavAlternativeRouteMessageView.ResponseType.class),

        /**
         * Listener for the alternative route message.
         */
        ALTERNATIVE_ROUTE_MESSAGE_LISTENER(NavAlternativeRouteMessageView.NavOnAlternativeRouteMessageListener.class),

        /**
         * Destination prediction message keys mirror the alternative route ones, plus a reject
         * button text.
         */
        DESTINATION_PREDICTION_ICON(NavDestinationPredictionMessageView.ImageType.class),

        /**
         * The question is a String, while the button texts are CharSequence.
         */
        DESTINATION_PREDICTION_MESSAGE_QUESTION(java.lang.String.class),

        /**
         * Response type for the destination prediction message.
         */
        DESTINATION_PREDICTION_MESSAGE_RESPONSE_TYPE(NavDestinationPredictionMessageView.ResponseType.class),

        /**
         * CharSequence, so the button text may carry styling.
         */
        DESTINATION_PREDICTION_MESSAGE_ACCEPT_BUTTON_TEXT(java.lang.CharSequence.class),

        /**
         * Only this message has its own reject button text key.
         */
        DESTINATION_PREDICTION_MESSAGE_REJECT_BUTTON_TEXT(java.lang.CharSequence.class),

        /**
         * Listener for the destination prediction message.
         */
        DESTINATION_PREDICTION_MESSAGE_LISTENER(NavDestinationPredictionMessageView.NavOnDestinationPredictionMessageListener.class),

        /**
         * The progress in percentage when the destination prediction is being calculated.
         */
        DESTINATION_PREDICTION_PROGRESS_VALUE(Integer.class),

        /**
         * Is the prediction rejected? Used to switch between progress view and message view.
         */
        DESTINATION_PREDICTION_REJECTED(Boolean.class),

        /**
         * Register a click listener for the NavMapContextPopupView.
         */
        MAP_CONTEXT_POPUP_VIEW_CLICK_LISTENER(NavOnMapCtxPopupClickedListener.class),

        /**
         * Question and response texts are String, while the button texts below are CharSequence.
         */
        SPEED_CAMERA_CONFIRMATION_QUESTION_TEXT(java.lang.String.class),

        /**
         * Shown for the yes response.
         */
        SPEED_CAMERA_CONFIRMATION_YES_RESPONSE_TEXT(java.lang.String.class),

        /**
         * Shown for the no response.
         */
        SPEED_CAMERA_CONFIRMATION_NO_RESPONSE_TEXT(java.lang.String.class),

        /**
         * CharSequence, so the button text may carry styling.
         */
        SPEED_CAMERA_CONFIRMATION_YES_BUTTON_TEXT(java.lang.CharSequence.class),

        /**
         * CharSequence, so the button text may carry styling.
         */
        SPEED_CAMERA_CONFIRMATION_NO_BUTTON_TEXT(java.lang.CharSequence.class),

        /**
         * Listener for the speed camera confirmation.
         */
        SPEED_CAMERA_CONFIRMATION_LISTENER(NavSpeedCameraConfirmationView$NavOnSpeedCameraConfirmationListener.class),

        /**
         * Confirmation state, set separately from the texts and listener.
         */
        SPEED_CAMERA_CONFIRMATION_STATE(NavSpeedCameraConfirmationView$State.class),

        /**
         * Visibility of the workSmart panel.
         */
        WORK_SMART_PANEL_VISIBILITY(Visibility.class),

        /**
         * Orientation of the workSmart panel.
         */
        WORK_SMART_PANEL_ORIENTATION(NavWorkSmartPanelView$Orientation.class),

        /**
         * Holds the visibility of the custom panel
         */
        CUSTOM_PANEL_VISIBILITY(Visibility.class),

        /**
         * takes true or false to attach the recording indicator view.
         */
        RECORD_STATUS(Boolean.class),

        /**
         * Holds the callback listener attached to the junctions view.
         */
        JUNCTIONS_VIEW_INTERACTION_LISTENER(NavOnJunctionsViewInteractionListener.class),

        /**
         * Indicate whether the device is locked
         */
        LOCKED_MODE(Boolean.class),

        /**
         * Indicate whether safe drive mode is activated.
         */
        SAFE_DRIVE_MODE(Boolean.class),

        /**
         * Indicate traffic service status
         */
        TRAFFIC_SERVICE_STATUS(TrafficServiceStatus.class),

        /**
         * Set if map is in focus mode
         */
        FOCUS_MODE(Boolean.class),

        /**
         * Keycode handling to be applied for the view.
         */
        KEYCODE_HANDLING(Integer.class),

        /** Indicate if glove friendly mode is on */
        GLOVE_FRIENDLY_MODE(Boolean.class),

        /**
         * Hints to extend the timer which hides the zoom view out by the glove friendly factor.
         */
        EXTEND_ZOOMVIEW_GLOVE_FRIENDLY_TIMER(Boolean.class),

        /**
         * Control Center shortcut button action.
         */
        CONTROL_CENTER_SHORTCUT_LISTENER(NavOnClickListener.class),

        /**
         * The visibility of the recording indicator
         */
        RECORD_INDICATOR_VISIBILITY(Visibility.class),

        /**
         * Application level listener for screen interaction events
         */
        SCREEN_INTERACTION_CALLBACK(NavOnInteractionListener.class),

        /**
         * Listener that takes visibility changes of the speed bubble.
         */
        SPEED_BUBBLE_VISIBILITY_CHANGED_LISTENER(NavOnViewVisibilityChangedListener.class),

        /**
         * This attribute is used to notify the HomeView that a route is active.
         */
        ROUTE_ACTIVE(Boolean.class),

        /**
         * This attribute represents the text in the button that will show or hide the main menu.
         */
        MAIN_MENU_BUTTON_TEXT(String.class),

        /**
         * This attribute represents the enable state of the main menu button.
         */
        MAIN_MENU_BUTTON_ENABLED(Boolean.class),

        /** Holds the visibility of the map scale view. */
        MAP_SCALE_VIEW_VISIBILITY(Visibility.class),

        /** Holds the map scale value that has to be shown. */
        MAP_SCALE_VALUE(String.class),

        /** Holds the map scale unit. */
        MAP_SCALE_UNIT(String.class),

        /** Holds the line indicating the current scale size in pixels on the screen. */
        MAP_SCALE_INDICATOR_LENGTH(Integer.class),

        /**
         * Distance to next decision point
         */
        DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_VALUE(String.class),

        /**
         * The distance unit to the next decision point.
         */
        DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_UNIT(String.class),

        /**
         * Holds the time difference of the next decision point from the current position.
         */
        DECISION_POINT_TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_VALUE(String.class),

        /**
         * The unit of the time difference of the next decision point.
         */
        DECISION_POINT_TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_UNIT(String.class),

        /**
         * The current distance to the next decision point.
         */
        DECISION_POINT_CURRENT_DISTANCE_TO_NEXT_DECISION_POINT(Float.class),

        /**
         * Whether the distance to the next decision point is shown with a moving decision point.
         */
        DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_SHOW_MOVING_DECISION_POINT(Boolean.class),
        /**
         * Smooth the animation of the decision point value when a new distance value is being
         * displayed.
         */
        DECISION_POINT_SMOOTH_DECISION_POINT_ANIMATION(Boolean.class),

        /**
         * Holds the current type of the decision point to be displayed.
         */
        DECISION_POINT_DECISION_POINT_TYPE(DecisionPointType.class),

        /**
         * The Decision point is on screen and needs to be shown.
         */
        DECISION_POINT_IS_ON_SCREEN(Boolean.class),

        /**
         * Register a click listener for the DecisionPointView.
         */
        DECISION_POINT_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * View state of the ASR device connection. Its click listener is the next key.
         */
        ASR_DEVICE_CONNECTION_STATE(NavAsrDeviceConnectionView.ViewState.class),

        /**
         * Holds the click listener attached to the ASR device connection view.
         */
        ASR_DEVICE_CONNECTION_CLICK_LISTENER(NavOnClickListener.class),

        /**
         * Set to true when junctions view is displayed on both screens.
         */
        SPLIT_SCREEN_FOR_SYNTHETIC_JUNCTIONS_VIEW(Boolean.class),

        /**
         * Enable/disable Junction View green panel.
         */
        JUNCTIONS_VIEW_GREEN_PANEL_VISIBILITY(Boolean.class);

        /**
         * Holds a raw class literal, so generic parameters are lost. TIMELINE_ELEMENTS reports
         * plain Collection with no element type.
         */
        private final Class<?> valueType;

        /**
         * The type is fixed when each constant is declared. The field is final with no setter, so
         * a constant's reported type never changes at runtime.
         */
        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        /**
         * Final, so no constant-specific body could report a different type. None of the constants
         * here declares a body.
         */
        @Override
        public final Class<?> getType() {
            return this.valueType;
        }
    }

    /**
     * Enum representing the screen mode
     */
    enum ScreenMode {

        /** The normal navigation screen*/
        NAVIGATION,

        /** The interactive mode of the map. */
        INTERACTIVE,

        /** The quick menu mode. */
        QUICK_MENU,

        /** The advanced lane guidance mode. */
        ADVANCED_LANE_GUIDANCE
    }

    /**
     * The available types to display on the details ETA panel.
     */
    enum EtaPanelDetails {

        /** Use the user configuration settings. */
        USE_SETTINGS,

        /** Show the ETA details towards user final destination. */
        SHOW_DESTINATION,

        /** Show the ETA details towards next waypoint. */
        SHOW_WAYPOINT;

        /**
         * Returns the other possible value of this object. If this is SHOW_WAYPOINT,
         * then SHOW_DESTINATION is returned and vice versa. If this is USE_SETTINGS,
         * then USE_SETTINGS is returned.
         *
         * @return the other value.
         */
        public final EtaPanelDetails getToggledValue() {
            // Declared final, so each case must assign it exactly once. A case that falls through
            // into a later assignment is rejected at compile time.
            final EtaPanelDetails otherValue;

            // Toggling twice gives back the starting value: SHOW_WAYPOINT gives SHOW_DESTINATION,
            // which gives SHOW_WAYPOINT again. USE_SETTINGS maps to itself, so toggling never
            // leaves settings mode.
            switch(this) {
                case USE_SETTINGS:
                    otherValue = USE_SETTINGS;
                    break;
                case SHOW_WAYPOINT:
                    otherValue = SHOW_DESTINATION;
                    break;
                case SHOW_DESTINATION:
                    otherValue = SHOW_WAYPOINT;
                    break;
                // Unreachable while the enum has exactly these three constants. It also lets the
                // compiler treat otherValue as definitely assigned at the return, because a switch
                // statement over an enum does not count as exhaustive. A constant added later
                // without its own case lands here and throws at runtime.
                default:
                    throw new IllegalArgumentException("Unexpected EtaPanelDetails value "+this);
            }

            return otherValue;
        }

    }

}
