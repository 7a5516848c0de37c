/*
 * Pops the current controller when the view's edit mode changes to SEARCH_STRING, unless the
 * listener is ignoring changes at that moment. It remembers the last mode it saw so that repeated
 * notifications in the same mode do nothing.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavSearchView;
import com.obsatro.navui.viewkit.NavSearchView$EditMode;

final class SubcategorySearchController$SearchEditModeListener extends BaseSearchController$ModifierListener {
    final SubcategorySearchController owner;
    private NavSearchView$EditMode lastEditMode;

    private SubcategorySearchController$SearchEditModeListener(SubcategorySearchController controller) {
        super(controller);
        owner = controller;
        // Starting at LOCATION_MODIFIER means a first notification already in SEARCH_STRING counts
        // as a change and pops.
        lastEditMode = NavSearchView$EditMode.LOCATION_MODIFIER;
    }

    SubcategorySearchController$SearchEditModeListener(SubcategorySearchController controller, byte dummy) {
        this(controller);
    }

    @Override
    public final void onModelChanged() {
        NavSearchView$EditMode editMode = owner.viewModel.getEditMode();
        if (Log.D) {
            new StringBuilder("Edit mode is ").append(editMode.name());
        }
        if (!isIgnoringChange() && lastEditMode != editMode && editMode == NavSearchView$EditMode.SEARCH_STRING) {
            owner.masterController.popCurrentController();
        }
        // This is updated even when a change is ignored, so an ignored switch is not acted on
        // later.
        lastEditMode = editMode;
    }
}
