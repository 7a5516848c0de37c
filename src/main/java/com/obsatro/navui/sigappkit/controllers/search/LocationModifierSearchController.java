/*
 * Shows the location-modifier choice inside the search view and turns the user's pick into
 * navigation on the MasterController stack. Listeners are paired with lifecycle calls: the
 * selection-mode listener lives from onCreateView to detachView, and the revert callback and
 * country button from onResume to onPause. When the selection mode leaves LOCATION_MODIFIERS,
 * SelectionModeListener pops, replaces or reroutes the controller stack according to the chosen
 * modifier and then reports the new type to the master controller. Every search callback,
 * prepareSearch and onSessionActive throw IllegalStateException.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierType;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.sigappkit.controllers.search.MasterController.ControllerType;
import com.obsatro.navui.sigappkit.controllers.search.SearchController.SearchListItemCallback;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.viewkit.NavSearchView$NavOnRevertToPreviousModeCallback;
import com.obsatro.navui.viewkit.NavSearchView.SelectionMode;

import java.util.Collections;
import java.util.List;

/**
 * A pseudo search controller, used to select a location modifier. It never performs a search itself.
 */
class LocationModifierSearchController extends BaseSearchController {

    /**
     * When set as the view is created, the controller keeps the modifier, falls back to MAP_AREA
     * and pops itself instead of showing the list.
     */
    private boolean pendingRevert;
    private final SelectionModeListener selectionModeListener = new SelectionModeListener();
    /**
     * Kept in a field because the same instance must be passed to addModelCallback and
     * removeModelCallback.
     */
    final RevertToPreviousModeListener revertToPreviousModeListener = new RevertToPreviousModeListener();

    /**
     * The change button opens the country modifier list on top of this controller.
     */
    private final NavOnClickListener countryClickListener = new NavOnClickListener() {

        @SuppressWarnings("synthetic-access")
        @Override
        public void onClick(View view) {
            masterController.pushNewController(ControllerType.COUNTRY_MODIFIER_LIST, null);
        }
    };

    protected LocationModifierSearchController(MasterController masterController,
            AppContext context, SearchListItemCallback listener) {
        super(masterController, context, listener);
    }

    @Override
    void onCreateView(Context context, SearchViewModelController viewModelController) {
        super.onCreateView(context, viewModelController);
        // Registered here and removed in detachView, so it follows the view's lifetime rather than
        // resume and pause.
        viewModelController.addChangeListener(NavSearchView$Attributes.SELECTION_MODE, selectionModeListener);
        // Empty result columns leave no result list beside the modifiers.
        viewModel.setResultColumns(Collections.emptyList(), null);
        // For a pending revert the view model is used to keep the modifier and switch to MAP_AREA
        // before this controller pops itself; without a view model the flag stays set.
        if (pendingRevert) {
            if (viewModel != null) {
                setKeepLocationModifier();
                viewModel.setLocationModifierType(LocationModifierType.MAP_AREA);
                masterController.popCurrentController();
            } else {
                pendingRevert = true;
            }

        }
    }

    @Override
    final void detachView() {
        // Unregisters the listener added in onCreateView before the base class detaches.
        viewModel.removeChangeListener(NavSearchView$Attributes.SELECTION_MODE, selectionModeListener);
        super.detachView();
    }

    @Override
    final void onResume() {
        super.onResume();
        // The revert callback and change button set here are removed again in onPause.
        viewModel.addModelCallback(NavSearchView$Attributes.REVERT_TO_PREVIOUS_MODE_CALLBACK, revertToPreviousModeListener);
        viewModel.setSelectionMode(SelectionMode.LOCATION_MODIFIERS, false);
        viewModel.setChangeButtonListener(countryClickListener);
        restoreModifier();
    }

    @Override
    void onPause() {
        super.onPause();
        viewModel.removeModelCallback(NavSearchView$Attributes.REVERT_TO_PREVIOUS_MODE_CALLBACK, revertToPreviousModeListener);
        viewModel.clearChangeButtonListener();
    }

    @Override
    void onCreateTasks() {
        super.onCreateTasks();
    }

    @Override
    protected final NavInputField$InputAction getInputAction() {
        // A null action leaves the input field without an action, as nothing is searched here.
        return null;
    }

    @Override
    public void onSearchCityResult(LocationSearchTask$SearchQuery query, List<CitySearchResult> result) {
        // No search belongs to this controller, so each search callback throws
        // IllegalStateException instead of handling results.
        throw new IllegalStateException("Search results sent to LocationModifierSearchController!");
    }

    @Override
    public void onSearchAddressResult(LocationSearchTask$SearchQuery query, List<AddressSearchResult> result) {
        throw new IllegalStateException("Search results sent to LocationModifierSearchController!");
    }

    @Override
    public void onSearchPoiResult(LocationSearchTask$SearchQuery query, List<PoiSearchResult> result) {
        throw new IllegalStateException("Search results sent to LocationModifierSearchController!");
    }

    @Override
    public void onSearchPoiCategoryResult(LocationSearchTask$SearchQuery query, List<PoiCategorySearchResult> result) {
        throw new IllegalStateException("Search results sent to LocationModifierSearchController!");
    }

    @Override
    public void onSearchComplete(LocationSearchTask$SearchQuery query, int nrOfresults, LocationSearchTask$SearchResultCode resultCode) {
        throw new IllegalStateException("Search results sent to LocationModifierSearchController!");
    }

    @Override
    public void onSearchInformation(LocationSearchTask$SearchQuery query,
            LocationSearchTask$SearchInformation type, String detail, SearchResult relatedResult) {
        throw new IllegalStateException("Search results sent to LocationModifierSearchController!");
    }

    @Override
    public void onSearchError(LocationSearchTask$SearchQuery query, LocationSearchTask$SearchError error) {
        throw new IllegalStateException("Search results sent to LocationModifierSearchController!");
    }

    @Override
    protected final void prepareSearch() {
        // Preparing or activating a search session fails the same way as the callbacks above.
        throw new IllegalStateException("LocationModifierSearchController started a search");
    }

    @Override
    protected final void onSessionActive() {
        throw new IllegalStateException("LocationModifierSearchController started a search");
    }

    @Override
    final ControllerType getControllerType() {
        return ControllerType.LOCATION_MODIFIER_LIST;
    }

    @Override
    protected final SearchResult getActiveResult() {
        return null; // We don't show the result here
    }

    /**
     * Reacts to selection-mode changes from the search view; isIgnoringChange comes from the base
     * ModifierListener.
     */
    private final class SelectionModeListener extends BaseSearchController$ModifierListener {
        SelectionModeListener() {
            super(LocationModifierSearchController.this);
        }


        @SuppressWarnings("synthetic-access")
        @Override
        public void onModelChanged() {
            if (isIgnoringChange()) {
                return;
            }
            // A change that lands on LOCATION_MODIFIERS, as onResume requests, needs no
            // navigation; any other mode means a modifier has been picked.
            if (viewModel.getSelectionMode() == SelectionMode.LOCATION_MODIFIERS) {
                // the viewmodel represents the location modifiers.
                return; // nothing to do
            }
            // The modifier is marked to be kept before the stack changes, as on the revert path in
            // onCreateView.
            setKeepLocationModifier();
            switch (viewModel.getLocationModifierType()) {
                case IN_CITY:
                    // if the previous controller is the city search, just pop the current controller.
                    // otherwise replace the top with city search
                    ControllerType previousType = masterController.previousTopControllerType();
                    viewModel.clearLocationModifierInfo();
                    // E.g. a stack [CITY_SEARCH, this] pops back to the city search, while
                    // [HIERARCHICAL_SEARCH, this] has this controller replaced by a city search.
                    if (previousType != null && previousType == ControllerType.CITY_SEARCH) {
                        masterController.popCurrentController();
                    } else {
                        masterController.replaceTopController(ControllerType.CITY_SEARCH);
                    }
                    break;
                case USING_COORDINATES:
                    // Coordinate entry replaces the whole stack above the root rather than only
                    // this controller.
                    masterController.popToRootAndAddController(ControllerType.COORDINATE_ENTRY);
                    break;
                default:
                    // Every other modifier simply returns to the controller below.
                    masterController.popCurrentController();
                    break;
            }
            // The master is told after navigation, reading the type again from viewModel.
            masterController.onLocationModifierChangedByUser(viewModel.getLocationModifierType());
        }
    }

    private final class RevertToPreviousModeListener implements NavSearchView$NavOnRevertToPreviousModeCallback {

        @SuppressWarnings("synthetic-access")
        @Override
        public void onRevertToPreviousModeCallback() {
            // unregister before leaving this controller
            viewModel.removeModelCallback(NavSearchView$Attributes.REVERT_TO_PREVIOUS_MODE_CALLBACK, revertToPreviousModeListener);
            // Pops only after unregistering, so the callback is not left on the view model for the
            // controller below.
            masterController.popCurrentController();
        }
    }
}
