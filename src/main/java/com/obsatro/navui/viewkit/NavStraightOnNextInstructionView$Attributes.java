package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/** Attributes for NavStraightOnNextInstructionView. */
public enum NavStraightOnNextInstructionView$Attributes implements Model$Attributes {

    /** Whenever this attribute changes, the view will slide to the background or
     *  to the foreground depending on the value of this attribute. */
    IS_ON_SCREEN(Boolean.class),

    /** The visibility of the view. */
    VISIBILITY(Visibility.class),

    /** Indicates the on which side the driver is driving. Used for determining the icon
     *  that is to be displayed. */
    DRIVING_SIDE(NavNextInstructionView$DrivingSide.class),

    /** The lane guidance information. */
    LANE_GUIDANCE_INFO(NavLaneGuidanceInfo.class),

    /** On click listener. */
    CLICK_LISTENER(NavOnClickListener.class);

    /**
     * Declared value type per key. Every change of IS_ON_SCREEN triggers a slide, separately from
     * VISIBILITY.
     */
    private final Class<?> valueType;

    private NavStraightOnNextInstructionView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Returns the class set once at enum initialisation, so it is the same for every use of a
     * constant.
     */
    @Override
    public final Class<?> getType() {
        return valueType;
    }
}
