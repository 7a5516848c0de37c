package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.appkit.AddressOptions$AddressOptionType;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.sigappkit.search.providers.SearchResultConvertor;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.viewkit.NavOnAddressOptionClickListener;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * The full address step of search. The street or address picked before is the active result: a
 * house number typed in the search field is searched on it, the result found becomes the drive-to
 * location, and the address options show it on the map or add a crossing to it.
 */
class DriveSearchController extends BaseResultsListSearchController {

    /**
     * The listener of the house number field, made by {@link #getHouseNumberListener()}.
     */
    protected BaseSearchController$ModifierListener houseNumberListener;

    /**
     * Set when a house number was typed before the tasks existed; the search runs once they do.
     */
    boolean searchPending;

    private List<AddressOptions$AddressOptionType> driveOptions = new ArrayList<AddressOptions$AddressOptionType>();

    private final NavOnAddressOptionClickListener addressOptionListener = new NavOnAddressOptionClickListener() {
        @Override
        public void onClick(final AddressOptions$AddressOptionType type) {
            onAddressOption(type);
        }
    };

    DriveSearchController(final MasterController masterController, final AppContext context,
            final SearchController.SearchListItemCallback listItemCallback) {
        super(masterController, context, listItemCallback);
    }

    /**
     * The address options offered for the address, in the order they are shown.
     */
    void setDriveOptionList(final List<AddressOptions$AddressOptionType> options) {
        driveOptions = new ArrayList<AddressOptions$AddressOptionType>(options);
    }

    @Override
    void onCreateView(final Context context, final SearchViewModelController viewModelController) {
        super.onCreateView(context, viewModelController);
        viewModelController.addChangeListener(NavSearchView$Attributes.SEARCH_STRING, getHouseNumberListener());
        viewModelController.addModelCallback(NavSearchView$Attributes.ADDRESS_OPTION_LISTENER, addressOptionListener);
    }

    @Override
    void detachView() {
        viewModel.removeChangeListener(NavSearchView$Attributes.SEARCH_STRING, getHouseNumberListener());
        viewModel.removeModelCallback(NavSearchView$Attributes.ADDRESS_OPTION_LISTENER, addressOptionListener);
        super.detachView();
    }

    @Override
    void onCreateTasks() {
        super.onCreateTasks();
        if (searchPending) {
            searchPending = false;
            search(getSearchText());
        }
    }

    @Override
    void onResume() {
        super.onResume();
        viewModel.setAddressOptions(driveOptions);
        final SearchResult result = getActiveResult();
        if (result != null) {
            showSearchResult(result);
            listItemCallback.onDriveToResultChanged(result.getLocation());
        }
    }

    /**
     * The listener that searches the house number whenever the search field changes. Made once.
     */
    protected BaseSearchController$ModifierListener getHouseNumberListener() {
        if (houseNumberListener == null) {
            houseNumberListener = new HouseNumberListener(this);
        }
        return houseNumberListener;
    }

    /**
     * Shows the address of the result with the address options.
     */
    protected void showSearchResult(final SearchResult searchResult) {
        viewModel.setAddressOptionsMode(true, AddressFormattingUtil.formatOneLineDisplayName(searchResult.getLocation()));
    }

    /**
     * Empties the house number, leaving the address on its own.
     */
    protected void resetHouseNumberField() {
        houseNumberListener.setIgnoreNextModelChange();
        viewModel.setSearchString("");
    }

    /**
     * Opens the crossing step for the active address.
     */
    protected void openCrossingSearch() {
        masterController.pushNewController(MasterController.ControllerType.ADD_CROSSING, getActiveResult(), null);
    }

    /**
     * SHOW_ON_MAP previews the address on the map and ADD_CROSSING opens the crossing step; the
     * verb options (drive here, set home, ...) are directives of the search screen.
     */
    void onAddressOption(final AddressOptions$AddressOptionType type) {
        switch (type) {
            case SHOW_ON_MAP:
                masterController.pushNewController(MasterController.ControllerType.MAP_VIEW, getActiveResult(), null);
                break;
            case ADD_CROSSING:
                resetHouseNumberField();
                openCrossingSearch();
                break;
            default:
                break;
        }
    }

    /**
     * A house number or crossing found on the address becomes the active result and the drive-to
     * location.
     */
    @Override
    protected void openResult(final SearchResult searchResult) {
        setCurrentResult(searchResult);
        showSearchResult(searchResult);
        listItemCallback.onDriveToResultChanged(searchResult.getLocation());
    }

    @Override
    protected SearchResult getActiveResult() {
        return getCurrentResult();
    }

    @Override
    protected void onSessionActive() {
    }

    @Override
    MasterController.ControllerType getControllerType() {
        return MasterController.ControllerType.FULL_ADDRESS_ENTRY;
    }

    @Override
    protected NavInputField$InputAction getInputAction() {
        return NavInputField$InputAction.HOUSE_NUMBER;
    }

    @Override
    void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * House number results arrive here rather than through a provider: they are put into the
     * result lists of the providers shown. Results of an earlier query are dropped.
     */
    @Override
    public void onSearchAddressResult(final LocationSearchTask$SearchQuery query, final List<AddressSearchResult> results) {
        if (query == getSearchQuery() && getSearchSession() != null) {
            final List<SearchItem> items = new ArrayList<SearchItem>(results.size());
            for (final AddressSearchResult result : results) {
                items.add(SearchResultConvertor.convertSearchResult(result, context, null, null));
            }
            for (final SearchProvider provider : getProvidersForMap()) {
                final ModelListAdapter adapter = getSearchSession().getAdapterForProvider(provider);
                if (adapter != null) {
                    provider.addExternalSearchResults(adapter, items);
                }
            }
        }
    }

    @Override
    public void onSearchCityResult(final LocationSearchTask$SearchQuery query, final List<CitySearchResult> results) {
    }

    @Override
    public void onSearchPoiResult(final LocationSearchTask$SearchQuery query, final List<PoiSearchResult> results) {
    }

    @Override
    public void onSearchPoiCategoryResult(final LocationSearchTask$SearchQuery query, final List<PoiCategorySearchResult> results) {
    }

    @Override
    public void onSearchInformation(final LocationSearchTask$SearchQuery query, final LocationSearchTask$SearchInformation information,
            final String detailedFailureInformation, final SearchResult mainMatch) {
    }

    /**
     * Searches the house number typed in the search field.
     */
    private static final class HouseNumberListener extends BaseSearchController$ModifierListener {
        private final DriveSearchController driveController;

        HouseNumberListener(final DriveSearchController driveController) {
            super(driveController);
            this.driveController = driveController;
        }

        @Override
        public void onModelChanged() {
            if (!isIgnoringChange()) {
                if (driveController.isTasksCreated()) {
                    driveController.search(driveController.getSearchText());
                } else {
                    driveController.searchPending = true;
                }
            }
        }
    }
}
