package com.obsatro.navui.viewkit;

import android.widget.ListAdapter;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Point;

/**
 * Defines the capabilities of the attribute composition for the
 * {@link NavLocationSelectionView} model. Attribute composition can be used in
 * combination with a model definition that lists all possible attributes. In the list of
 * attributes below, these model definitions are indicated.
 */
public enum NavLocationSelectionView$Attributes implements Model$Attributes {

    /** Show / Hide the map context popup bubble */
    MAP_CONTEXT_POPUP_ACTIVE(Boolean.class),

    /** The focus point of the map for the map context popup */
    MAP_CONTEXT_POPUP_FOCUS_POINT(Point.class),

    /** The image type of the map context popup */
    MAP_CONTEXT_POPUP_IMAGE_TYPE(NavMapContextPopupView$ImageType.class),

    /** The label of the map context popup */
    MAP_CONTEXT_POPUP_LABEL_TEXT(CharSequence.class),

    /** The sub label type of the map context popup */
    MAP_CONTEXT_POPUP_SUB_LABEL_TYPE(NavMapContextPopupView$SubLabelType.class),

    /** The sub label text of the map context popup */
    MAP_CONTEXT_POPUP_SUB_LABEL_TEXT(CharSequence.class),

    /** The sub label longitude of the map context popup */
    MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE(CharSequence.class),

    /** The sub distance value of the map context popup */
    MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE(String.class),

    /** The sub distance unit of the map context popup */
    MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT(String.class),

    /** The sub time value of the map context popup */
    MAP_CONTEXT_POPUP_SUB_TIME_VALUE(String.class),

    /** The sub time unit of the map context popup */
    MAP_CONTEXT_POPUP_SUB_TIME_UNIT(String.class),

    /** The listener to be called when the size of the map context popup is changed */
    MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER(NavOnMapCtxPopupSizeUpdateListener.class),

    /**
     * Listener to handle events on the map context popup buttons.
     */
    MAP_CONTEXT_POPUP_CLICK_LISTENER(NavOnDirectiveClickedListener.class),

    /** Directive that contains the primary action button details */
    MAP_CONTEXT_POPUP_PRIMARY_ACTION(Directive.class),

    /** List adapter to the context menu button in the map context popup */
    MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER(ListAdapter.class),

    /** Speed limit sign value of the map context popup */
    MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE(String.class),

    /** Speed limit sign shield type of the map context popup */
    MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE(NavSpeedLimitView$ShieldType.class),

    /** Type of the map context popup */
    MAP_CONTEXT_POPUP_TYPE(NavMapContextPopupView$PopupType.class),

    /** Title text of the location selection view */
    TITLE_TEXT(String.class),

    /** The listener to perform an action on zoom in / out */
    ZOOM_LISTENER(NavOnZoomListener.class),

    /** Listener to handle the pan controls events */
    PAN_CONTROLS_INTERACTION_LISTENER(NavOnPanControlsListener.class),

    /** Set's the pan controls visibility: visible/hidden */
    PAN_CONTROLS_VISIBILITY(Visibility.class),

    /** Map's viewable area change listener */
    MAP_VIEWABLE_AREA_LISTENER(NavOnViewableAreaChangedListener.class),

    /** Text that appears on the search button. */
    SEARCH_BUTTON_TEXT(CharSequence.class),

    /** Listener that will fire if the user touches the search button. */
    SEARCH_BUTTON_CLICK_LISTENER(NavOnClickListener.class),

    /** Set's the map scale view visibility: visible/hidden */
    MAP_SCALE_VIEW_VISIBILITY(Visibility.class),

    /** Scale text (value type: <code>String</code>) */
    MAP_SCALE_VALUE(String.class),

    /** Scale unit (value type: <code>String</code>) */
    MAP_SCALE_UNIT(String.class),

    /**
     * Scale indicator length
     */
    MAP_SCALE_INDICATOR_LENGTH(Integer.class);

    /**
     * Value class for the constant. Names like MAP_CONTEXT_POPUP_ACTIVE also occur in
     * NavLocationPreviewView$Attributes, but that is a separate enum type. Constants with equal
     * names there and here are not equal, and their types are set independently.
     */
    private final Class<?> valueType;

    /**
     * Each constant passes one class and primitives are not used. Flags such as
     * MAP_CONTEXT_POPUP_ACTIVE are Boolean.class, and MAP_SCALE_INDICATOR_LENGTH is Integer.class.
     */
    private NavLocationSelectionView$Attributes(Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * The field is final and fixed at construction, so repeated calls return the same Class.
     * SEARCH_BUTTON_CLICK_LISTENER gives NavOnClickListener.class, while
     * MAP_CONTEXT_POPUP_CLICK_LISTENER gives NavOnDirectiveClickedListener.class, so the two
     * attributes declare different listener types.
     */
    @Override
    public final Class<?> getType() {
        return this.valueType;
    }
}
