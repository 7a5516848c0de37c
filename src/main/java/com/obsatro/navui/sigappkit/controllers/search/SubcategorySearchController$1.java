/*
 * Watches the search view model and, when the selection mode becomes LOCATION_MODIFIERS, puts the
 * location modifier list controller in place of the current top controller.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.viewkit.NavSearchView;

class SubcategorySearchController$1 extends BaseSearchController$ModifierListener {
    final SubcategorySearchController owner;

    SubcategorySearchController$1(SubcategorySearchController controller) {
        super(controller);
        owner = controller;
    }

    @Override
    public void onModelChanged() {
        // The top controller is replaced rather than a new one pushed, so the subcategory
        // controller leaves the stack.
        if (owner.viewModel.getSelectionMode() == NavSearchView.SelectionMode.LOCATION_MODIFIERS) {
            // Change the controller.
            owner.masterController.replaceTopController(MasterController.ControllerType.LOCATION_MODIFIER_LIST);
        }
    }
}
