package com.obsatro.navui.viewkit;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.controlport.NavBadgedImage$BadgeHorizontalPosition;
import com.obsatro.navui.controlport.NavBadgedImage$BadgeVerticalPosition;
import com.obsatro.navui.core.Model$Attributes;

/**
 * Attributes for views extending NavWorkSmartItemView.
 */
public enum NavWorkSmartItemView$Attributes implements Model$Attributes
{
    /** (String) The unique ID for this panel item */
    ID(String.class),

    /**
     * (NavWorkSmartItemView.ItemType) The type of the item (primary or
     * secondary). The appearance of the view contents will depend on this
     * type.
     */
    TYPE(NavWorkSmartItemView$ItemType.class),

    /**
     * (NavWorkSmartItemView.ItemState) State of the item (normal, pressed
     * or disabled). The appearance of the view contents will depend on this
     * state.
     */
    STATE(NavWorkSmartItemView$ItemState.class),

    /** (String) The badge text. */
    BADGE_TEXT(String.class),

    /** (Visibility) The visibility of the badge. */
    BADGE_VISIBILITY(com.obsatro.navui.controlport.Visibility.class),

    /**
     * (NavBadgedImage.BadgeHorizontalPosition) The horizontal position of
     * the badge. For secondary items it will be ignored.
     */
    BADGE_HORIZONTAL_POSITION(NavBadgedImage$BadgeHorizontalPosition.class),

    /**
     * (NavBadgedImage.BadgeVerticalPosition) The vertical position of the
     * badge. For secondary items it will be ignored
     */
    BADGE_VERTICAL_POSITION(NavBadgedImage$BadgeVerticalPosition.class),

    /** (Drawable) The drawable for the image. */
    BASE_ICON(Drawable.class),

    /** (Drawable) The drawable for the image. */
    COLOR_ICON(Drawable.class),

    /** (Drawable) The drawable for the image. */
    MARKER_ICON(Drawable.class);

    /**
     * Fixed per constant when the enum is initialised. It matches the type named in each
     * constant's comment, e.g. Drawable for the three icon attributes.
     */
    private final Class<?> type;

    private NavWorkSmartItemView$Attributes(final Class<?> type)
    {
        this.type = type;
    }

    /**
     * Returns the class given at declaration. BASE_ICON, COLOR_ICON and MARKER_ICON all report
     * Drawable, so the type alone cannot tell them apart.
     */
    @Override
    public Class<?> getType()
    {
        return this.type;
    }
}
