package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
     * Attributes for the NavRoadSectionView.
     * 
     */
    public enum NavRoadSectionView$Attributes implements Model$Attributes {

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
        SECONDARY_ROAD_SHIELD_DIRECTION(String.class);

        /**
         * These six keys mirror the shield keys of NavRoadInfoView$Attributes and reuse
         * NavRoadInfoView$RoadShieldType. This is still a separate enum type, so its constants
         * cannot be passed where the other is expected.
         */
        NavRoadSectionView$Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        @Override
        public final Class<?> getType() {
            return valueType;
        }

        private final Class<?> valueType;

    }
