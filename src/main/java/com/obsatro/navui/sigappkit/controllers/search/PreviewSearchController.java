/*
 * A result reaches the map by two paths. openResult stores it as the current result and shows it
 * at once, and onResume shows whatever getCurrentResult holds again when the screen comes back.
 * Both paths go through showOnMap, so the screen mode and the destination handed to the callback
 * are set the same way each time.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;

import java.util.List;

/**
 * Shows one picked result on the map: the screen shows the map, the result becomes the drive-to
 * location and the map focuses on it, showing its popup. It runs no search of its own.
 */
class PreviewSearchController extends BaseResultsListSearchController {

    PreviewSearchController(final MasterController masterController, final AppContext context,
            final SearchController.SearchListItemCallback listItemCallback) {
        super(masterController, context, listItemCallback);
    }

    @Override
    void onResume() {
        super.onResume();
        // Null when no result has been opened yet; nothing is shown on the map then.
        final SearchResult result = getActiveResult();
        if (result != null) {
            showOnMap(result);
        }
    }

    private void showOnMap(final SearchResult result) {
        // The screen is switched to the map first; handleDestination then passes the result's
        // location to the screen as the chosen destination.
        viewModel.setScreenMode(SearchScreen$ScreenMode.ITEMS_ON_MAP);
        listItemCallback.handleDestination(result.getLocation());
    }

    @Override
    protected void openResult(final SearchResult searchResult) {
        // Stored first so that a later onResume, which reads it back through getActiveResult,
        // shows the same result again.
        setCurrentResult(searchResult);
        showOnMap(searchResult);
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
        // The type other steps push to preview a result; the full address step pushes it for
        // SHOW_ON_MAP.
        return MasterController.ControllerType.MAP_VIEW;
    }

    @Override
    protected NavInputField$InputAction getInputAction() {
        return NavInputField$InputAction.SEARCH;
    }

    /**
     * Empty, like the other task result callbacks below, so results of any query change nothing on
     * this screen.
     */
    @Override
    public void onSearchAddressResult(final LocationSearchTask$SearchQuery query, final List<AddressSearchResult> results) {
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
}
