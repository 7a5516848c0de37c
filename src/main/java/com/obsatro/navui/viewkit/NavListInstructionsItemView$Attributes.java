package com.obsatro.navui.viewkit;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.core.Model$Attributes;

/**
 * Defines the capabilities of the attribute composition for the {@link NavListInstructionsItemView}
 * model. Attribute composition can be used in combination with a model definition that
 * lists all possible attributes. In the list of attributes below, these model definitions are
 * indicated.
 */
public enum NavListInstructionsItemView$Attributes implements Model$Attributes {

    /** The primary icon of the instruction. */
    PRIMARY_ICON_DRAWABLE(Drawable.class),

    /** The flag if the primary icon of the instruction needs to be flipped. */
    FLIP_PRIMARY_ICON(Boolean.class),

    /** The primary text of the instruction. */
    PRIMARY_TEXT(CharSequence.class),

    /** The primary quantity value of the instruction. */
    PRIMARY_QUANTITY_VALUE(String.class),

    /** The unit of the primary quantity value of the instruction. */
    PRIMARY_QUANTITY_UNIT(String.class),

    /** The next road name of the instruction. */
    NEXT_ROAD_NAME(String.class),

    /** The primary road shield type of the instruction. */
    PRIMARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),

    /** The primary road shield text of the instruction. */
    PRIMARY_ROAD_SHIELD_TEXT(String.class),

    /** The secondary road shield type of the instruction. */
    SECONDARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),

    /** The secondary road shield text of the instruction. */
    SECONDARY_ROAD_SHIELD_TEXT(String.class),

    /** The exit number of the instruction. */
    EXIT_NUMBER(String.class),

    /** The exit text of the instruction. */
    EXIT_TEXT(String.class),

    /** The exit drawable type of the instruction. */
    EXIT_DRAWABLE_TYPE(NavRoadExitView.ExitType.class),

    /** Whether or not the item is enabled */
    ENABLED(Boolean.class);

    /**
     * Declared value class for this attribute. Constants can share a type, such as
     * PRIMARY_ROAD_SHIELD_TYPE and SECONDARY_ROAD_SHIELD_TYPE, so the type alone does not identify
     * the attribute.
     */
    private final Class<?> valueType;

    /**
     * Enum constructors are implicitly private. Each constant passes its type here exactly once,
     * when the enum class is initialised.
     */
    private NavListInstructionsItemView$Attributes(Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Flags report the boxed wrapper, e.g. Boolean.class for FLIP_PRIMARY_ICON and ENABLED, never
     * the primitive boolean.class.
     */
    @Override
    public final Class<?> getType() {
        return this.valueType;
    }
}
