package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Point;

import java.util.List;

/**
 * The list of attributes for the {@link NavSpeedLimitCorrectionView}.
 *
 */
public enum NavSpeedLimitCorrectionView$Attributes implements Model$Attributes {

    /** This attribute is used to show or hide a banner. */
    BANNER(Boolean.class),

    /**
     * A listener for the user interacting with the pan controls.
     */
    PAN_CONTROLS_INTERACTION_LISTENER(NavOnPanControlsListener.class),

    /**
     * Visibility of the pan controls.
     */
    PAN_CONTROLS_VISIBILITY(Visibility.class),

    /**
     * The title text of this view.
     */
    TITLE_TEXT(String.class),

    /**
     * Local/world zoom buttons.
     */
    ZOOM_LISTENER(NavOnZoomListener.class),

    /**
     * The listener to be notified when the viewable map area has changed.
     */
    MAP_VIEWABLE_AREA_LISTENER(NavOnViewableAreaChangedListener.class),

    /**
     * Map tools.
     */
    BUTTON_BAR_ITEM_CLICK_LISTENER(NavOnDirectiveClickedListener.class),

    /**
     * The title of the icon selection popup.
     */
    ICON_SELECTION_POPUP_TITLE_TEXT(CharSequence.class),

    /**
     * The icon that is to be selected in the icon selection popup, an integer
     * that represents the icon index.
     */
    ICON_SELECTION_SELECTED_ICON(Integer.class),

    /**
     * The icon that is to be highlighted (pulsated) in the icon selection popup, an integer
     * that represents the icon index.
     */
    ICON_SELECTION_HIGHLIGHTED_ICON(Integer.class),

    /**
     * The model callback for the icon selection popup.
     */
    ICON_SELECTION_CLICK_LISTENER(NavOnIconSelectionPopupClickedListener.class),

    /**
     * The icon type of the icon shown in the icon selection popup, defined by the current country.
     */
    ICON_SELECTION_ICON_TYPE(NavSpeedLimitView$ShieldType.class),

    /**
     * The state (mode) of the icon selection popup.
     */
    ICON_SELECTION_STATE(NavIconSelectionPopupView$Mode.class),

    /**
     * The list of icons that is displayed in the icon selection popup.
     */
    ICON_SELECTION_ICON_VALUES(List.class),

    /**
     * The index of the "special" icon in the list.
     */
    ICON_SELECTION_SPECIAL_INDEX(Integer.class),

    /**
     * Whether the map context popup should be visible or not.
     * The context popup is the smaller popup that is displayed at the focus area (see
     * also {@link #MAP_CTX_POPUP_FOCUS_POINT}).
     */
    MAP_CTX_POPUP_ACTIVE(Boolean.class),

    /**
     * The map context popup focus point
     */
    MAP_CTX_POPUP_FOCUS_POINT(Point.class),

    /**
     * The map context popup size update listener
     */
    MAP_CTX_POPUP_SIZE_UPDATE_LISTENER(NavOnMapCtxPopupSizeUpdateListener.class),

    /**
     * The list of filtered directive panel items
     */
    BUTTON_BAR_FILTERED_DIRECTIVE_LIST(List.class),

    /** Whether the map scale should visible or not. */
    MAP_SCALE_VIEW_VISIBILITY(Visibility.class),

    /** The map scale to display. */
    MAP_SCALE_VALUE(String.class),

    /** The map scale unit to display. */
    MAP_SCALE_UNIT(String.class),

    /** The length of the scale indicator on the ruler. */
    MAP_SCALE_INDICATOR_LENGTH(Integer.class);

    /**
     * Declared value type per key. The two list keys declare only the raw List, so the element
     * types of ICON_SELECTION_ICON_VALUES and BUTTON_BAR_FILTERED_DIRECTIVE_LIST are not captured
     * by this type.
     */
    private final Class<?> valueType;

    /**
     * ICON_SELECTION_SELECTED_ICON, ICON_SELECTION_HIGHLIGHTED_ICON and
     * ICON_SELECTION_SPECIAL_INDEX are Integer indices into ICON_SELECTION_ICON_VALUES. They only
     * have meaning together with that list and must stay within its size.
     */
    private NavSpeedLimitCorrectionView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Final and shared by all constants. MAP_SCALE_INDICATOR_LENGTH is an Integer length, while
     * MAP_SCALE_VALUE and MAP_SCALE_UNIT are display strings. MAP_CTX_POPUP_FOCUS_POINT takes a
     * Point.
     */
    @Override
    public final Class<?> getType() {
        return valueType;
    }
}
