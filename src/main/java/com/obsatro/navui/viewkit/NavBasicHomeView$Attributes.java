package com.obsatro.navui.viewkit;

import android.widget.ListAdapter;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavOnLongClickListener;
import com.obsatro.navui.controlport.NavOnToggleChangeListener;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Point;

/**
 * Attributes of the basic home view, grouped by area: main menu, map context popup, search bar,
 * recenter button, ETA display and status button. Visibility is not keyed uniformly:
 * MENU_VISIBILITY, STATUS_BUTTON_VISIBLE, ETA_CONTENTS_VISIBLE and ETA_BAR_DELAY_VISIBILE take
 * Boolean, while RECENTER_BUTTON_VISIBILITY takes Visibility. Distances, times and delays are
 * split into a String value and a String unit, e.g. REMAINING_DISTANCE_VALUE "12" with
 * REMAINING_DISTANCE_UNIT "km". ARRIVAL_TIME_VALUE is instead accompanied by ARRIVAL_TIME_FORMAT
 * and ARRIVAL_TIME_ZONE, both Strings. MAIN_MENU_SELECTED holds the checked state that
 * MAIN_MENU_CLICK_LISTENER reports toggles of.
 */
public enum NavBasicHomeView$Attributes implements Model$Attributes {
    /**
     * The visibility of the main menu.
     *
     * @key-type Boolean
     */
    MENU_VISIBILITY(Boolean.class),

    /**
     * The ListAdapter that provides the menu items.
     *
     * @key-type ListAdapter
     */
    MENU_ADAPTER(ListAdapter.class),

    /**
     * The listener for events from this {@link NavBasicHomeView}'s main menu.
     *
     * @key-type NavOnListListener
     */
    MENU_CALLBACK(NavOnListListener.class),

    /**
     * This property contains the mode we are currently in.
     *
     * @key-type Boolean
     */
    INTERACTIVE_MODE(Boolean.class),

    /**
     * This listener will fire if the viewable area on the map is changed.
     *
     * @key-type NavOnViewableAreaChangedListener
     */
    MAP_VIEWABLE_AREA_LISTENER(NavOnViewableAreaChangedListener.class),

    /**
     * The "checked state" of the main menu.
     * <p>
     * More information can be found at {@link #MAIN_MENU_CLICK_LISTENER}.
     *
     * @key-type Boolean
     */
    MAIN_MENU_SELECTED(Boolean.class),

    /**
     * Listen for toggle events from the main menu.
     * <p>
     * The current state can be retrieved with {@link #MAIN_MENU_SELECTED}.
     *
     * @key-type NavOnToggleChangeListener
     */
    MAIN_MENU_CLICK_LISTENER(NavOnToggleChangeListener.class),

    /**
     * Listen for long click events from the main menu.
     *
     * @key-type NavOnLongClickListener
     */
    MAIN_MENU_LONG_CLICK_LISTENER(NavOnLongClickListener.class),

    /**
     * This property indicates whether or not the context popup is currently shown.
     *
     * @key-type Boolean
     */
    MAP_CONTEXT_POPUP_ACTIVE(Boolean.class),

    /**
     * This property contains the focus point of the context popup, i.e. the point for
     * which the popup contains information.
     *
     * @key-type Point
     */
    MAP_CONTEXT_POPUP_FOCUS_POINT(Point.class),

    /**
     * The image type that should be used in the context popup.
     *
     * @key-type ImageType
     */
    MAP_CONTEXT_POPUP_IMAGE_TYPE(NavMapContextPopupView$ImageType.class),

    /**
     * The text that should be used as the label text in context popup.
     *
     * @key-type CharSequence
     */
    MAP_CONTEXT_POPUP_LABEL_TEXT(CharSequence.class),

    /**
     * The type of SubLabel to be shown in the context popup.
     *
     * @key-type SubLabelType
     */
    MAP_CONTEXT_POPUP_SUB_LABEL_TYPE(NavMapContextPopupView$SubLabelType.class),

    /**
     * The sub-label text in the context popup.
     *
     * @key-type CharSequence
     */
    MAP_CONTEXT_POPUP_SUB_LABEL_TEXT(CharSequence.class),

    /**
     * The sub-label longitude value to be set in the context popup.
     *
     * @key-type CharSequence
     */
    MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE(CharSequence.class),

    /**
     * The value of the distance to display in the context popup.
     *
     * @key-type String
     */
    MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE(String.class),

    /**
     * The unit of distance to display in the context popup (e.g. "km").
     *
     * @key-type String
     */
    MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT(String.class),

    /**
     * The value of the time to display in the context popup.
     *
     * @key-type String
     */
    MAP_CONTEXT_POPUP_SUB_TIME_VALUE(String.class),

    /**
     * The unit of time to display in the context popup (e.g. "minutes").
     *
     * @key-type String
     */
    MAP_CONTEXT_POPUP_SUB_TIME_UNIT(String.class),

    /**
     * A listener for changes in the size of the map context popup view.
     *
     * @key-type NavOnMapCtxPopupSizeUpdateListener
     */
    MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER(NavOnMapCtxPopupSizeUpdateListener.class),

    /**
     * Listener for click events on the map context popup.
     *
     * @key-type NavOnDirectiveClickedListener
     */
    MAP_CONTEXT_POPUP_CLICK_LISTENER(NavOnDirectiveClickedListener.class),

    /**
     * The main action for the map context popup.
     *
     * @key-type Directive
     */
    MAP_CONTEXT_POPUP_PRIMARY_ACTION(Directive.class),

    /**
     * The map context popup context menu list adapter.
     *
     * @key-type ListAdapter
     */
    MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER(ListAdapter.class),

    /**
     * The map context popup context menu open state.
     *
     * @key-type Boolean
     */
    MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN(Boolean.class),

    /**
     * The map context popup speed limit value.
     *
     * @key-type String
     */
    MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE(String.class),

    /**
     * The map context popup speed limit shield type.
     *
     * @key-type ShieldType
     */
    MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE(NavSpeedLimitView$ShieldType.class),

    /**
     * The type of map context popup to show.
     *
     * @key-type PopupType
     */
    MAP_CONTEXT_POPUP_TYPE(NavMapContextPopupView$PopupType.class),

    /**
     * Listener for click events on the map context popup.
     *
     * @key-type NavOnMapCtxPopupClickedListener
     */
    MAP_CONTEXT_POPUP_VIEW_CLICK_LISTENER(NavOnMapCtxPopupClickedListener.class),

    /**
     * The text displayed inside the search bar.
     *
     * @key-type String
     */
    SEARCH_BAR_HINT(String.class),

    /**
     * The listener for click events from the search bar.
     *
     * @key-type NavOnClickListener
     */
    SEARCH_BAR_CLICK_LISTENER(NavOnClickListener.class),

    /**
     * This property controls the visibility of the recenter button.
     *
     * @key-type Visibility
     */
    RECENTER_BUTTON_VISIBILITY(Visibility.class),

    /**
     * The listener to receive clicks fired by the recenter button.
     *
     * @key-type NavOnClickListener
     */
    RECENTER_BUTTON_LISTENER(NavOnClickListener.class),

    /**
     * The time/distance mode which should be displayed in the ETA view.
     *
     * @key-type EtaPanelTimeDistanceMode
     */
    TIME_DISTANCE_MODE(NavEtaView$EtaPanelTimeDistanceMode.class),

    /**
     * Shows the absolute arrival time.
     *
     * @key-type String
     */
    ARRIVAL_TIME_VALUE(String.class),

    /**
     * Whether the time used for {@link #ARRIVAL_TIME_VALUE} is represented in 12hour or 24hour.
     *
     * @key-type String
     */
    ARRIVAL_TIME_FORMAT(String.class),

    /**
     * Absolute arrival time timezone.
     * Used on {@link #ARRIVAL_TIME_VALUE}
     *
     * @key-type String
     */
    ARRIVAL_TIME_ZONE(String.class),

    /**
     * Shows the remaining distance value.
     *
     * @key-type String
     */
    REMAINING_DISTANCE_VALUE(String.class),

    /**
     * Remaining distance unit.<br/>
     * <br/>
     * Used on {@link #REMAINING_DISTANCE_VALUE}
     *
     * @key-type String
     */
    REMAINING_DISTANCE_UNIT(String.class),

    /**
     * Shows the remaining duration value.
     *
     * @key-type String
     */
    REMAINING_TIME_VALUE(String.class),

    /**
     * Remaining duration unit.<br/>
     * <br/>
     * Used on {@link #REMAINING_TIME_VALUE}
     *
     * @key-type String
     */
    REMAINING_TIME_UNIT(String.class),

    /**
     * Shows the total delay value.
     *
     * @key-type String
     */
    TOTAL_DELAY_VALUE(String.class),

    /**
     * Total delay unit.<br/>
     * <br/>
     * Used on {@link #TOTAL_DELAY_VALUE}
     *
     * @key-type String
     */
    TOTAL_DELAY_UNIT(String.class),

    /**
     * Set where you want to receive events from this view.
     *
     * @key-type NavOnClickListener
     */
    CLICK_LISTENER(NavOnClickListener.class),

    /** The listener for the connection status button click */
    STATUS_BUTTON_LISTENER(NavOnClickListener.class),

    /**
     * The connected/disconnected status for the status button
     *
     * @key-type StatusIconMode
     */
    STATUS_BUTTON_ICON_MODE(NavBasicHomeView$StatusIconMode.class),

    /**
     * The mode of the eta bar.
     *
     * @key-type EtaBarMode
     */
    ETA_BAR_MODE(NavEtaView$EtaBarMode.class),

    /**
     * The ETA bar icon to display.
     *
     * @key-type Integer
     */
    ETA_BAR_ICON(Integer.class),

    /**
     * Whether the eta bar delay is visible or not.
     *
     * @key-type Boolean
     */
    ETA_BAR_DELAY_VISIBILE(Boolean.class),

    /**
     * The value of the progress bar in the eta bar.
     *
     * @key-type String
     */
    ETA_BAR_PROGRESS_BAR_VALUE(String.class),

    /**
     * Whether the status button is visible or not.
     *
     * @key-type Boolean
     */
    STATUS_BUTTON_VISIBLE(Boolean.class),

    /**
     * Whether the eta contents are visible or not.
     *
     * @key-type Boolean
     */
    ETA_CONTENTS_VISIBLE(Boolean.class);

    /**
     * The context popup has two click keys with different listener types.
     * MAP_CONTEXT_POPUP_CLICK_LISTENER takes a NavOnDirectiveClickedListener and sits beside
     * MAP_CONTEXT_POPUP_PRIMARY_ACTION, a Directive. MAP_CONTEXT_POPUP_VIEW_CLICK_LISTENER takes a
     * NavOnMapCtxPopupClickedListener. The sub-label longitude is a CharSequence, so coordinates
     * arrive as text, not as numbers. ETA_BAR_ICON is an Integer and ETA_BAR_PROGRESS_BAR_VALUE a
     * String; this enum assigns no range or meaning to either.
     */
    NavBasicHomeView$Attributes(Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Final, so no constant can supply a body that reports a type other than the one given to the
     * constructor.
     */
    @Override
    public final Class<?> getType() {
        return this.valueType;
    }

    /**
     * Reordering or inserting constants changes their ordinal() and the order of values(); the
     * declared types do not depend on position.
     */
    private final Class<?> valueType;
}
