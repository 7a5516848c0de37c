/*
 * Lists the subcategories of the selected main POI category. The search starts as soon as the
 * search session becomes active, with an empty search string and only the POI suggestion option.
 * Picking a result records it as the previous result and pops this controller. Switching the edit
 * mode to the search string also pops it, and choosing location modifiers replaces it. The main
 * category must be set before the controller resumes. The listener for edit mode changes is added
 * when the view is created and removed when the view is detached.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.searchext.SearchProvider;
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

/**
 * Results list controller that searches the subcategories of the selected main POI category.
 */
public class SubcategorySearchController extends BaseResultsListSearchController {

    /**
     * Subcategories are fetched as POI suggestions, which is the only option this controller
     * passes to startSearch.
     */
    private static final EnumSet<LocationSearchTask$SearchOptions> searchOptions = EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS);

    private static final EnumSet<SearchProvider.SearchProviderCapability> capabilities = EnumSet.of(SearchProvider.SearchProviderCapability.SEARCH_POI_SUB_CATEGORIES, SearchProvider.SearchProviderCapability.RESULTS_VIA_ADAPTER);
    private static final EnumSet<SearchProvider.SearchProviderCapability> noCapabilities = EnumSet.noneOf(SearchProvider.SearchProviderCapability.class);

    /**
     * One listener instance is kept so that the same object added in onCreateView is the one
     * removed in detachView.
     */
    private final SubcategorySearchController$SearchEditModeListener editModeListener = new SubcategorySearchController$SearchEditModeListener(this, (byte) 0);

    /**
     * Constructs an instance of {@link SubcategorySearchController}.
     * @param masterController The {@link MasterController} that manages this controller.
     * @param appContext The {@link AppContext} of this controller.
     * @param listItemCallback The list item callback used by the adapter.
     */
    SubcategorySearchController(
            final MasterController masterController,
            final AppContext appContext,
            final SearchController.SearchListItemCallback listItemCallback) {
        super(masterController, appContext, listItemCallback);
    }

    @Override
    protected final BaseSearchController$ModifierListener updateMaxSearchLength() {
        return new SubcategorySearchController$1(this);
    }

    @Override
    void onCreateView(final Context context, final SearchViewModelController viewModelControl) {
        super.onCreateView(context, viewModelControl);
        // This must be paired with the removal in detachView, or the model would keep calling a
        // detached controller.
        viewModelControl.addChangeListener(NavSearchView$Attributes.EDIT_MODE, editModeListener);

        // hide keyboard
        listItemCallback.hideSoftInput();

        setCapabilities(capabilities, noCapabilities);
        // The empty string matches the empty string given to startSearch in searchSubcategories.
        setSearchStringAndView("");
    }

    @Override
    final void detachView() {
        viewModel.removeChangeListener(NavSearchView$Attributes.EDIT_MODE, editModeListener);
        super.detachView();
    }

    /**
     * The subcategories are searched as soon as the search session is active.
     */
    @Override
    protected final void onSessionActive() {
        searchSubcategories(false);
    }

    protected final void searchSubcategories(final boolean viaSelection) {
        // A search starts only when it is not via a selection and the session, view model and main
        // category are all present. Otherwise the call does nothing.
        if (!viaSelection && getSearchSession() != null && viewModel != null && getPoiCategory() != null) {
            if (Log.D) {
                new StringBuilder("Searching for subcategories of main category = ").append(getPoiCategory().getName());
            }
            startSearch("", searchOptions);
        }
    }

    @Override
    final void onResume() {
        // This fails fast here, before super.onResume runs, when no main category has been set.
        if (getPoiCategory() == null) {
            throw new IllegalStateException("Attempt to use SubcategorySearchController without setting main POI category!");
        }
        super.onResume();
    }

    protected final int getSearchDelayMs() {
        return 300;
    }

    @Override
    public void onSearchAddressResult(final LocationSearchTask$SearchQuery searchString, final List<AddressSearchResult> addressResults) {
        // Address, city, POI and category result callbacks all throw, so a delivery of any of
        // these result kinds to this controller fails at once.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSearchCityResult(final LocationSearchTask$SearchQuery searchString, final List<CitySearchResult> cityResults) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSearchPoiResult(final LocationSearchTask$SearchQuery searchString, final List<PoiSearchResult> poiResults) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSearchPoiCategoryResult(final LocationSearchTask$SearchQuery searchString, final List<PoiCategorySearchResult> poiResults) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSearchInformation(LocationSearchTask$SearchQuery searchString, LocationSearchTask$SearchInformation searchInfo, String detailedFailureInformation, SearchResult mainMatch) {
        throw new IllegalStateException("Unexpected search information sent to Subcategory search controller.");
    }

    protected final void onCleanup() { }

    @Override
    protected final void openResult(final SearchResult searchResult) {
        // The chosen result is recorded before popping, while this controller is still on the
        // stack.
        setPreviousResult(searchResult);
        masterController.popCurrentController();
    }

    @Override
    final MasterController.ControllerType getControllerType() {
        return MasterController.ControllerType.SUBCATEGORY_SEARCH;
    }

}
