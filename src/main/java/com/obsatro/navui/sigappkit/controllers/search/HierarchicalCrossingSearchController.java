/*
 * Drives the crossing step of hierarchical address search, where a crossroad is picked within the
 * area of the current result. Whenever it resumes, or creates its tasks while active, it fixes the
 * location modifier to the pre-specified-area type, sets a crossroad hint, focuses the search
 * string and persists the session. A listener persists the session again on later model changes
 * that carry modifier info. It skips the single change the controller triggers itself. Picking a
 * full or partial address stores it as the previous result and pops this controller. Any other
 * result type throws.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;

final class HierarchicalCrossingSearchController extends CrossingSearchController {

    /**
     * One instance, created with the controller, is both returned by getCrossingStringListener and
     * told to skip a change in updateInputAction.
     */
    private final BaseSearchController$ModifierListener modifierListener = 
            new CrossingStringListener(this);

    HierarchicalCrossingSearchController(MasterController masterController, AppContext context,
            SearchController.SearchListItemCallback listItemCallback) {
        super(masterController, context, listItemCallback);
    }

    private static final class CrossingStringListener extends BaseSearchController$ModifierListener {

        private final HierarchicalCrossingSearchController crossingController;

        private CrossingStringListener(HierarchicalCrossingSearchController crossingController) {
            super(crossingController);
            this.crossingController = crossingController;
        }

        @Override
        public final void onModelChanged() {
            if (!isIgnoringChange() && ComparisonUtil.isNotEmpty(crossingController.viewModel
                            .getLocationModifierInfo())) {
                crossingController.persistSession();
            }
        }
    }

    @Override
    protected final SearchResult getActiveResult() {
        // The current result is the area the crossing is searched in, so it also counts as the
        // active result.
        return getCurrentResult();
    }

    @Override
    final MasterController.ControllerType getControllerType() {
        return MasterController.ControllerType.HIERARCHICAL_ADD_CROSSING;
    }

    @Override
    final void onCreateTasks() {
        super.onCreateTasks();
        // Tasks created while inactive leave the input untouched, because onResume applies the
        // input action later anyway.
        if (isActive()) {
            updateInputAction();
        }
    }

    @Override
    final void onResume() {
        super.onResume();
        updateInputAction();
    }

    @Override
    protected final void updateInputAction() {
        // Nothing is changed when handleBack returns true or there is no current result to search
        // within.
        if (!handleBack() && getCurrentResult() != null) {
            listItemCallback.setSearchStringFocus();
            // Set before the modifier type changes, so the listener ignores that change and the
            // session is saved once, explicitly, at the end.
            modifierListener.setIgnoreNextModelChange();
            viewModel.setLocationModifierType(LocationModifiers.LocationModifierType.IN_PRESPECIFIED_AREA);
            // IN_PRESPECIFIED_AREA keeps the modifier field read-only (SigLocationModifiers.modifierInfoIsEditable).
            viewModel.setLocationModifierHint(LocationModifiers.LocationModifierType.IN_PRESPECIFIED_AREA,
                this.context.getString(R.string.navui_hierarchical_search_crossroad_hint));
            persistSession();
        }
    }

    @Override
    protected final boolean shouldUseHouseNumberSearch(LocationSearchTask$SearchQuery searchQuery,
            SearchResult searchResult) {
        // Crossings are found by name alone, so a house-number search is never chosen, whatever
        // the query or result.
        return false;
    }
    
    @Override
    protected final void openResult(SearchResult result) {
        if (Log.entryEnabled) {
            new StringBuilder("handleSearchResultAction- result:").append(result).append(" type:")
                    .append(result.getResultType());
        }
        // NAVIGATION_DESTINATION and NAVIGATION_PARTIAL_ADDRESS are the only accepted types;
        // either one is kept through setPreviousResult before control returns to the previous
        // controller.
        switch (result.getResultType()) {
            case NAVIGATION_DESTINATION:
            case NAVIGATION_PARTIAL_ADDRESS:
                setPreviousResult(result);
                masterController.popCurrentController();
                break;
            default:
                throw new IllegalStateException("Unexpected result type "
                        + result.getResultType().name() + " in crossing search");
        }
    }

    @Override
    protected final NavInputField$InputAction getInputAction() {
        return NavInputField$InputAction.SEARCH;
    }

    @Override
    protected final BaseSearchController$ModifierListener getCrossingStringListener() {
        return this.modifierListener;
    }
}
