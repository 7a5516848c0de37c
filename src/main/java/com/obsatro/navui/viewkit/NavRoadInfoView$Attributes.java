package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
     * Attributes for the NavRoadInfoView.
     * 
     */
    public enum NavRoadInfoView$Attributes implements Model$Attributes {

        /** The text of the current street name. */
        STREET_NAME_TEXT(String.class),

        /** The text of secondary arrival address. */
        SECONDARY_ARRIVAL_ADDRESS_TEXT(String.class),

        /**
         * <code>Boolean</code> indicating if the current street name divider
         * is visible.
         */
        SHOW_CURRENT_STREET_NAME_DIVIDER(Boolean.class),

        /** The type of the primary road shield. */
        PRIMARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),

        /** The text of the primary road shield. */
        PRIMARY_ROAD_SHIELD_TEXT(String.class),

        /** The direction text of the primary road shield. */
        PRIMARY_ROAD_SHIELD_DIRECTION(String.class),

        /** The type of the secondary road shield. */
        SECONDARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),

        /** The text of the secondary road shield. */
        SECONDARY_ROAD_SHIELD_TEXT(String.class),

        /** The direction text of the secondary road shield. */
        SECONDARY_ROAD_SHIELD_DIRECTION(String.class),

        /** The exit number text. */
        EXIT_NUMBER(String.class),

        /** The exit text. */
        EXIT_TEXT(String.class),

        /** The exit drawable type. */
        EXIT_DRAWABLE_TYPE(NavRoadExitView.ExitType.class);

        /**
         * Each constant fixes the Java class its value must have, and getType reports it. So
         * SHOW_CURRENT_STREET_NAME_DIVIDER takes a Boolean, and both shield-type keys take a
         * NavRoadInfoView$RoadShieldType constant.
         */
        NavRoadInfoView$Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        @Override
        public final Class<?> getType() {
            return valueType;
        }

        /**
         * This is set once per constant and never changes afterwards.
         */
        private final Class<?> valueType;
    }
