package com.obsatro.navui.viewkit;

import android.widget.ListAdapter;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnContextualMenuListener;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.controlport.NavOnLongClickListener;
import com.obsatro.navui.controlport.NavOnSelectionChangedListener;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Point;

/**
 * The attributes that can be used by this view.
 */
public enum NavFindThrillingRouteView$Attributes implements Model$Attributes {

    /**
     * The sub title heading. Type {@link CharSequence}.
     */
    TITLE_TEXT(CharSequence.class),

    /**
     * whether the map context popup is to be displayed. Type {@link Boolean}.
     */
    MAP_CONTEXT_POPUP_ACTIVE(Boolean.class),

    /**
     * The center of the map to which the contextual menu is attached. Type {@link Point}.
     */
    MAP_CONTEXT_POPUP_FOCUS_POINT(Point.class),

    /**
     * The type of image on the left hand side of the popup screen. Type {@link
     * NavMapContextPopupView$ImageType}.
     */
    MAP_CONTEXT_POPUP_IMAGE_TYPE(NavMapContextPopupView$ImageType.class),

    /**
     * The label describing the type of place selection chosen. Type {@link CharSequence}.
     */
    MAP_CONTEXT_POPUP_LABEL_TEXT(CharSequence.class),

    /**
     * The sub label type to be displayed in the popup window; one of
     * ADDR/POI/PIN. Type {@link NavMapContextPopupView$SubLabelType}.
     */
    MAP_CONTEXT_POPUP_SUB_LABEL_TYPE(NavMapContextPopupView$SubLabelType.class),

    /**
     * The sub label text to be displayed in the popup window. For an
     * address/POI this should be the road address/name, for a custom
     * pin this should be the description for the pin. Type {@link CharSequence}.
     */
    MAP_CONTEXT_POPUP_SUB_LABEL_TEXT(CharSequence.class),

    /**
     * The sublabel longitude/latitude to be displayed in the popup window.
     * This is only used for SubLabelType.PIN, as such the type determines the
     * format of the string e.g
     * 51°31,2 <DIR> 10°2,2 <DIR> (DDD format)
     * 51°31,2' <DIR> 10°2,2' <DIR> (DDM format)
     * 51°31'51" <DIR > 10°2'13" <DIR> (DDMS format). Type {@link CharSequence}.
     */
    MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE(CharSequence.class),

    /**
     * The straight line distance to the selected place in the appropriate unit
     * depending on the map scale. Type {@link String}.
     */
    MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE(String.class),

    /**
     * The type of unit associated to the straight line distance to the selected place
     * e.g meters/feet/yards etc. Type {@link String}.
     */
    MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT(String.class),

    /**
     * The time to reach the selected place. Type {@link String}.
     */
    MAP_CONTEXT_POPUP_SUB_TIME_VALUE(String.class),

    /**
     * The type of unit associated to the time to reach the selected place e.g
     * seconds/minutes etc. Type {@link String}.
     */
    MAP_CONTEXT_POPUP_SUB_TIME_UNIT(String.class),

    /**
     * The click listener action associated to the popup screen to be executed
     * when it is selected. Type {@link NavOnDirectiveClickedListener}.
     */
    MAP_CONTEXT_POPUP_CLICK_LISTENER(NavOnDirectiveClickedListener.class),

    /**
     * The map context popup is dynamic and changes in size depending on the
     * particular configuration in the launch call flow.
     * This listener provides a mechanism for the popup to be dynamically
     * reported back to the constructing parent e.g to ensure that the new
     * popup size/position never exceeds the existing map viewable area and
     * is therefore constantly visible as part of the popup launch flow.
     * Type {@link NavOnMapCtxPopupSizeUpdateListener}.
     */
    MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER(NavOnMapCtxPopupSizeUpdateListener.class),

    /**
     * The primary action associated to the selected place which should be
     * called when the 'Go' is selected. Type {@link Directive}.
     */
    MAP_CONTEXT_POPUP_PRIMARY_ACTION(Directive.class),

    /**
     * The contextual menu list adapter to be displayed if the popup view
     * supports this function. Type {@link ListAdapter}.
     */
    MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER(ListAdapter.class),

    /**
     * The text describing the speed limit value if the popup is used to display this type. Type {@link String}.
     */
    MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE(String.class),

    /**
     * The shield type for the speedlimit shield currently under focus. Type {@link NavSpeedLimitView$ShieldType}.
     */
    MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE(NavSpeedLimitView$ShieldType.class),

    /**
     * The type of this popup context menu
     * which is one of: PLACE or SPEEDLIMIT or ... Type {@link NavMapContextPopupView$PopupType}.
     */
    MAP_CONTEXT_POPUP_TYPE(NavMapContextPopupView$PopupType.class),

    /**
     * The click lister responsible for the zoom in and out functionality. Type {@link NavOnZoomListener}.
     */
    ZOOM_LISTENER(NavOnZoomListener.class),

    /**
     * The panel controls interaction listener. Type {@link NavOnPanControlsListener}.
     */
    PAN_CONTROLS_INTERACTION_LISTENER(NavOnPanControlsListener.class),

    /**
     * The pan controls visibility. Type {@link Visibility}.
     */
    PAN_CONTROLS_VISIBILITY(Visibility.class),

    /**
     * The ride distance value text format value. Type {@link String}.
     */
    RIDE_DISTANCE_VALUE(String.class),

    /**
     * The ride distance unit text. Type {@link String}.
     */
    RIDE_DISTANCE_UNIT(String.class),

    /**
     * The ride time value text format value. Type {@link String}.
     */
    RIDE_TIME_VALUE(String.class),

    /**
     * The ride time unit text. Type {@link String}.
     */
    RIDE_TIME_UNIT(String.class),

    /**
     * The ride button text. Type {@link CharSequence}.
     */
    RIDE_BUTTON_TEXT(CharSequence.class),

    /**
     * The ride button click listener. Type {@link NavOnClickListener}.
     */
    RIDE_BUTTON_CLICK_LISTENER(NavOnClickListener.class),

    /**
     * The ride button long press click listener. Type {@link NavOnLongClickListener}.
     */
    RIDE_BUTTON_LONG_CLICK_LISTENER(NavOnLongClickListener.class),

    /**
     * The ride button focus state. Type {@link Boolean}.
     */
    RIDE_BUTTON_FOCUS_MODE(Boolean.class),

    /**
     * The ride button enable state. Type {@link Boolean}.
     */
    RIDE_BUTTON_ENABLED(Boolean.class),

    /**
     * The click listener for the command menu button. Type {@link
     * NavOnCommandMenuClickedListener}.
     */
    COMMAND_MENU_BUTTON_CLICK_LISTENER(NavOnCommandMenuClickedListener.class),

    /**
     * The contextual menu list callback. Type {@link NavOnContextualMenuListener}.
     */
    CONTEXTUAL_MENU_LIST_CALLBACK(NavOnContextualMenuListener.class),

    /**
     * The contextual menu list adapter. Type {@link ListAdapter}.
     */
    CONTEXTUAL_MENU_LIST_ADAPTER(ListAdapter.class),

    /**
     * The contextual menu visibility. Type {@link Boolean}..
     */
    CONTEXTUAL_MENU_VISIBILITY(Boolean.class),

    /**
     * The large contextual menu pointer visibility. Type {@link Boolean}..
     */
    CONTEXTUAL_MENU_POINTER_VISIBILITY(Boolean.class),

    /**
     * The offset to which to position the large contextual menu's pointer. Type {@link Integer}.
     */
    CONTEXTUAL_MENU_POINTER_OFFSET(Integer.class),

    /**
     * The index of the selected windiness. Type {@link Integer}.
     */
    WINDINESS_SELECTED_INDEX(Integer.class),

    /** The change listener notified when the selected windiness changed.
     * Type {@link NavOnSelectionChangedListener}.
     */
    WINDINESS_SELECTION_CHANGED_LISTENER(NavOnSelectionChangedListener.class),

    /**
     * The index of the selected hilliness. Type {@link Integer}.
     */
    HILLINESS_SELECTED_INDEX(Integer.class),

    /** The change listener notified when the selected hilliness changed.
     * Type {@link NavOnSelectionChangedListener}.
     */
    HILLINESS_SELECTION_CHANGED_LISTENER(NavOnSelectionChangedListener.class),

    /**
     * The visibility of the set hilliness button.
     */
    SET_HILLINESS_BUTTON_VISIBLE(Boolean.class),

    /**
     * The viewable area listener. Type {@link NavOnViewableAreaChangedListener}.
     */
    MAP_VIEWABLE_AREA_LISTENER(NavOnViewableAreaChangedListener.class),

    /**
     * The map scale view visibility. Type {@link Visibility}.
     */
    MAP_SCALE_VIEW_VISIBILITY(Visibility.class),

    /**
     * The map scale ratio value. Type {@link String}.
     */
    MAP_SCALE_VALUE(String.class),

    /**
     * Map scale unit. Type {@link String}.
     */
    MAP_SCALE_UNIT(String.class),

    /**
     * Map scale indicator length. Type {@link Integer}.
     */
    MAP_SCALE_INDICATOR_LENGTH(Integer.class),

    /**
     * Ends the constant list. MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER and
     * CONTEXTUAL_MENU_LIST_ADAPTER are separate attributes. Both take a ListAdapter, so setting
     * one leaves the other unchanged in the model. Visibility uses three types here:
     * PAN_CONTROLS_VISIBILITY and MAP_SCALE_VIEW_VISIBILITY take Visibility.
     * CONTEXTUAL_MENU_VISIBILITY, CONTEXTUAL_MENU_POINTER_VISIBILITY and
     * SET_HILLINESS_BUTTON_VISIBLE take Boolean. A value of the other kind does not match the
     * declared class. The windiness and hilliness selections are Integer indexes, each paired with
     * its own NavOnSelectionChangedListener.
     */
    ;

    /**
     * The class a model value for this attribute must have. The popup's distance, time and speed
     * limit texts and the ride distance and time texts are Strings. The titles, labels and ride
     * button text are CharSequence, so a String fits both kinds but styled text fits only the
     * latter. MAP_CONTEXT_POPUP_PRIMARY_ACTION takes a Directive from appkit, and the list
     * adapters are Android ListAdapters. This enum therefore depends on both.
     */
    private final Class<?> type;

    /**
     * Runs once per constant when the enum loads; the stored type never changes afterwards.
     */
    private NavFindThrillingRouteView$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Declared final, so no constant body can override it. The class given to the constructor is
     * always what comes back.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }

}
