package com.obsatro.navui.sigappkit;

import android.widget.ListAdapter;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.viewkit.NavIconSelectionPopupView;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$PopupType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$SubLabelType;
import com.obsatro.navui.viewkit.NavOnIconSelectionPopupClickedListener;
import com.obsatro.navui.viewkit.NavOnMapCtxPopupClickedListener;
import com.obsatro.navui.viewkit.NavOnMapCtxPopupSizeUpdateListener;
import com.obsatro.navui.viewkit.NavOnPanControlsListener;
import com.obsatro.navui.viewkit.NavOnZoomListener;
import com.obsatro.navui.viewkit.NavRoadExitView;
import com.obsatro.navui.viewkit.NavRoadInfoView$RoadShieldType;
import com.obsatro.navui.viewkit.NavSpeedLimitView;
import com.obsatro.navui.viewkit.Visibility;

import java.util.List;
import com.obsatro.navui.viewkit.NavIconSelectionPopupView$Mode;
import com.obsatro.navui.viewkit.NavSpeedLimitView$ShieldType;

/**
 * Map screen model attributes.
 */
public enum SigBaseMapScreen$MapScreenAttributes implements Model$Attributes {
    /** context popup active, TRUE /FALSE */
    MAP_CONTEXT_POPUP_ACTIVE(Boolean.class),
    /** the coordinates of the focus point in the map context popup: Point */
    MAP_CONTEXT_POPUP_FOCUS_POINT(Point.class),
    /** The type of the shown image: NavMapContextPopupView$ImageType */
    MAP_CONTEXT_POPUP_IMAGE_TYPE(NavMapContextPopupView$ImageType.class),
    /** The main label to be shown in the map context popup: CharSequence */
    MAP_CONTEXT_POPUP_LABEL_TEXT(CharSequence.class),
    /** The primary road shield type to be shown in the map context popup: NavRoadInfoView$RoadShieldType */
    MAP_CONTEXT_POPUP_PRIMARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),
    /** The primary road shield text to be shown in the map context popup: String */
    MAP_CONTEXT_POPUP_PRIMARY_ROAD_SHIELD_TEXT(String.class),
    /** The secondary road shield type to be shown in the map context popup: NavRoadInfoView$RoadShieldType */
    MAP_CONTEXT_POPUP_SECONDARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),
    /** The secondary road shield text to be shown in the map context popup: String */
    MAP_CONTEXT_POPUP_SECONDARY_ROAD_SHIELD_TEXT(String.class),
    /** The highway exit number to be shown in the map context popup: String */
    MAP_CONTEXT_POPUP_EXIT_NUMBER(String.class),
    /** The highway exit text to be shown in the map context popup: String */
    MAP_CONTEXT_POPUP_EXIT_TEXT(String.class),
    /** The highway exit drawable type to be shown in the map context popup: NavRoadExitView.ExitType */
    MAP_CONTEXT_POPUP_EXIT_DRAWABLE_TYPE(NavRoadExitView.ExitType.class),
    /** The secondary label subtype to be shown in the map context popup as meta-information: NavMapContextPopupView$SubLabelType */
    MAP_CONTEXT_POPUP_SUB_LABEL_TYPE(NavMapContextPopupView$SubLabelType.class),
    /** The secondary label to be shown in the map context popup as meta-information: CharSequence */
    MAP_CONTEXT_POPUP_SUB_LABEL_TEXT(CharSequence.class),
    /** The longitude text to be shown in the map context popup as meta-information: CharSequence */
    MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE(CharSequence.class),
    /** The (distance) value to be shown as data in the map context popup: String */
    MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE(String.class),
    /** The distance value's unit to be shown as data in the map context popup: String */
    MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT(String.class),
    /** The (time) value to be shown as data in the map context popup: String */
    MAP_CONTEXT_POPUP_SUB_TIME_VALUE(String.class),
    /** The time value's unit to be shown as data in the map context popup: String */
    MAP_CONTEXT_POPUP_SUB_TIME_UNIT(String.class),
    /** NavOnMapCtxPopupSizeUpdateListener to inform how large and where the view ends up on the screen */
    MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER(NavOnMapCtxPopupSizeUpdateListener.class),
    /** NavOnDirectiveClickedListener to set on the main area of the map popup */
    MAP_CONTEXT_POPUP_CLICK_LISTENER(NavOnDirectiveClickedListener.class),
    /** Directive to add as an 'enhanced' icon in the map popup */
    MAP_CONTEXT_POPUP_PRIMARY_ACTION(Directive.class),
    /** The list adapter with the context menu to be set in the MapCtxPopupView */
    MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER(ListAdapter.class),
    /** The speed limit value to show in a speed limit shield in the popup */
    MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE(String.class),
    /** The shield type of the speed limit */
    MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE(NavSpeedLimitView$ShieldType.class),
    /** The popup type of the map popup: NavMapContextPopupView$PopupType */
    MAP_CONTEXT_POPUP_TYPE(NavMapContextPopupView$PopupType.class),
    /** visibility of pan controls: Visibility */
    PAN_CONTROLS_VISIBILITY(Visibility.class),
    /** per control highlight listener for pan controls */
    PAN_CONTROLS_INTERACTION_LISTENER(NavOnPanControlsListener.class),
    /** listener for clicks on the zoom controls */
    ZOOM_LISTENER(NavOnZoomListener.class),
    /** True if the map context popup menu is displayed */
    MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN(Boolean.class),
    /**
     * Click listener attached to the whole view. Responsible for
     * handling clicks when the context menu is open.
     */
    MAP_CONTEXT_POPUP_VIEW_CLICK_LISTENER(NavOnMapCtxPopupClickedListener.class),
    /** the text for the title, e.g. the POI name */
    ICON_SELECTION_POPUP_TITLE_TEXT(CharSequence.class),
    /** the value of the currently selected icon, e.g. speed limit of 80 */
    ICON_SELECTION_SELECTED_ICON(Integer.class),
    /** the value of the icon that can be highlighted over the current value */
    ICON_SELECTION_HIGHLIGHTED_ICON(Integer.class),
    /** listener to know when an icon has been selected for correcting */
    ICON_SELECTION_CLICK_LISTENER(NavOnIconSelectionPopupClickedListener.class),
    /** the shield type of the icons */
    ICON_SELECTION_ICON_TYPE(NavSpeedLimitView$ShieldType.class),
    /** the list of values for the icons */
    ICON_SELECTION_ICON_VALUES(List.class),
    /** the position of an icon that has a special drawable */
    ICON_SELECTION_SPECIAL_INDEX(Integer.class),
    /** the mode of the icon selection popup */
    ICON_SELECTION_STATE(NavIconSelectionPopupView$Mode.class),
    /** Whether the locked screen mode is enabled */
    LOCKED_MODE(Boolean.class),
    /** Whether the safe drive mode is enabled */
    SAFE_DRIVE_MODE(Boolean.class),
    /** What to show in the alternative route messagebox. */
    ALTERNATIVE_ROUTE_MESSAGE_QUESTION(String.class),
    /** The visibility of the map scale view. */
    MAP_SCALE_VIEW_VISIBILITY(Visibility.class),
    /** The map scale value. */
    MAP_SCALE_VALUE(String.class),
    /** The map scale unit. */
    MAP_SCALE_UNIT(String.class),
    /** The map scale indicator length. */
    MAP_SCALE_INDICATOR_LENGTH(Integer.class);

    /**
     * The value class a model entry for this attribute holds. It must match the put call used on
     * it, for example putInt for MAP_SCALE_INDICATOR_LENGTH and putEnum with Visibility for
     * MAP_SCALE_VIEW_VISIBILITY.
     */
    private final Class<?> type;

    /**
     * Part of Model$Attributes, so the model can find out which value class each attribute
     * carries.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }

    /**
     * Each constant gives its value class here. A new attribute needs the class the map screen and
     * its views store under it: LOCKED_MODE and SAFE_DRIVE_MODE hold a Boolean, while
     * ALTERNATIVE_ROUTE_MESSAGE_QUESTION holds one of two strings chosen by updateLockedMode().
     */
    SigBaseMapScreen$MapScreenAttributes(final Class<?> typeParameter) {
        type = typeParameter;
    }

}
