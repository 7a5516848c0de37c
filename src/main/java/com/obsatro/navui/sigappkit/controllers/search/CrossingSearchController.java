/*
 * Runs the search step that picks a crossing street for an address, issuing only address searches
 * through addressOptions. Result callbacks of other kinds for the current query throw, as does any
 * search information. Choosing a destination or partial-address result copies its crossing into
 * the view when the address is a crossing, stores the result as the previous one and pops back.
 * The crossing-string, location-modifier and edit-mode listeners are added in onCreateView and
 * removed in detachView. updateInputAction, called on resume and on task creation while active,
 * loads the current result's crossing into the view and restarts the search.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.taskkit.Address2$AddressType;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavSearchView;

import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

class CrossingSearchController extends BaseResultsListSearchController {
    /**
     * Options used by persistSession and by the crossing-string listener: addresses only.
     */
    protected static final EnumSet<LocationSearchTask$SearchOptions> addressOptions;
    private final BaseSearchController$EditModeChangeListener editModeListener;
    private final BaseSearchController$LocationModifierChangeListener locationModifierListener;
    private final CrossingSearchController$CrossingStringListener crossingStringListener = new CrossingSearchController$CrossingStringListener(this, (byte) 0);

    CrossingSearchController(MasterController masterController, AppContext appContext, SearchController.SearchListItemCallback searchController$SearchListItemCallback) {
        super(masterController, appContext, searchController$SearchListItemCallback);
        this.locationModifierListener = new BaseSearchController$LocationModifierChangeListener(this);
        this.editModeListener = new BaseSearchController$EditModeChangeListener(this);
    }

    static {
        addressOptions = EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES);
    }

    @Override
    public void onSearchAddressResult(LocationSearchTask$SearchQuery searchQuery, List<AddressSearchResult> list) {
        // Queries are compared by identity, so late results from an older query are ignored, while
        // city, POI, category or address results for the current query throw.
        if (searchQuery == getSearchQuery()) {
            throw new IllegalStateException("Unexpected address results for crossing search!");
        }
    }

    @Override
    public void onSearchCityResult(LocationSearchTask$SearchQuery searchQuery, List<CitySearchResult> list) {
        if (searchQuery == getSearchQuery()) {
            throw new IllegalStateException("Unexpected city results for crossing search!");
        }
    }

    @Override
    public void onSearchPoiResult(LocationSearchTask$SearchQuery searchQuery, List<PoiSearchResult> list) {
        if (searchQuery == getSearchQuery()) {
            throw new IllegalStateException("Unexpected POI results for crossing search!");
        }
    }

    @Override
    public void onSearchPoiCategoryResult(LocationSearchTask$SearchQuery searchQuery, List<PoiCategorySearchResult> list) {
        if (searchQuery == getSearchQuery()) {
            throw new IllegalStateException("Unexpected POI category results for crossing search!");
        }
    }

    @Override
    public void onSearchInformation(LocationSearchTask$SearchQuery searchQuery, LocationSearchTask$SearchInformation searchInformation, String additionalInfo, SearchResult searchResult) {
        // Unlike the result callbacks, this throws for any query, stale or current.
        throw new IllegalStateException("SearchInformation received for crossing search");
    }

    @Override
    protected void openResult(SearchResult searchResult) {
        if (Log.entryEnabled) {
            String message = "handleSearchResultAction- result:" + searchResult + " type:" + searchResult.getResultType();
        }
        // Only the two navigation result types are accepted; any other type throws.
        switch (searchResult.getResultType()) {
            case NAVIGATION_PARTIAL_ADDRESS:
            case NAVIGATION_DESTINATION:
                // Example: a destination whose address type is CROSSING copies its crossing string
                // into the view, while a plain street result is still stored and popped without
                // changing the crossing string.
                boolean isCrossing = (searchResult instanceof AddressSearchResult) && searchResult.getLocation().getAddress().getAddressType() == Address2$AddressType.CROSSING;
                if (isCrossing) {
                    AddressSearchResult addressSearchResult = (AddressSearchResult) searchResult;
                    this.viewModel.setCrossingString(addressSearchResult.getCrossing());
                }
                setPreviousResult(searchResult);
                this.masterController.popCurrentController();
                return;
            default:
                throw new IllegalStateException("Unexpected result type " + searchResult.getResultType().name() + " in crossing search");
        }
    }

    @Override
    protected SearchResult getActiveResult() {
        return getCurrentResult();
    }

    @Override
    void onCreateTasks() {
        super.onCreateTasks();
        // Runs only while active, because updateInputAction may start a search.
        if (isActive()) {
            updateInputAction();
        }
    }

    @Override
    void onResume() {
        super.onResume();
        updateInputAction();
    }

    @Override
    void onPause() {
        super.onPause();
        // Leaving without a chosen result resets the view's crossing from no result.
        if (getPreviousResult() == null) {
            this.viewModel.updateCrossingFromResult(false, (SearchResult) null);
        }
    }

    @Override
    protected final void onSessionActive() {
    }

    @Override
    void onCreateView(Context context, SearchViewModelController searchViewModelController) {
        super.onCreateView(context, searchViewModelController);
        // getCrossingStringListener supplies this listener so subclasses can replace it. detachView must
        // remove the same instance it returns.
        searchViewModelController.addChangeListener(NavSearchView$Attributes.CROSSING_STRING, getCrossingStringListener());
        searchViewModelController.addChangeListener(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE, this.locationModifierListener);
        searchViewModelController.addChangeListener(NavSearchView$Attributes.EDIT_MODE, this.editModeListener);
    }

    protected BaseSearchController$ModifierListener getCrossingStringListener() {
        return this.crossingStringListener;
    }

    protected final void persistSession() {
        // A search is restarted only when the controller is active and both a session and a search
        // task exist.
        if (isActive() && getSearchSession() != null && getSearchTask() != null) {
            startSearch(getSearchText(), addressOptions);
        }
    }

    @Override
    final BaseSearchController$MapOverlayBehaviour getMapOverlayBehaviour() {
        return BaseSearchController$MapOverlayBehaviour.REPLACE;
    }

    @Override
    protected final EnumSet<SearchProvider.SearchProviderCapability> getPrimaryCapabilities() {
        // A provider must support both free-text queries and crossing lookups to serve this
        // controller.
        return EnumSet.of(SearchProvider.SearchProviderCapability.SEARCH_BY_QUERY, SearchProvider.SearchProviderCapability.SEARCH_FOR_CROSSINGS);
    }

    @Override
    final void detachView() {
        this.viewModel.removeChangeListener(NavSearchView$Attributes.CROSSING_STRING, getCrossingStringListener());
        this.viewModel.removeChangeListener(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE, this.locationModifierListener);
        this.viewModel.removeChangeListener(NavSearchView$Attributes.EDIT_MODE, this.editModeListener);
        super.detachView();
    }

    @Override
    MasterController.ControllerType getControllerType() {
        return MasterController.ControllerType.ADD_CROSSING;
    }

    /**
     * Does nothing when handleBack reports true or when there is no current result. Otherwise it
     * focuses the search string, fills the crossing from the active result and restarts the
     * address search.
     */
    protected void updateInputAction() {
        if (!handleBack() && getCurrentResult() != null) {
            this.listItemCallback.setSearchStringFocus();
            this.viewModel.updateCrossingFromResult(true, getActiveResult());
            // The next search-string change is skipped by that listener, so it does not react to
            // the update made here.
            this.searchStringListener.setIgnoreNextModelChange();
            this.viewModel.setAddressOptionsSelected(false);
            persistSession();
        }
    }
}
