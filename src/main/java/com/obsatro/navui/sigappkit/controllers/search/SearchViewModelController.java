/*
 * Keeps the search screen's state in a Model keyed by NavSearchView attributes: setters write
 * attributes and getters read them back with casts to the expected type. Listeners added through
 * addChangeListener are tracked per attribute as well as registered on the model, so that
 * suppressNextChange can flag each of them with setIgnoreNextModelChange just before the
 * controller itself writes that attribute. Many setters compare the stored value first and skip
 * both the flag and the write when nothing changes. The change-button listener and the focus
 * provider id are held in fields and applied later, when setLocationModifiers or setResultColumns
 * runs.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;
import android.widget.ListAdapter;

import com.obsatro.navui.appkit.AddressOptions$AddressOptionType;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierOptions;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierType;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavInputField$InputFieldType;
import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavSpecialButton;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.sigappkit.SigAddressOptions;
import com.obsatro.navui.sigappkit.SigLocationModifiers;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavItemScreenMode;
import com.obsatro.navui.viewkit.NavSearchResultsPanelView$SearchOnlineButtonMode;
import com.obsatro.navui.viewkit.NavSearchView;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.viewkit.NavSearchView$EditMode;
import com.obsatro.navui.viewkit.NavSearchView.SelectionMode;
import com.obsatro.navui.viewkit.ViewListAdapter;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.controlport.NavInputField$InputFieldMode;
import com.obsatro.navui.viewkit.NavSearchView$SearchResultsHeader;

/**
 * Controls the search view model.
 */
public final class SearchViewModelController {

    /**
     * Backing store for all state handled here; each setter writes one or more attributes and each
     * getter reads one.
     */
    private final Model<NavSearchView$Attributes> model;
    /**
     * Mirrors the listeners this controller registered on the model, per attribute, so
     * suppressNextChange can reach them; sets are created lazily and left in the map even after
     * they become empty.
     */
    private final Map<NavSearchView$Attributes, Set<ChangeListener>> listenersByAttribute = new HashMap<NavSearchView$Attributes, Set<ChangeListener>>();
    /**
     * Provider id whose column setResultColumns focuses; while it is null no column matches,
     * because equals(null) is false.
     */
    private String focusProviderId;
    private final Context context;

    /**
     * Cached so that a SigLocationModifiers built later by setLocationModifiers gets the same
     * listener as one that already exists.
     */
    private NavOnClickListener changeButtonListener;

    /**
     * Constructor of the search view model controller
     * @param model The model to set
     * @param context the context 
     */
    SearchViewModelController(Model<NavSearchView$Attributes> model, Context context) {
        this.model = model;
        this.context = context;
    }

    /**
     * Registers the listener twice, once in the local set and once on the model; the local copy is
     * what lets suppressNextChange flag it.
     */
    void addChangeListener(NavSearchView$Attributes attr, ChangeListener listener) {
        Set<ChangeListener> listeners = listenersByAttribute.get(attr);
        if (listeners == null) {
            listeners = new HashSet<ChangeListener>();
            listenersByAttribute.put(attr, listeners);
        }
        listeners.add(listener);
        model.addModelChangedListener(attr, listener);
    }

    /**
     * Throws IllegalStateException for an attribute never used with addChangeListener or a
     * listener not in its set, and in both cases the model is left untouched; only a listener that
     * was found is removed from the model.
     */
    void removeChangeListener(NavSearchView$Attributes attr, ChangeListener listener) {
        Set<ChangeListener> listeners = listenersByAttribute.get(attr);
        if (listeners != null) {
            if (!listeners.remove(listener)) {
                throw new IllegalStateException("Removing unregistered listener!");
            }
        } else {
            throw new IllegalStateException("Removing listener for unregistered attribute!");
        }
        model.removeModelChangedListener(attr, listener);
    }

    /**
     * Must run before the model write it guards, so the flag is already set when the notification
     * arrives; an attribute with no registered listeners is a no-op.
     */
    private void suppressNextChange(NavSearchView$Attributes attr) {
        Set<ChangeListener> listeners = listenersByAttribute.get(attr);
        if (listeners != null) {
            for (ChangeListener listener : listeners) {
                listener.setIgnoreNextModelChange();
            }
        }
    }

    /**
     * Type and info are handled independently: each is flagged and written only if it differs from
     * the stored value. clearString only acts when the type actually changes, e.g. switching from
     * NEAR_ME to IN_CITY with clearString true also empties the search string, while repeating
     * IN_CITY leaves it alone.
     */
    void setLocationModifier(LocationModifierType type, String info, boolean clearString) {
        if (getLocationModifierType() != type) {
            suppressNextChange(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE);
            model.putEnum(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE, type);
            if (clearString) {
                setSearchString("");
            }
        }

        // getLocationModifierInfo turns a missing value into "", so the comparison is against ""
        // rather than null when nothing is stored.
        if (!ComparisonUtil.isEqual(getLocationModifierInfo(), info)) {
            suppressNextChange(NavSearchView$Attributes.LOCATION_MODIFIER_INFO);
            model.putCharSequence(NavSearchView$Attributes.LOCATION_MODIFIER_INFO, info);
        }
    }

    void clearLocationModifierInfo() {
        // Written without suppressNextChange, so listeners on this attribute are notified.
        model.putCharSequence(NavSearchView$Attributes.LOCATION_MODIFIER_INFO, "");
    }

    /**
     * Only null counts as absent; an empty crossing string still counts, which is how
     * updateCrossingFromResult marks an address result (it stores "" there and null otherwise).
     */
    boolean hasCrossingString() {
        return model.getString(NavSearchView$Attributes.CROSSING_STRING) != null;
    }

    /**
     * Changes only the type; unlike setLocationModifier it never touches the info text or the
     * search string.
     */
    void setNearPointOnMapModifier() {
        if (getLocationModifierType() != LocationModifierType.NEAR_POINT_ON_MAP) {
            suppressNextChange(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE);
            model.putEnum(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE, LocationModifierType.NEAR_POINT_ON_MAP);
        }
    }

    /**
     * This method sets the hint on the view
     * @param hint the hint to be set
     */
    void setHint(String hint) {
        // No equality check or suppression; updateHint writes the same attribute, so whichever
        // runs last wins.
        model.putString(NavSearchView$Attributes.HINT, hint);
    }

    
    /*
     * This method updates the hint depending on the type of search
     * @param type the type of search for the locations
     * @param hint the hint to be set
     */

    void updateHint(LocationModifierType type, String hint) {
        // In MAP_AREA selection mode the fixed modifier hint wins regardless of type or hint;
        // otherwise type must be non-null, since switching on a null enum throws
        // NullPointerException.
        final SelectionMode selectionMode = (SelectionMode) model.getEnum(NavSearchView$Attributes.SELECTION_MODE);
        if (selectionMode == SelectionMode.MAP_AREA) {
            model.putString(NavSearchView$Attributes.HINT, context.getString(R.string.navui_search_modifier_hint));
        } else {
            switch (type) {
                case ALONG_ROUTE:
                    model.putString(NavSearchView$Attributes.HINT, context.getString(R.string.navui_search_hint_category));
                    break;
                case IN_CITY:
                    // For IN_CITY the caller's hint shows only while the search string is being
                    // edited; any other edit mode blanks it.
                    if (getEditMode() == NavSearchView$EditMode.SEARCH_STRING) {
                        model.putString(NavSearchView$Attributes.HINT, hint);
                    } else {
                        model.putString(NavSearchView$Attributes.HINT, "");
                    }
                    break;
                // Coordinate modes always blank the hint and ignore the hint argument.
                case USING_COORDINATES:
                case USING_COORDINATES_FIXED:
                    model.putString(NavSearchView$Attributes.HINT, "");
                    break;
                case NEAR_ME:
                case NEAR_ME_FIXED:
                case WHOLE_MAP:
                case NEAR_DESTINATION:
                case NEAR_DESTINATION_FIXED:
                case NEAR_POINT_ON_MAP:
                case NEAR_POINT_ON_MAP_FIXED:
                case NEAR_DEPARTURE_POINT:
                case NEAR_DEPARTURE_POINT_FIXED:
                case MAP_AREA:
                case IN_PRESPECIFIED_AREA:
                    model.putString(NavSearchView$Attributes.HINT, hint);
                    break;
                case ALONG_ROUTE_FIXED:
                    model.putString(NavSearchView$Attributes.HINT, hint);
                    break;
                // Reached only by a LocationModifierType constant that has no case above.
                default:
                    throw new IllegalArgumentException("Unknown LocationModifierType " + type.name());
            }
        }
    }

    void setCitySearchHint() {
        model.putString(NavSearchView$Attributes.LOCATION_MODIFIER_HINT, context.getString(R.string.navui_city_search_hint));
    }

    /**
     * The icon is written only together with a changed filter string, icon first; no suppression
     * is done, so filter listeners are notified.
     */
    void setFilter(String filterString, String iconSpeechToken) {
        if (!ComparisonUtil.isEqual(getFilterString(), filterString)) {
            model.putString(NavSearchView$Attributes.FILTER_ICON, iconSpeechToken);
            model.putString(NavSearchView$Attributes.FILTER_STRING, filterString);
        }
    }

    /**
     * Flags and writes only on a real change; unlike setLocationModifier it leaves the info text
     * and search string as they are.
     */
    void setLocationModifierType(LocationModifierType type) {
        if (getLocationModifierType() != type) {
            if (Log.debugEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("Switching to ").append(type.name()).append(" mode");
            }
            suppressNextChange(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE);
            model.putEnum(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE, type);
        }
    }

    void setMapAreaAdapter(ListAdapter adapter) {
        model.putObject(NavSearchView$Attributes.MAP_AREA_ADAPTER, adapter);
    }

    /**
     * Puts the cursor at the end of the new text, e.g. "Main St" gives position 7; a null string
     * fails in setSearchString before the length is read.
     */
    void setSearchStringAndCursor(String searchString) {
        setSearchString(searchString);
        setSearchCursorPosition(searchString.length());
    }

    /**
     * Null is rejected outright; an unchanged string leaves both the model and the listeners'
     * ignore flags untouched.
     */
    void setSearchString(String searchString) {
        if (searchString == null) {
            throw new IllegalArgumentException("Null search string!");
        }
        if (!ComparisonUtil.isEqual(getSearchString(), searchString)) {
            suppressNextChange(NavSearchView$Attributes.SEARCH_STRING);
            model.putString(NavSearchView$Attributes.SEARCH_STRING, searchString);
        }
    }

    /**
     * Null is accepted here and means no crossing field, as hasCrossingString reads it.
     */
    void setCrossingString(String crossingString) {
        if (!ComparisonUtil.isEqual(getCrossingString(), crossingString)) {
            suppressNextChange(NavSearchView$Attributes.CROSSING_STRING);
            model.putString(NavSearchView$Attributes.CROSSING_STRING, crossingString);
        }
    }

    void setSearchOnlineButtonClickListener(NavOnClickListener listener) {
        model.putObject(NavSearchView$Attributes.SEARCH_ONLINE_BUTTON_CLICK_LISTENER, listener);
    }

    void setShowSubcategoriesClickListener(NavOnClickListener listener) {
        model.putObject(NavSearchView$Attributes.SHOW_SUBCATEGORIES_BUTTON_CLICK_LISTENER, listener);
    }

    void addLocationModifierClickListener(NavOnClickListener listener) {
        // Added as a model callback rather than stored as a value, so several click listeners can
        // coexist and each is removed separately.
        model.addModelCallback(NavSearchView$Attributes.LOCATION_MODIFIER_CLICK_LISTENER, listener);
    }

    void removeLocationModifierClickListener(NavOnClickListener listener) {
        model.removeModelCallback(NavSearchView$Attributes.LOCATION_MODIFIER_CLICK_LISTENER, listener);
    }

    void resetPoiColumn() {
        // setResultColumns writes this attribute only when a POI provider is present, so an
        // earlier index stays in place unless reset here.
        model.putInt(NavSearchView$Attributes.RESULTS_POI_COLUMN, 0);
    }

    void setAddressOptionsSelected(boolean isSelected) {
        // Delegates with an empty address, so selecting this way installs options built from "".
        setAddressOptionsMode(isSelected, "");
    }

    /**
     * Selecting stores fresh SigAddressOptions before switching the mode; deselecting falls back
     * to SUGGESTIONS unless the mode is LOCATION_MODIFIERS, which is kept, and the stored options
     * info is not cleared.
     */
    void setAddressOptionsMode(boolean isSelected, String address) {
        if (isSelected) {
            model.putObject(NavSearchView$Attributes.ADDRESS_OPTIONS_INFO, new SigAddressOptions(address));
            model.putEnum(NavSearchView$Attributes.SELECTION_MODE, SelectionMode.ADDRESS_OPTIONS);
        } else if (getSelectionMode() != SelectionMode.LOCATION_MODIFIERS) {
            model.putEnum(NavSearchView$Attributes.SELECTION_MODE, SelectionMode.SUGGESTIONS);
        } 
    }

    SelectionMode getSelectionMode() {
        return (SelectionMode) model.getEnum(NavSearchView$Attributes.SELECTION_MODE);
    }

    /**
     * Address results get an empty but present crossing string and their street copied into the
     * search string; any other result removes the crossing field by storing null.
     */
    void updateCrossingFromResult(boolean isAddressResult, SearchResult result) {
        if (isAddressResult) {
            if (!ComparisonUtil.isEqual(getCrossingString(), "")) {
                suppressNextChange(NavSearchView$Attributes.CROSSING_STRING);
            }
            setCrossingString("");
            if (result != null && result instanceof AddressSearchResult) {
                // A null street would make setSearchString throw IllegalArgumentException.
                setSearchString(((AddressSearchResult) result).getStreet());
            }
        } else {
            if (!ComparisonUtil.isEqual(getCrossingString(), null)) {
                suppressNextChange(NavSearchView$Attributes.CROSSING_STRING);
            }
            setCrossingString(null);
        }
    }

    void setSearchCursorPosition(int position) {
        model.putInt(NavSearchView$Attributes.SEARCH_CURSOR_POSITION, position);
    }

    /**
     * The first switch rejects unsupported modes and checks whether the mapped item mode is
     * already stored; only then does the second switch flag and write it, so a repeated mode
     * causes no notification.
     */
    void setScreenMode(SearchScreen$ScreenMode mode) {
        boolean sameMode = false;
        switch (mode) {
            case ITEMS_AS_LIST:
                sameMode = getItemScreenMode() == NavItemScreenMode.ITEMS_AS_LIST;
                break;
            case ITEMS_ON_MAP:
                sameMode = getItemScreenMode() == NavItemScreenMode.ITEMS_ON_MAP;
                break;
            default:
                throw new IllegalArgumentException("Unknown ScreenMode " + mode);
        }

        if (!sameMode) {
            suppressNextChange(NavSearchView$Attributes.ITEM_SCREEN_MODE);
            switch (mode) {
                case ITEMS_AS_LIST:
                    model.putEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE, NavItemScreenMode.ITEMS_AS_LIST);
                    break;
                case ITEMS_ON_MAP:
                    model.putEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE, NavItemScreenMode.ITEMS_ON_MAP);
                    break;
                default:
                    // Already checked above.
                    break;
            }
        }
    }

    /**
     * Builds a new SigLocationModifiers on every call and applies the cached change-button
     * listener before storing it, so a listener set earlier still takes effect.
     */
    void setLocationModifiers(EnumSet<LocationModifierOptions> options, EnumSet<LocationModifierType> types,
            List<MapArea> countries, List<MapArea> specialAreas,
            com.obsatro.navui.appkit.AppContext appContext, Context ctx) {

        SigLocationModifiers locationModifiers =
                new SigLocationModifiers(options, types, appContext, ctx);
        if (changeButtonListener != null) {
            locationModifiers.setOnClickChangeButtonListener(changeButtonListener);
        }
        locationModifiers.setMapAreaCountries(countries, specialAreas);
        model.putObject(NavSearchView$Attributes.LOCATION_MODIFIERS, locationModifiers);
    }

    /**
     * Listener for presses on the change button inside the Location modifier list view cell.
     * 
     * @param listener the on click listener itself.
     */
    void setChangeButtonListener(NavOnClickListener listener) {
        // Updates the object currently in the model and caches the listener for later ones, so
        // calling this before or after setLocationModifiers gives the same result.
        SigLocationModifiers locationModifiers = (SigLocationModifiers) model.getObject(NavSearchView$Attributes.LOCATION_MODIFIERS);
        if (locationModifiers != null) {
            locationModifiers.setOnClickChangeButtonListener(listener);
        }
        changeButtonListener = listener;
    }
    
    void clearChangeButtonListener() {
        // Detaches the listener from the current object and from the cache, so later
        // setLocationModifiers calls install none.
        SigLocationModifiers locationModifiers = (SigLocationModifiers) model.getObject(NavSearchView$Attributes.LOCATION_MODIFIERS);
        if (locationModifiers != null) {
            locationModifiers.setOnClickChangeButtonListener(null);
        }
        changeButtonListener = null;
    }

    boolean isAddressOptionsMode() {
        return ((SelectionMode) model.getEnum(NavSearchView$Attributes.SELECTION_MODE)) == SelectionMode.ADDRESS_OPTIONS;
    }

    NavSearchResultsPanelView$SearchOnlineButtonMode getSearchOnlineButtonMode() {
        return (NavSearchResultsPanelView$SearchOnlineButtonMode) model.getEnum(NavSearchView$Attributes.SEARCH_ONLINE_BUTTON_MODE);
    }

    LocationModifierType getLocationModifierType() {
        return (LocationModifierType) model.getEnum(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE);
    }

    String getLocationModifierInfo() {
        CharSequence charSeq = model.getCharSequence(NavSearchView$Attributes.LOCATION_MODIFIER_INFO);
        // Normalises a missing value to "" so callers such as setLocationModifier never compare
        // against null.
        return charSeq == null ? "" : charSeq.toString();
    }

    String getSearchString() {
        return model.getString(NavSearchView$Attributes.SEARCH_STRING);
    }

    String getCrossingString() {
        return model.getString(NavSearchView$Attributes.CROSSING_STRING);
    }

    String getFilterString() {
        return model.getString(NavSearchView$Attributes.FILTER_STRING);
    }

    NavSearchView$EditMode getEditMode() {
        return (NavSearchView$EditMode) model.getEnum(NavSearchView$Attributes.EDIT_MODE);
    }

    /**
     * Returns the string currently set to display on the input field (if any)
     *
     * @return the currently set string of the input field
     */
    public CharSequence currentDisplayString() {
        return model.getCharSequence(NavSearchView$Attributes.DISPLAY_STRING);
    }

    /**
     * Set the search to suggestion mode.
     */
    public void setSuggestionMode() {
        model.putEnum(NavSearchView$Attributes.SELECTION_MODE, SelectionMode.SUGGESTIONS);
    }

    /**
     * Set the search to location modifier mode.
     */
    public void setLocationModifierMode() {
        model.putEnum(NavSearchView$Attributes.SELECTION_MODE, SelectionMode.LOCATION_MODIFIERS);
    }

    /**
     * Set the options available for the address options list.
     *
     * @param options the available address options
     */
    public void setAddressOptions(List<AddressOptions$AddressOptionType> options) {
        model.putObject(NavSearchView$Attributes.ADDRESS_OPTIONS_LIST, options);
    }

    /**
     * Set the maximum length of the input string
     *
     * @param maximum the maximum length of the input
     */
    public void setMaxSearchStringLength(int maximum) {
        model.putInt(NavSearchView$Attributes.MAXIMUM_SEARCH_STRING_LENGTH, maximum);
    }

    /**
     * Returns whether the search terms are empty or null.
     * @return TRUE if search terms are empty, FALSE otherwise.
     */
    public boolean hasNoSearchTerms() {
        // True only if search, crossing and filter strings are all empty or null; e.g. search "",
        // crossing null and filter "Fuel" returns false.
        boolean searchStringNotEmpty = ComparisonUtil.isNotEmpty(getSearchString());
        boolean crossingStringNotEmpty = ComparisonUtil.isNotEmpty(getCrossingString());
        boolean filterStringNotEmpty = ComparisonUtil.isNotEmpty(getFilterString());
        return !(searchStringNotEmpty || crossingStringNotEmpty || filterStringNotEmpty);
    }

    void addModelCallback(NavSearchView$Attributes attr, Model$ModelCallback callback) {
        model.addModelCallback(attr, callback);
    }

    void removeModelCallback(NavSearchView$Attributes attr, Model$ModelCallback callback) {
        model.removeModelCallback(attr, callback);
    }

    /**
     * Unchecked cast that relies on the attribute holding the list written by setAddressOptions.
     */
    @SuppressWarnings("unchecked")
    List<AddressOptions$AddressOptionType> getAddressOptionsList() {
        return (List<AddressOptions$AddressOptionType>) model.getObject(NavSearchView$Attributes.ADDRESS_OPTIONS_LIST);
    }

    Boolean getInputMethodActive() {
        return model.getBoolean(NavSearchView$Attributes.INPUT_METHOD_ACTIVE);
    }

    /**
     * clearPrevious decides whether listeners are told to ignore this change; with false they
     * receive and act on the new mode.
     */
    void setSelectionMode(SelectionMode mode, boolean clearPrevious) {
        if (getSelectionMode() != mode) {
            if (clearPrevious) {
                suppressNextChange(NavSearchView$Attributes.SELECTION_MODE);
            }
            model.putEnum(NavSearchView$Attributes.SELECTION_MODE, mode);
        }
    }

    NavItemScreenMode getItemScreenMode() {
        return (NavItemScreenMode) model.getEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE);
    }

    /**
     * Reverse of the mapping in setScreenMode; an unset item mode gives null instead of throwing.
     */
    SearchScreen$ScreenMode getScreenMode() {
        final NavItemScreenMode itemScreenMode = getItemScreenMode();
        SearchScreen$ScreenMode nativeItemScreenMode;
        if (itemScreenMode == null) {
            nativeItemScreenMode = null;
        } else {
            switch (itemScreenMode) {
                case ITEMS_AS_LIST:
                    nativeItemScreenMode = SearchScreen$ScreenMode.ITEMS_AS_LIST;
                    break;
                case ITEMS_ON_MAP:
                    nativeItemScreenMode = SearchScreen$ScreenMode.ITEMS_ON_MAP;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown ScreenMode " + itemScreenMode);
            }
        }
        return nativeItemScreenMode;
    }

    /**
     * Set search string query
     * 
     * @param query the query to be set
     */
    public void setSearchStringQuery(String query) {
        // Unlike setSearchString there is no null check, no equality check and no suppression, so
        // listeners always receive the write.
        model.putString(NavSearchView$Attributes.SEARCH_STRING, query);
    }

    /**
     * Set result columns on the view
     * @param adapters the adapters to set
     * @param searchProviders the search providers list
     */
    public void setResultColumns(List<ViewListAdapter> adapters, List<SearchProvider> searchProviders) {
        // Headers use each provider's list position as their column index; e.g. providers [A,
        // SigPoiSearchProvider, B] with focus id B give POI column 1 and focus column 2. A null
        // provider list yields no headers and no POI or focus writes, but the adapters are still
        // stored.
        List<NavSearchView$SearchResultsHeader> headers = new ArrayList<NavSearchView$SearchResultsHeader>();
        int poiColIndex = -1;
        int focusColIndex = -1;

        if (searchProviders != null) {
            for (int i = 0; i < searchProviders.size(); i++) {
                SearchProvider searchProvider = searchProviders.get(i);
                headers.add(new NavSearchView$SearchResultsHeader(i, searchProvider.getIcon(), searchProvider.getName()));
                // If several providers match, the last matching index is kept for both focus and
                // POI.
                if (searchProvider.getId().equals(focusProviderId)) {
                    focusColIndex = i;
                }
                if (searchProvider.getId().equals("com.obsatro.navui.sigappkit.search.providers.SigPoiSearchProvider")) {
                    poiColIndex = i;
                }
            }
        }

        if (poiColIndex != -1) {
            model.putInt(NavSearchView$Attributes.RESULTS_POI_COLUMN, poiColIndex);
        }

        model.putObject(NavSearchView$Attributes.RESULTS_HEADERS, headers); // set headers before data
        model.putObject(NavSearchView$Attributes.RESULTS_COLUMNS, adapters);
        // focus after data is set
        if (focusColIndex != -1) {
            model.putInt(NavSearchView$Attributes.RESULTS_FOCUS_COLUMN, focusColIndex);
        }
    }

    void setFocusProviderId(String focusProviderId) {
        this.focusProviderId = focusProviderId;
    }

    void setDetailedSearchHint(String stringRes) {
        model.putString(NavSearchView$Attributes.DETAILED_SEARCH_HINT_STRING, stringRes);
    }

    void setInputWarning(boolean isWarning) {
        if (isWarning) {
            // A warning switches the input field to WARN mode; false always restores NORMAL rather
            // than any earlier mode.
            model.putEnum(NavSearchView$Attributes.INPUT_MODE, NavInputField$InputFieldMode.WARN);
        } else {
            model.putEnum(NavSearchView$Attributes.INPUT_MODE, NavInputField$InputFieldMode.NORMAL);
        }
    }

    void setMapcodeMatched(boolean matched) {
        // Written without comparison, so listeners on this attribute are notified even when the
        // value is unchanged.
        model.putBoolean(NavSearchView$Attributes.MAPCODE_MATCHED, matched);
    }

    public void setButtonBarVisiblility(boolean visibility) {
        // Plain write with no comparison or suppression, like the other visibility setters below.
        model.putBoolean(NavSearchView$Attributes.BUTTON_BAR_VISIBLE, visibility);
    }

    public void setSearchOnlineButtonVisibility(boolean visibility) {
        model.putBoolean(NavSearchView$Attributes.SEARCH_ONLINE_BUTTON_VISIBLE, visibility);
    }

    public void setSearchOnlineButtonMode(NavSearchResultsPanelView$SearchOnlineButtonMode mode) {
        model.putEnum(NavSearchView$Attributes.SEARCH_ONLINE_BUTTON_MODE, mode);
    }

    public void addActionListenerCallback(NavInputFieldActionListener actionListener) {
        model.addModelCallback(NavSearchView$Attributes.ACTION_LISTENER, actionListener);
    }

    public void removeActionListenerCallback(NavInputFieldActionListener actionListener) {
        model.removeModelCallback(NavSearchView$Attributes.ACTION_LISTENER, actionListener);
    }

    public void setShowSubcategoriesButtonVisibility(boolean visibility) {
        model.putBoolean(NavSearchView$Attributes.SHOW_SUBCATEGORIES_BUTTON_VISIBLE, visibility);
    }

    public void setInputAction(NavInputField$InputAction inputAction) {
        // Stored as an object value rather than a callback, so a new action replaces the previous
        // one.
        model.putObject(NavSearchView$Attributes.INPUT_ACTION, inputAction);
    }

    public void setReadOnlyFilterMode(boolean isReadOnly) {
        model.putBoolean(NavSearchView$Attributes.READ_ONLY_FILTER_STRING, isReadOnly);
    }

    public void setLocationModifierBackgroundState(NavSpecialButton.ButtonBackgroundState modifierState) {
        model.putEnum(NavSearchView$Attributes.LOCATION_MODIFIER_STATE, modifierState);
    }

    /**
     * Writes the text of the location modifier field, such as the house number or the crossing
     * name of hierarchical search.
     */
    void setModifierText(String text) {
        // Unlike setLocationModifier this writes without comparing or suppressing, so info
        // listeners are notified.
        model.putCharSequence(NavSearchView$Attributes.LOCATION_MODIFIER_INFO, text);
    }

    /**
     * Writes the hint of the location modifier field; the type names the modifier whose field
     * shows it.
     */
    void setLocationModifierHint(LocationModifierType type, String hint) {
        // Shares the attribute with setCitySearchHint, so the later call decides the hint shown.
        model.putString(NavSearchView$Attributes.LOCATION_MODIFIER_HINT, hint);
    }

    /**
     * Update the type of input field 
     * 
     * @param fieldType the type to set 
     */
    public void setInputFieldType(NavInputField$InputFieldType fieldType) {
        // Plain enum write; listeners on the field type are notified with no suppression.
        model.putEnum(NavSearchView$Attributes.INPUT_FIELD_TYPE, fieldType);
    }

    /**
     * A {@code ModelChangedListener} registered through this controller. Changes made by this class can
     * notify these listeners, so the controller calls {@code ChangeListener#setIgnoreNextModelChange()}
     * before making such a change.
     */
    interface ChangeListener extends Model.ModelChangedListener {

        /**
         * Set a flag which causes the next attribute change for the given listener to be ignored.
         */
        void setIgnoreNextModelChange();

    }

}
