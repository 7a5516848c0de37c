package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * the attributes which are used with the NavNextInstructionView.
 */
public enum NavNextInstructionView$Attributes implements Model$Attributes {
        /** The value of the distance to the maneuver as a string. */
        DISTANCE_VALUE(String.class),
        
        /** The distance unit as a string. */
        DISTANCE_UNIT(String.class),

        /** The type of junction for the next instruction. */
        JUNCTION_TYPE(NavNextInstructionView$JunctionType.class),

        /** The driving side for the current region of the navigation device. */
        DRIVING_SIDE(NavNextInstructionView$DrivingSide.class),
        
        /** The type of instruction we have. Direction of the instruction, eg U-turn right, bear left. */
        INSTRUCTION_TYPE(NavNextInstructionView$InstructionType.class),
        
        /** the lane guidance info that is used to draw the car lanes etc*/
        LANE_GUIDANCE_INFO(NavLaneGuidanceInfo.class),
        
        /** The visual state of the next instruction. */
        INSTRUCTION_VISUAL_STATE(VisualState.class),
        
        /** The street or road name where the next instruction is for. */
        NEXT_ROAD_NAME(String.class),
        
        /**
         * Secondary arrival address, passed as a plain String like NEXT_ROAD_NAME, unlike
         * OVERRIDE_TEXT, which takes a CharSequence.
         */
        SECONDARY_ARRIVAL_ADDRESS(String.class),
        
        /** If the current street name should show the 'you are here drawable' */
        SHOW_CURRENT_STREET_NAME_DIVIDER(Boolean.class),
        
        /** The shield type of the first road to display. */
        PRIMARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),
        
        /** The shield text of the first road to display. */
        PRIMARY_ROAD_SHIELD_TEXT(String.class),

        /** The shield direction of the first road to display. */
        PRIMARY_ROAD_SHIELD_DIRECTION(String.class),
        
        /** The shield type of the second road to display. */
        SECONDARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),
        
        /** The shield text of the second road to display. */
        SECONDARY_ROAD_SHIELD_TEXT(String.class),

        /** The shield direction of the second road to display. */
        SECONDARY_ROAD_SHIELD_DIRECTION(String.class),
        
        /** The exit number for the upcoming turn. */
        EXIT_NUMBER(String.class),
        
        /** The text of the exit Directive. */
        EXIT_TEXT(String.class),
        
        /** The drawable type of the exit. */
        EXIT_DRAWABLE_TYPE(NavRoadExitView.ExitType.class),
        
        /** Whether the view is on screen. */
        IS_ON_SCREEN(Boolean.class),
        
        /** The text used per instruction. */
        OVERRIDE_TEXT(CharSequence.class),

        /** Icon override Drawable. */
        OVERRIDE_TEXT_DRAWABLE(Integer.class),

        /** Icon override state mode. */
        OVERRIDE_MODE(NavNextInstructionView$OverrideMode.class),

        /** Click listener which is called when next instruction view will be clicked. */
        CLICK_LISTENER(NavOnClickListener.class);

        /**
         * The class that each value must have. For example, OVERRIDE_TEXT_DRAWABLE takes an
         * Integer rather than a Drawable, and shield directions take Strings.
         */
        private final Class<?> type;

        /**
         * Runs once for each constant at enum initialisation; the type is final afterwards.
         */
        NavNextInstructionView$Attributes(Class<?> type) {
            this.type = type;
        }

        /**
         * Final, so constants cannot override it.
         */
        @Override
        public final Class<?> getType() {
            return type;
        }
    }
