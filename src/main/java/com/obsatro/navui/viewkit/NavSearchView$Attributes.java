package com.obsatro.navui.viewkit;

import android.widget.ListAdapter;

import com.obsatro.navui.appkit.AddressOptions;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavInputField$InputFieldMode;
import com.obsatro.navui.controlport.NavInputField$InputFieldType;
import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavSpecialButton;
import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Point;

import java.util.List;

/**
 * Keys for the search view's model. Each constant fixes the class its value must have, and getType
 * reports that class. values() and ordinal() follow declaration order, so inserting a constant
 * shifts the ordinal of every later one. Many keys share a value class, for example
 * NavOnClickListener for several buttons or NavTextWatcher for both input fields, so only the key
 * tells such values apart. The list-valued keys declare just the raw List class: RESULTS_HEADERS,
 * RESULTS_COLUMNS, ADDRESS_OPTIONS_LIST and BUTTON_BAR_FILTERED_DIRECTIVE_LIST. Their element
 * types come only from the docs, not from the type. RESULTS_HEADERS holds
 * NavSearchView$SearchResultsHeader items, and RESULTS_COLUMNS holds column numbers ordered left
 * to right.
 */
public enum NavSearchView$Attributes implements Model$Attributes {

    /**
     * Hint for this search view.
     */
    HINT(String.class),

    /**
     * Visibility of the Sources Bar area.
     */
    SOURCES_BAR_VISIBILITY(Boolean.class),

    /**
     * Listener interface to be notified of events occurring in the PanControls.
     */
    PAN_CONTROLS_INTERACTION_LISTENER(NavOnPanControlsListener.class),

    /**
     * Visibility of the PanControls.
     */
    PAN_CONTROLS_VISIBILITY(Visibility.class),

    /**
     * Text on the search button.
     */
    SEARCH_BUTTON_TEXT(CharSequence.class),

    /**
     * Click listener for the Search Online button
     */
    SEARCH_ONLINE_BUTTON_CLICK_LISTENER(NavOnClickListener.class),

    /**
     * Text on the search online button
     */
    SEARCH_ONLINE_BUTTON_TEXT(CharSequence.class),

    /**
     * Whether the search online button is visible
     */
    SEARCH_ONLINE_BUTTON_VISIBLE(Boolean.class),

    /**
     * Mode of the search online button
     */
    SEARCH_ONLINE_BUTTON_MODE(NavSearchResultsPanelView$SearchOnlineButtonMode.class),

    /**
     * Whether the search_subcategories button is visible
     */
    SHOW_SUBCATEGORIES_BUTTON_VISIBLE(Boolean.class),

    /**
     * Text on the search_subcategories button
     */
    SHOW_SUBCATEGORIES_BUTTON_TEXT(CharSequence.class),

    /**
     * Click listener for the search_subcategories  button
     */
    SHOW_SUBCATEGORIES_BUTTON_CLICK_LISTENER(NavOnClickListener.class),

    /**
     * Listener that gets notified of changes to the search string.
     */
    TEXT_WATCHER(NavTextWatcher.class),

    /**
     * Input field action listener
     */
    ACTION_LISTENER(NavInputFieldActionListener.class),

    /**
     * Header information to display above the search result list. The expected Object is a
     * List of {@link NavSearchView$SearchResultsHeader} objects.
     */
    RESULTS_HEADERS(List.class),

    /**
     * The column numbers to display in the result list. The expected Object is a List with the column numbers, from left to
     * right, that will be shown in the search result list.
     */
    RESULTS_COLUMNS(List.class),

    /**
     * The column for which focus info should be rendered, or <code>null</code> if no info should be rendered.
     */
    RESULTS_FOCUS_COLUMN(Integer.class),

    /**
     * The column for which POI info should be rendered, or <code>null</code> if no POI should be rendered.
     */
    RESULTS_POI_COLUMN(Integer.class),

    /**
     * Item selection and focus callbacks for the search result list.
     */
    RESULTS_LIST_CALLBACK(NavOnSearchResultListListener.class),

    /**
     * The location modifiers of this search view.
     */
    LOCATION_MODIFIERS(LocationModifiers.class),

    /**
     * Current active type of location modifier from LocationModifiers enum
     */
    LOCATION_MODIFIER_TYPE(LocationModifiers.LocationModifierType.class),

    /**
     * Additional user information about the query, such as number of search results, possible errors
     * found on some validations etc.
     */
    LOCATION_MODIFIER_INFO(CharSequence.class),

    /**
     * Input field's listener for free edit text.
     */
    LOCATION_MODIFIER_TEXT_WATCHER(NavTextWatcher.class),

    /**
     * Input field's action listener
     */
    LOCATION_MODIFIER_ACTION_LISTENER(NavInputFieldActionListener.class),

    /**
     * Hint for this location modifier view.
     */
    LOCATION_MODIFIER_HINT(String.class),

    /**
     * The initial position of the cursor of location modifier's input field.
     */
    LOCATION_MODIFIER_CURSOR_POSITION(Integer.class),

    /**
     * Click listener for a location modifier button
     */
    LOCATION_MODIFIER_CLICK_LISTENER(NavOnClickListener.class),

    /**
     * Text shown on a location modifier button
     */
    LOCATION_MODIFIER_BUTTON_TEXT(CharSequence.class),

    /**
     * State of location modifier's button
     */
    LOCATION_MODIFIER_STATE(NavSpecialButton.ButtonBackgroundState.class),

    /**
     * Declared as String, unlike DISPLAY_STRING and the button texts, which take any CharSequence.
     * A styled CharSequence that isn't a String doesn't match this key's type.
     */
    SEARCH_STRING(String.class),

    /**
     * Also declared as String, like SEARCH_STRING and FILTER_STRING.
     */
    CROSSING_STRING(String.class),

    /**
     * Filter
     */
    FILTER_STRING(String.class),

    /**
     * Filtered string to be displayed when we are in filter editing mode.
     */
    DISPLAY_STRING(CharSequence.class),

    /**
     * Filter icon
     */
    FILTER_ICON(String.class),

    /**
     * The initial position of the cursor of the search input field.
     */
    SEARCH_CURSOR_POSITION(Integer.class),

    /**
     * The hint text for the detailed search
     */
    DETAILED_SEARCH_HINT_STRING(String.class),

    /**
     * The address options information.
     */
    ADDRESS_OPTIONS_INFO(AddressOptions.class),

    /**
     * Holds the items in the list.
     */
    ADDRESS_OPTIONS_LIST(List.class),

    /**
     * Holds the NavOnAddressOptionClickListener listener.
     */
    ADDRESS_OPTION_LISTENER(NavOnAddressOptionClickListener.class),

    /**
     * The current selection mode of the view.
     */
    SELECTION_MODE(NavSearchView.SelectionMode.class),

    /**
     * Which InputField is being edited.
     */
    EDIT_MODE(NavSearchView$EditMode.class),

    /**
     * Whether an input method (soft keyboard) is currently shown on the screen.
     */
    INPUT_METHOD_ACTIVE(Boolean.class),

    /**
     * The input mode for the input fields.
     */
    INPUT_MODE(NavInputField$InputFieldMode.class),

    /**
     * The input field type for the main search input field.
     */
    INPUT_FIELD_TYPE(NavInputField$InputFieldType.class),

    /**
     * The view can use the available height for its internal layouts.
     */
    AVAILABLE_SCREEN_HEIGHT(Integer.class),

    /**
     * State of the item screen, whether it should be shown or hidden.
     */
    ITEM_SCREEN_MODE(NavItemScreenMode.class),

    /**
     * Listener notified of changes to the item screen mode.
     */
    ITEM_SCREEN_MODE_LISTENER(NavOnItemScreenModeChangedListener.class),

    /**
     * Click listener for the item bar buttons
     */
    BUTTON_BAR_ITEM_CLICK_LISTENER(NavOnDirectiveClickedListener.class),

    /**
     * List of filtered directives to be shown in the item bar.
     */
    BUTTON_BAR_FILTERED_DIRECTIVE_LIST(List.class),

    /**
     * Item bar is currently visible or not.
     */
    BUTTON_BAR_VISIBLE(Boolean.class),

    /**
     * Boolean that represents whether the context map popup should be shown or not.
     */
    MAP_CONTEXT_POPUP_ACTIVE(Boolean.class),

    /**
     * The point indicating the focus point of the popup bubble in pixels.
     */
    MAP_CONTEXT_POPUP_FOCUS_POINT(Point.class),

    /**
     * Type of icon.
     */
    MAP_CONTEXT_POPUP_IMAGE_TYPE(NavMapContextPopupView$ImageType.class),

    /**
     * Main text of the popup.
     */
    MAP_CONTEXT_POPUP_LABEL_TEXT(CharSequence.class),

    /**
     * Type of text which should be shown right underneath the main text.
     */
    MAP_CONTEXT_POPUP_SUB_LABEL_TYPE(NavMapContextPopupView$SubLabelType.class),

    /**
     * Sub text of the popup.
     */
    MAP_CONTEXT_POPUP_SUB_LABEL_TEXT(CharSequence.class),

    /**
     * Longitude sub text of the popup.
     */
    MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE(CharSequence.class),

    /**
     * Unit of distance as text
     */
    MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT(String.class),

    /**
     * Value of distance as text
     */
    MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE(String.class),

    /**
     * Value of time as text
     */
    MAP_CONTEXT_POPUP_SUB_TIME_VALUE(String.class),

    /**
     * Unit of time as text
     */
    MAP_CONTEXT_POPUP_SUB_TIME_UNIT(String.class),

    /**
     * Listener to notify the view has updated it's size.
     */
    MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER(NavOnMapCtxPopupSizeUpdateListener.class),

    /**
     * Listener to notify when a button in the popup was pressed.
     */
    MAP_CONTEXT_POPUP_CLICK_LISTENER(NavOnDirectiveClickedListener.class),

    /**
     * A reference to the primary action.
     */
    MAP_CONTEXT_POPUP_PRIMARY_ACTION(Directive.class),

    /**
     * The adapter used to populate the context menu.
     */
    MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER(ListAdapter.class),

    /**
     * The speed limit value which should be shown in the popup.
     */
    MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE(String.class),

    /**
     * The shield type of the speed limit value.
     */
    MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE(NavSpeedLimitView$ShieldType.class),

    /**
     * The type of map context popup to be shown
     */
    MAP_CONTEXT_POPUP_TYPE(NavMapContextPopupView$PopupType.class),

    /**
     * Zoom callback
     */
    ZOOM_LISTENER(NavOnZoomListener.class),

    /**
     * Listener notified of changes to the viewable map area.
     */
    MAP_VIEWABLE_AREA_LISTENER(NavOnViewableAreaChangedListener.class),

    /**
     * Boxed Integer, as for every numeric key here. getType reports Integer.class, not int.class,
     * so values are held as objects, and column keys such as RESULTS_FOCUS_COLUMN can carry null.
     */
    MAXIMUM_SEARCH_STRING_LENGTH(Integer.class),

    /**
     * Whether the match in the searching was mapcode match, or not.
     */
    MAPCODE_MATCHED(Boolean.class),

    /**
     * The callback to call when the "Back-Key" is pressed and the View is at its most initial state.
     */
    REVERT_TO_PREVIOUS_MODE_CALLBACK(NavSearchView$NavOnRevertToPreviousModeCallback.class),

    /**
     * The action of the input field.
     */
    INPUT_ACTION(NavInputField$InputAction.class),

    /**
     * Whether the filter string is read-only.
     */
    READ_ONLY_FILTER_STRING(Boolean.class),

    /**
     * Whether focus mode is enabled.
     */
    FOCUS_MODE(Boolean.class),

    /**
     * The adapter to fill the list with the content of the MAP_AREA.
     */
    MAP_AREA_ADAPTER(ListAdapter.class),

    /**
     * The callback to use for handling selection and focus change in the MAP_AREA_ADAPTER.
     */
    MAP_AREA_LIST_CALLBACK(NavOnListListener.class),

    /**
     * The visibility of the map scale view
     */
    MAP_SCALE_VIEW_VISIBILITY(Visibility.class),

    /**
     * The text value of the map scale (i.e. "18" or "130").
     */
    MAP_SCALE_VALUE(String.class),

    /**
     * The text value of the unit of the map scale (i.e. "km" or "mi").
     */
    MAP_SCALE_UNIT(String.class),

    /**
     * The length of the map scale indicator in pixels
     */
    MAP_SCALE_INDICATOR_LENGTH(Integer.class);

    /**
     * Set once per constant in the constructor and final, so a key's value type can't change at
     * run time.
     */
    private final Class<?> valueType;

    /**
     * Enum constructors are implicitly private. Each runs once, when the enum class is
     * initialized, with the class named in that constant's declaration.
     */
    NavSearchView$Attributes(final Class<?> type) {
        this.valueType = type;
    }

    /**
     * Implements Model$Attributes by returning the class fixed at declaration; for example, HINT
     * gives String.class and SOURCES_BAR_VISIBILITY gives Boolean.class.
     */
    @Override
    public Class<?> getType() {
        return valueType;
    }
}
