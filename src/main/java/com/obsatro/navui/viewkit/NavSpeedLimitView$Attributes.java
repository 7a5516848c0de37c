package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The list of attributes for the {@link NavSpeedLimitView}.
 *
 */
public enum NavSpeedLimitView$Attributes implements Model$Attributes {
    /** The speed limit value to display. */
    SPEEDLIMIT_VALUE(String.class),

    /** This attribute is used to define the shape of the shield. */
    SPEEDLIMIT_SHIELD_TYPE(NavSpeedLimitView$ShieldType.class),

    /**
     * This attribute is used to define the state of the view. This attribute
     * is used when the user clicks on the speed limit view to change the speed.
     */
    SPEEDLIMIT_STATE(NavSpeedLimitView$State.class),

    /** This attribute is used to define the image shown inside the shield. */
    SPEEDLIMIT_SHIELD_IMAGE(String.class),

    /** This attribute is used to define the shape in which the shield is drawn. */
    SPEEDLIMIT_SHIELD_SHAPE(NavSpeedLimitView$ShieldShape.class),

    /** This attribute is used to define the luminance of the shield.
     * This attribute is used to define if the speed limit symbol needs a Low or High luminance of shield
     * to be visible on the map
     */
    SPEEDLIMIT_SHIELD_LUMINANCE(NavSpeedLimitView$ShieldLuminance.class);
    /**
     * Declared value type per key. SPEEDLIMIT_SHIELD_IMAGE is a String, not an image type.
     */
    private final Class<?> valueType;

    /**
     * Shield type and shield shape are separate keys with distinct enums, even where constant
     * names such as NORMAL, USA and CANADA match.
     */
    private NavSpeedLimitView$Attributes(final Class<?> valueType) {
       this.valueType = valueType;
    }

    /**
     * Returns the class given at construction, so it never changes for a constant.
     */
    @Override
    public final Class<?> getType() {
        return this.valueType;
    }
}
