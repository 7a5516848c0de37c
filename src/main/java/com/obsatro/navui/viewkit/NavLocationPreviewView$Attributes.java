package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Point;

/**
 * Defines the capabilities of the attribute composition for the
 * {@link NavLocationPreviewView} model. Attribute composition can be used in
 * combination with a model definition that lists all possible attributes. In the list of
 * attributes below, these model definitions are indicated.
 */
public enum NavLocationPreviewView$Attributes implements Model$Attributes {

    /** Shows the over all confirmation banner */
    BANNER(Boolean.class),

    /** Text to show in the title bar */
    TITLE_TEXT(String.class),

    /** Listener to handle the pan controls events */
    PAN_CONTROLS_INTERACTION_LISTENER(NavOnPanControlsListener.class),

    /** Set's the pan controls visibility: visible/hidden */
    PAN_CONTROLS_VISIBILITY(Visibility.class),

    /** Image to show in the title bar */
    TITLE_IMAGE(Drawable.class),

    /** Show / Hide the map context popup bubble */
    MAP_CONTEXT_POPUP_ACTIVE(Boolean.class),

    /** The focus point of the map for the map context popup */
    MAP_CONTEXT_POPUP_FOCUS_POINT(Point.class),

    /** The image type of the map context popup */
    MAP_CONTEXT_POPUP_IMAGE_TYPE(NavMapContextPopupView$ImageType.class),

    /** The label of the map context popup */
    MAP_CONTEXT_POPUP_LABEL_TEXT(CharSequence.class),

    /** The primary road shield type of the map context popup */
    MAP_CONTEXT_POPUP_PRIMARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),

    /** The primary road shield text of the map context popup */
    MAP_CONTEXT_POPUP_PRIMARY_ROAD_SHIELD_TEXT(String.class),

    /** The secondary road shield type of the map context popup */
    MAP_CONTEXT_POPUP_SECONDARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),

    /** The secondary road shield text of the map context popup */
    MAP_CONTEXT_POPUP_SECONDARY_ROAD_SHIELD_TEXT(String.class),

    /** The exit number of the map context popup */
    MAP_CONTEXT_POPUP_EXIT_NUMBER(String.class),

    /** The exit text of the map context popup */
    MAP_CONTEXT_POPUP_EXIT_TEXT(String.class),

    /** The exit type of the map context popup */
    MAP_CONTEXT_POPUP_EXIT_DRAWABLE_TYPE(NavRoadExitView.ExitType.class),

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

    /** List adapter to the expanded view of the context menu button in the map context popup */
    MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER(ListAdapter.class),

    /** The listener to perform an action on zoom in / out */
    ZOOM_LISTENER(NavOnZoomListener.class),

    /** Map's viewable area change listener */
    MAP_VIEWABLE_AREA_LISTENER(NavOnViewableAreaChangedListener.class),

    /** Show / Hide the context menu of the map context popup */
    MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN(Boolean.class),

    /** Speed limit sign value of the map context popup */
    MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE(String.class),

    /** Speed limit sign shield type of the map context popup */
    MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE(NavSpeedLimitView$ShieldType.class),

    /** Type of the map context popup */
    MAP_CONTEXT_POPUP_TYPE(NavMapContextPopupView$PopupType.class),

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
     * Value class per constant. Several constants share a class, such as the four String sub
     * distance and sub time fields. MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE is declared as
     * CharSequence, so that value is held as text, not as a numeric type.
     */
    private final Class<?> valueType;

    /**
     * Called once per constant, in declaration order, while the enum class is initialised. Adding
     * a constant only needs a class argument. Removing or reordering constants changes ordinal()
     * and the order of values() for any code that relies on position.
     */
    private NavLocationPreviewView$Attributes(Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Scalar values report wrapper types: BANNER and MAP_CONTEXT_POPUP_ACTIVE give Boolean.class,
     * and MAP_SCALE_INDICATOR_LENGTH gives Integer.class, not the primitive classes.
     * PAN_CONTROLS_VISIBILITY and MAP_SCALE_VIEW_VISIBILITY both give Visibility.class. Because
     * the field is final, every call returns the same object.
     */
    @Override
    public final Class<?> getType() {
        return this.valueType;
    }
}
