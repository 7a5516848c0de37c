package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Point;

import java.util.List;

/**
 * The attributes that can be used by a NavIconSelectionPopupView.
 */
public enum NavIconSelectionPopupView$Attributes implements Model$Attributes {

    /**
     * Whether the popup window is active. Type {@link Boolean}.
     */
    ACTIVE(Boolean.class),

    /**
     * The center of the map to which the contextual menu is attached Type {@link Point}.
     */
    FOCUS_POINT(Point.class),

    /**
     * The title to be associated with the main heading area of the popup (optional(1)). Type {@link CharSequence}.
     */
    TITLE_TEXT(CharSequence.class),

    /**
     * The dynamic size update listener to be associated with the popup window Type {@link NavOnMapCtxPopupSizeUpdateListener}.
     */
    SIZE_UPDATE_LISTENER(NavOnMapCtxPopupSizeUpdateListener.class),

    /**
     * The selected icon to be associated with the current popup window type
     * Type {@link Integer}.
     */
    SELECTED_ICON(Integer.class),

    /**
     * The highlighted icon to be associated with the current popup window type
     * Type {@link Integer}.
     */
    HIGHLIGHTED_ICON(Integer.class),

    /**
     * The onclick listener to be associated with the popup window
     * Type {@link NavOnIconSelectionPopupClickedListener}.
     */
    ICON_CLICK_LISTENER(NavOnIconSelectionPopupClickedListener.class),

    /**
     * The type of shield associated with the current icon panel
     * Type {@link NavSpeedLimitView$ShieldType}.
     */
    ICON_TYPE(NavSpeedLimitView$ShieldType.class),

    /**
     * List of icon values / resources used by the icon entry window of the required panel
     * type (use null for a 'blank' entry if array non-linearity is required)
     * Type {@link List <Integer>}.
     */
    ICON_VALUES(List.class),

    /**
     * The index within the icon list of the icon which is has special handling for selection changes
     * (in the example use for POI avoid types, this would be the index for 'no preference')
     * Type {@link Integer}.
     */
    SPECIAL_INDEX(Integer.class),

    /**
     * The mode of presentation of the icon selection window; one of:FULL/COMPACT
     * Type {@link NavIconSelectionPopupView$Mode}.
     */
    STATE(NavIconSelectionPopupView$Mode.class),

    /**
     * Ends the constant list. ICON_VALUES stores the raw List class, so element types are not
     * checked here. Per its doc the entries are Integers and may be null for blank slots.
     * SPECIAL_INDEX is an index into that same list. STATE takes a NavIconSelectionPopupView$Mode.
     */
    ;

    /**
     * The class a model value for this attribute must have. ICON_TYPE reuses
     * NavSpeedLimitView$ShieldType rather than a type of its own.
     */
    private final Class<?> type;

    private NavIconSelectionPopupView$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Declared final, so no constant can override it. The class given to the constructor is always
     * what comes back.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }

}
