package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.obsatro.navui.controlport.NavBadgedImage$BadgeHorizontalPosition;
import com.obsatro.navui.controlport.NavBadgedImage$BadgeVerticalPosition;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

/**
 * User interface view object for an item in an {@link NavActionMenuView}. Represents a single operation/action (Menu
 * item) that can cause something to happen.
 */
public interface NavActionMenuItemView extends NavView<NavActionMenuItemView.Attributes> {

    /**
     * The identifiers of the attributes that are applicable to objects of the type NavActionMenuItemView. For each
     * attribute, the return type is mentioned in the JavaDoc.
     */
    enum Attributes implements Model$Attributes {
        /**
         * The identifier for this {@link NavActionMenuItemView}. Note that this only needs to be unique within the
         * action menu that this item is part of.
         */
        ID(String.class),
        /**
         * The type of this item.
         */
        TYPE(ItemType.class),
        /**
         * The state of this item.
         */
        STATE(ItemState.class),
        /**
         * Whether or not this item is a partially visible item. Note that no click action should be performed on this
         * item when set to <code>true</code>.
         */
        PARTIALLY_VISIBLE(Boolean.class),

        /**
         * Text for optional caption. Shown below this {@link NavActionMenuItemView}.
         */
        TEXT(String.class),
        /**
         * Foreground icon used to represent a state of this {@link NavActionMenuItemView} with is general enough to be
         * used in all screen states. For example, when settings interface is active, and also when main menu active,
         * without changing icon.
         */
        BASE_ICON(Drawable.class),
        /**
         * Foreground icon used when the speech view is displayed or when the menu is focused.
         */
        COLOR_ICON(Drawable.class),
        /**
         * Foreground icon used to represent a state of this {@link NavActionMenuItemView}. Only used when current
         * visible activity of the item matches activity of the item. For example, the navigation map interface is the
         * active one, so the item {@link NavActionMenuItemView} for that is going to show us how to get into settings
         * interface from there.
         */
        MARKER_ICON(Drawable.class),
        /**
         * Text used for icon badge. Overlapping in the upper right corner of this {@link NavActionMenuItemView}.
         */
        BADGE_TEXT(String.class),
        /**
         * Foreground icon used for icon badge. Overlapping in the upper right corner of this
         * {@link NavActionMenuItemView}.
         */
        BADGE_CONTENTS_ICON(Drawable.class),
        /**
         * Background color used for icon badge. Overlapping in the upper right corner of this
         * {@link NavActionMenuItemView}.
         */
        BADGE_BACKGROUND_COLOR(Integer.class),
        /**
         * Visibility of this item's badge.
         */
        BADGE_VISIBILITY(com.obsatro.navui.controlport.Visibility.class),
        /**
         * Horizontal position of icon badge. Overlaps in the upper right corner of this {@link NavActionMenuItemView}.
         */
        BADGE_HORIZONTAL_POSITION(NavBadgedImage$BadgeHorizontalPosition.class),
        /**
         * Vertical position of icon badge. Overlaps in the upper right corner of this {@link NavActionMenuItemView}.
         */
        BADGE_VERTICAL_POSITION(NavBadgedImage$BadgeVerticalPosition.class),
        /**
         * Has focus.
         */
        FOCUS_MODE(Boolean.class),

        /**
         * The edit mode of this action item. The mode determines how this action item is displayed, and what options
         * are available.
         */
        EDIT_MODE(EditMode.class),
        /**
         * Whether or not the increase priority button is enabled.
         */
        INCREASE_PRIORITY_ENABLED(Boolean.class),
        /**
         * Whether or not the decrease priority button is enabled.
         */
        DECREASE_PRIORITY_ENABLED(Boolean.class),
        /**
         * Listener for the increase priority button.
         */
        INCREASE_PRIORITY_LISTENER(NavOnClickListener.class),
        /**
         * Listener for the decrease priority button.
         */
        DECREASE_PRIORITY_LISTENER(NavOnClickListener.class);

        /**
         * BADGE_VISIBILITY names com.obsatro.navui.controlport.Visibility in full.
         * BADGE_BACKGROUND_COLOR holds a boxed Integer. EDIT_MODE refers to this interface's own
         * five-value EditMode, not NavActionMenuView.EditMode.
         */
        private final Class<?> valueType;

        /**
         * The class passed by each constant becomes the value getType returns, so it must match
         * the type stated in that constant's javadoc.
         */
        private Attributes(Class<?> valueType) {
            this.valueType = valueType;
        }

        /**
         * Reports the value class chosen in the constructor call for this constant.
         */
        @Override
        public final Class<?> getType() {
            return valueType;
        }
    }

    /**
     * The type of the {@link NavActionMenuItemView}.
     */
    enum ItemType {
        /**
         * Primary item. Primary items are shown immediately. Secondary (or overflow) items are shown when this item is
         * selected in EDIT mode.
         */
        PRIMARY(0),
        /**
         * Secondary (overflow) item. These items are shown when a primary item is selected in EDIT mode.
         */
        SECONDARY(1);

        /**
         * Explicit code kept apart from ordinal(): PRIMARY is 0 and SECONDARY is 1. There is no
         * reverse lookup for it, unlike NavActionMenuView.EditMode.fromInt.
         */
        private final int value;

        private ItemType(int val) {
            value = val;
        }

        /**
         * Returns the fixed code, not ordinal(). The two coincide today, but reordering the
         * constants would change only ordinal().
         */
        public final int intValue() {
            return value;
        }
    }

    /**
     * The view state of a {@link NavActionMenuItemView}.
     */
    enum ItemState {
        /**
         * The item is in the normal state. This is the default value.
         */
        NORMAL,
        /**
         * The item is pressed, i.e. the user is touching it.
         */
        PRESSED,
        /**
         * The item is disabled. It can't accept interaction, and its contents will generally be greyed out.
         */
        DISABLED
    }

    /**
     * The currently set edit mode of a {@link NavActionMenuItemView}.
     */
    enum EditMode {
        /**
         * The item and all its children are in a disabled state.
         */
        DISABLED,
        /**
         * The item and its children are enabled, but not in edit or move mode.
         */
        NONE,
        /**
         * This item is selected in edit mode. The item will show the buttons for moving the item and selecting the
         * overflow items.
         */
        EDIT,
        /**
         * This item is currently in 'move' mode. This item is not selected in edit mode, but another item is being
         * moved. Therefore this item will be hidden, to indicate the potential future location of the selected item.
         * When focused, a 'select' button is shown, and no other buttons.
         */
        MOVE_UNSELECTED,
        /**
         * This item is currently in 'move' mode. The item that is currently being moved will be selected and show two
         * buttons. One button to move this item 'up or left', and another button to move this item 'down or right',
         * depending on how the action menu is aligned (horizontal or vertical). The buttons that will move the item
         * will be hidden, to allow the item to indicate the potential new location when the selected item ends up on
         * its border.
         */
        MOVE_SELECTED
    }

    /**
     * Returns the offset of the content of this item inside this item. One use case is, that this offset can be used by
     * a finger navigation route presenter to provide a nice zoom effect of this item.
     * 
     * @return offset
     */
    Point getContentOffset();

    /**
     * Gets the {@link View}s that are bound to this {@link NavActionMenuItemView}.
     * 
     * @return views The views bound to this object
     */
    View[] getOverspillViews();

    /**
     * Recycles this {@link NavActionMenuItemView}. Recycling should be performed by the view when it has been removed
     * from a view hierarchy, if it won't be reused.
     */
    void recycle();
}
