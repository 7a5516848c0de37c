package com.obsatro.navui.controlport;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.core.Model$Attributes;

/**
 * This holds a possible set of attributes/properties that can be applied to NavBadgedImage instances.
 */
public enum NavBadgedImage$Attributes implements Model$Attributes {

    /**
     * Property containing the text to display in the badge.<br>
     *
     * Possible type is String.
     */
    BADGE_TEXT(String.class),

    /**
     * Property containing the content icon (Drawable) of the badge.<br>
     *
     * Possible type is Drawable.
     */
    BADGE_CONTENTS_ICON(Drawable.class),

    /**
     * Property containing the background color of the badge
     *
     * Possible type is Integer
     */
    BADGE_BACKGROUND_COLOR(Integer.class),

    /**
     * Property containing the badge visibility status
     *
     * Possible type is visibility
     */
    BADGE_VISIBILITY(Visibility.class),

    /**
     * Property containing the (horizontal) align of the badge
     *
     * Possible type is horizontal align
     */
    BADGE_HORIZONTAL_POSITION(NavBadgedImage$BadgeHorizontalPosition.class),

    /**
     * Property containing the (vertical) align of the badge
     *
     * Possible type is vertical align
     */
    BADGE_VERTICAL_POSITION(NavBadgedImage$BadgeVerticalPosition.class);


    /**
     * The class that values stored under this key are expected to have, for example String for
     * BADGE_TEXT.
     */
    private final Class<?> type;

    /**
     * Each constant passes its own value class; a new attribute must name one here.
     */
    private NavBadgedImage$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Final so that no constant body can report a different type.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
