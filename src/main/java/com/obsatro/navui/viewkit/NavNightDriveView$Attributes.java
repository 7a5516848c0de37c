/*
 * Lists the attribute keys a NavNightDriveView model carries, each tied at construction to the
 * Java class its value must have, which getType reports back. Apart from MODE and INTERACTIVE,
 * every key belongs to one of four prefixed groups: SPEED_BUBBLE_, SPEED_CAMERA_, NIP_ and
 * STRAIGHT_ON_NEXT_INSTRUCTION_.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

public enum NavNightDriveView$Attributes implements Model$Attributes {
	/**
	 * Takes one of the NavNightDriveView$NightDriveMode constants declared alongside this enum.
	 */
	MODE(NavNightDriveView$NightDriveMode.class), 
	SPEED_BUBBLE_VISUAL_STATE(VisualState.class), 
	/**
	 * Speed values, units and limits are typed as String rather than numbers, so any number
	 * formatting has to happen before the value is set.
	 */
	SPEED_BUBBLE_CURRENT_SPEED_VALUE(java.lang.String.class), 
	SPEED_BUBBLE_CURRENT_SPEED_UNIT(java.lang.String.class), 
	SPEED_BUBBLE_CURRENT_STREET_NAME_TEXT(java.lang.String.class), 
	SPEED_BUBBLE_PRIMARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class), 
	SPEED_BUBBLE_PRIMARY_ROAD_SHIELD_TEXT(java.lang.String.class), 
	SPEED_BUBBLE_SECONDARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class), 
	SPEED_BUBBLE_SECONDARY_ROAD_SHIELD_TEXT(java.lang.String.class), 
	SPEED_BUBBLE_SPEEDING_STATE(NavSpeedBubbleView$SpeedingState.class), 
	SPEED_BUBBLE_SPEED_LIMIT_VALUE(java.lang.String.class), 
	SPEED_BUBBLE_SPEED_LIMIT_SHIELD_TYPE(NavSpeedLimitView$ShieldType.class), 
	SPEED_BUBBLE_SHOW_CURRENT_ROAD(java.lang.Boolean.class), 
	SPEED_BUBBLE_SHOW_SPEEDING_WARNING(java.lang.Boolean.class), 
	SPEED_BUBBLE_IS_ON_SCREEN(java.lang.Boolean.class), 
	SPEED_BUBBLE_FOREGROUND_COLOR_SPEEDING_WARNING(java.lang.Boolean.class), 
	SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_VALUE(java.lang.String.class), 
	SPEED_CAMERA_DISTANCE_TO_NEXT_CAMERA_UNIT(java.lang.String.class), 
	SPEED_CAMERA_CAMERA_TYPE(NavTimelineView.TimelineElementType.class), 
	SPEED_CAMERA_WARNING_MODE(NavSpeedCameraView$WarningMode.class), 
	SPEED_CAMERA_IS_ON_SCREEN(java.lang.Boolean.class), 
	NIP_DISTANCE_VALUE(java.lang.String.class), 
	NIP_DISTANCE_UNIT(java.lang.String.class), 
	NIP_JUNCTION_TYPE(NavNextInstructionView$JunctionType.class), 
	NIP_DRIVING_SIDE(NavNextInstructionView$DrivingSide.class), 
	NIP_INSTRUCTION_TYPE(NavNextInstructionView$InstructionType.class), 
	/**
	 * The NIP_ and STRAIGHT_ON_NEXT_INSTRUCTION_ groups each have their own lane guidance and
	 * driving side keys, so the two can be set independently.
	 */
	NIP_LANE_GUIDANCE_INFO(NavLaneGuidanceInfo.class), 
	NIP_INSTRUCTION_VISUAL_STATE(VisualState.class), 
	NIP_NEXT_ROAD_NAME(java.lang.String.class), 
	NIP_SHOW_CURRENT_STREET_NAME_DIVIDER(java.lang.Boolean.class), 
	NIP_PRIMARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class), 
	NIP_PRIMARY_ROAD_SHIELD_TEXT(java.lang.String.class), 
	NIP_PRIMARY_ROAD_SHIELD_DIRECTION(java.lang.String.class), 
	NIP_SECONDARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class), 
	NIP_SECONDARY_ROAD_SHIELD_TEXT(java.lang.String.class), 
	NIP_SECONDARY_ROAD_SHIELD_DIRECTION(java.lang.String.class), 
	NIP_EXIT_NUMBER(java.lang.String.class), 
	NIP_EXIT_TEXT(java.lang.String.class), 
	NIP_EXIT_DRAWABLE_TYPE(NavRoadExitView.ExitType.class), 
	NIP_IS_ON_SCREEN(java.lang.Boolean.class), 
	STRAIGHT_ON_NEXT_INSTRUCTION_DRIVING_SIDE(NavNextInstructionView$DrivingSide.class), 
	STRAIGHT_ON_NEXT_INSTRUCTION_LANE_GUIDANCE_INFO(NavLaneGuidanceInfo.class), 
	STRAIGHT_ON_NEXT_INSTRUCTION_VISIBILITY(Visibility.class), 
	INTERACTIVE(java.lang.Boolean.class);
	
	/**
	 * Set once per constant by the constructor and never reassigned, so a caller can compare a
	 * value's class with the key before storing it.
	 */
	private final java.lang.Class<?> valueType;
	
	@Override
	public final java.lang.Class<?> getType() {
		return valueType;
	}
	
	/**
	 * Enum constructors run once per constant when the class loads, which fixes each key's type
	 * for the life of the program.
	 */
	NavNightDriveView$Attributes(java.lang.Class<?> valueType) {
		this.valueType = valueType;
	}
}
