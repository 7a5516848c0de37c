/*
 * Reacts to crossing-string changes on its crossing-search controller. While changes are not
 * ignored, a non-null crossing string clears the address-options flag and starts an address-only
 * search on the current search text. A null crossing string instead clears the previous result and
 * pops the current controller.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.Log;

final class CrossingSearchController$CrossingStringListener extends BaseSearchController$ModifierListener {
    final CrossingSearchController searchController;

    private CrossingSearchController$CrossingStringListener(CrossingSearchController crossingSearchController) {
        super(crossingSearchController);
        this.searchController = crossingSearchController;
    }

    CrossingSearchController$CrossingStringListener(CrossingSearchController crossingSearchController, byte b) {
        this(crossingSearchController);
    }

    @Override
    public final void onModelChanged() {
        // The message is built only when debug logging is on.
        if (Log.debugEnabled) {
            String message = "Crossing string = " + this.searchController.viewModel.getCrossingString();
        }
        // A change flagged through setIgnoreNextModelChange skips both branches below.
        if (!isIgnoringChange()) {
            if (this.searchController.viewModel.getCrossingString() != null) {
                this.searchController.viewModel.setAddressOptionsSelected(false);
                this.searchController.startSearch(this.searchController.getSearchText(), CrossingSearchController.addressOptions);
                return;
            }
            this.searchController.setPreviousResult((SearchResult) null);
            this.searchController.masterController.popCurrentController();
        }
    }
}
