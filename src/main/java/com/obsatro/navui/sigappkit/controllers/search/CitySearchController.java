/*
 * Runs a city-only search screen that sits on top of a search flow. It pops itself once a
 * search-area result is opened, or once editing switches to the search string. Text typed in the
 * location-modifier field drives persistSession. A non-empty modifier starts a city search and an
 * empty one refreshes the current search. Listeners are added in onCreateView and onResume and
 * removed in detachView and onPause, so those calls must stay paired. Result-list and information
 * callbacks from the search task all throw IllegalStateException.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;
import android.text.Editable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.searchext.SearchProvider.SearchProviderCapability;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavSearchView;
import com.obsatro.navui.viewkit.NavSearchView$EditMode;

import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

final class CitySearchController extends BaseFullCitySearchController
{

    /**
     * One shared set of options for every search started by persistSession. A static EnumSet can
     * be changed, so code must not modify it.
     */
    private static final EnumSet<LocationSearchTask$SearchOptions> searchOptions = EnumSet
            .of(LocationSearchTask$SearchOptions.SEARCH_CITIES,
                    LocationSearchTask$SearchOptions.SEARCH_WHOLE_MAP);

    /**
     * A single instance is kept so the object added in onCreateView is the same one removed in
     * detachView.
     */
    private final SearchEditModeListener editModeListener = new SearchEditModeListener();

    /**
     * A single instance is kept so the text watcher added in onResume can be removed in onPause.
     */
    private final LocationModifierInfoListener locationModifierListener = new LocationModifierInfoListener();

    CitySearchController(final MasterController mc,
            final AppContext appContext, final SearchController.SearchListItemCallback cb)
    {
        super(mc, appContext, cb);
    }

    /**
     * Only NAVIGATION_SEARCH_AREA is accepted. It is stored with setPreviousResult before the
     * controller is popped, and every other type throws.
     */
    @Override
    protected final void openResult(final SearchResult result)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("handleSearchResultAction- result:")
                    .append(result).append(" type:")
                    .append(result.getResultType());
        }

        switch (result.getResultType())
        {
            case NAVIGATION_SEARCH_AREA:
                setPreviousResult(result);
                masterController.popCurrentController();
                break;
            default:
                throw new IllegalStateException("Unexpected result type "
                        + result.getResultType().name() + " in City search");
        }
    }

    /**
     * The modifier is read from the map before handleBack is checked, so it is current even when
     * resuming stops early.
     */
    @Override
    final void onResume()
    {
        super.onResume();
        getModifierFromMap();
        // When handleBack reports true, no text watcher is added and no search is refreshed.
        if (!handleBack())
        {
            viewModel
                    .addModelCallback(
                            NavSearchView$Attributes.LOCATION_MODIFIER_TEXT_WATCHER,
                            locationModifierListener);
            updateMapRenderMode();
            refreshSearch();
        }
    }

    /**
     * Outside edit mode this does nothing. Inside it, the list callback is switched to city focus.
     */
    @Override
    protected final void updateMapRenderMode()
    {
        if (isEditMode())
        {
            listItemCallback.setInCityFocus();
        }
    }

    /**
     * Undoes onResume by removing its text watcher, after the base pause and returnToPrevious have
     * run.
     */
    @Override
    final void onPause()
    {
        super.onPause();
        returnToPrevious();
        viewModel.removeModelCallback(
                NavSearchView$Attributes.LOCATION_MODIFIER_TEXT_WATCHER,
                locationModifierListener);
    }

    /**
     * Of the watcher methods, only afterTextChanged acts. It re-runs persistSession unless the
     * base listener reports that changes are being ignored.
     */
    private final class LocationModifierInfoListener extends BaseSearchController$ModifierListener
            implements NavTextWatcher
    {
        LocationModifierInfoListener() {
            super(CitySearchController.this);
        }

        @Override
        public final void beforeTextChanged(final CharSequence s, int start,
                int count, int after)
        {
        }

        @Override
        public final void onTextChanged(final CharSequence s, int start,
                int before, int count)
        {
        }

        @Override
        public final void afterTextChanged(final Editable s)
        {
            if (!isIgnoringChange())
            {
                persistSession();
            }
        }

        @Override
        public final void onModelChanged()
        {
        }
    }

    /**
     * The edit-mode listener is added, the city hint is set, and persistSession is run so a
     * modifier already in the view starts a search at once.
     */
    @Override
    final void onCreateView(final Context context, final SearchViewModelController viewModel)
    {
        super.onCreateView(context, viewModel);
        viewModel.addChangeListener(NavSearchView$Attributes.EDIT_MODE, editModeListener);
        this.viewModel.setCitySearchHint();
        persistSession();
    }

    @Override
    final void detachView()
    {
        viewModel.removeChangeListener(NavSearchView$Attributes.EDIT_MODE, editModeListener);
        super.detachView();
    }

    /**
     * Remembers the last edit mode seen, starting from LOCATION_MODIFIER. It pops the controller
     * only on a change that is not ignored and that moves the mode to SEARCH_STRING.
     */
    private final class SearchEditModeListener extends BaseSearchController$ModifierListener
    {
        SearchEditModeListener() {
            super(CitySearchController.this);
        }

        private NavSearchView$EditMode editMode = NavSearchView$EditMode.LOCATION_MODIFIER;

        @Override
        public final void onModelChanged()
        {
            final NavSearchView$EditMode newEditMode = viewModel.getEditMode();
            if (Log.debugEnabled)
            {
                new StringBuilder("Edit mode is ").append(newEditMode.name());
            }
            if (!isIgnoringChange())
            {
                if (editMode != newEditMode)
                {
                    if (newEditMode == NavSearchView$EditMode.SEARCH_STRING)
                    {
                        // edit mode switched to the search string, so go back
                        masterController.popCurrentController();
                    }
                }
            }
            // This is updated even for ignored changes. For example, if an ignored switch to
            // SEARCH_STRING is followed by a second SEARCH_STRING notice that is not ignored, the
            // modes now match and nothing is popped.
            editMode = newEditMode;
        }
    }

    /**
     * After the base tasks exist, the modifier is read from the map and city focus is set.
     * persistSession runs last because it needs a search session.
     */
    @Override
    public final void onCreateTasks()
    {
        super.onCreateTasks();
        getModifierFromMap();
        listItemCallback.setInCityFocus();
        persistSession();
    }

    @Override
    protected final void onSessionActive()
    {
        // Do nothing
    }

    /**
     * returnToPrevious runs here as well as in onPause, so it takes effect whichever of the two
     * runs.
     */
    @Override
    final void releaseTasks()
    {
        super.releaseTasks();
        returnToPrevious();
    }

    /**
     * Nothing happens unless both a search session and the view model exist. For example, modifier
     * "Paris" calls startSearch("Paris", searchOptions), while an empty modifier calls
     * refreshSearch instead.
     */
    final void persistSession()
    {
        if (getSearchSession() != null && viewModel != null)
        {
            final String modifier = viewModel.getLocationModifierInfo();
            if (ComparisonUtil.isNotEmpty(modifier))
            {
                startSearch(modifier, searchOptions);
            }
            else
            {
                refreshSearch();
            }
        }
    }

    /**
     * Search information is not expected on this screen, so any call fails fast.
     */
    @Override
    public final void onSearchInformation(
            LocationSearchTask$SearchQuery searchQuery, LocationSearchTask$SearchInformation result, String message,
            SearchResult information)
    {
        throw new IllegalStateException(
                "Unexpected search information sent to City search controller.");
    }

    @Override
    final MasterController.ControllerType getControllerType()
    {
        return MasterController.ControllerType.CITY_SEARCH;
    }

    /**
     * Providers are asked for query and area search, addresses only, with results delivered
     * through an adapter.
     */
    @Override
    protected final EnumSet<SearchProviderCapability> getPrimaryCapabilities()
    {
        return EnumSet.of(SearchProviderCapability.SEARCH_BY_QUERY,
                SearchProviderCapability.SEARCH_BY_AREA,
                SearchProviderCapability.SEARCH_FOR_ADDRESSES_ONLY,
                SearchProviderCapability.RESULTS_VIA_ADAPTER);
    }

    /**
     * This callback and the next three list-result callbacks each throw, so a result list
     * delivered here surfaces as an IllegalStateException.
     */
    @Override
    public final void onSearchAddressResult(LocationSearchTask$SearchQuery searchQuery,
            List<AddressSearchResult> searchResult)
    {
        throw new IllegalStateException(
                "SearchStringResultListener results for city search!");
    }

    @Override
    public final void onSearchCityResult(LocationSearchTask$SearchQuery searchQuery,
            List<CitySearchResult> searchResult)
    {
        throw new IllegalStateException(
                "SearchStringResultListener results for city search!");
    }

    @Override
    public final void onSearchPoiResult(LocationSearchTask$SearchQuery searchQuery,
            List<PoiSearchResult> searchResult)
    {
        throw new IllegalStateException(
                "SearchStringResultListener results for city search!");
    }

    @Override
    public final void onSearchPoiCategoryResult(LocationSearchTask$SearchQuery searchQuery,
            List<PoiCategorySearchResult> searchResult)
    {
        throw new IllegalStateException(
                "SearchStringResultListener results for city search!");
    }

}
