/*
 * On each selection mode change that is not ignored, it clears the input warning. For
 * LOCATION_MODIFIERS it pushes the location modifier list controller, and for MAP_AREA the country
 * modifier list controller; other modes push nothing.
 */
package com.obsatro.navui.sigappkit.controllers.search;

public final class BaseSearchController$SelectionModeListener extends BaseSearchController$ModifierListener {
    final BaseSearchController searchController;

    protected BaseSearchController$SelectionModeListener(BaseSearchController controller) {
        super(controller);
        this.searchController = controller;
    }

    @Override
    public final void onModelChanged() {
        if (!isIgnoringChange()) {
            MasterController.ControllerType pushedLocationController;
            this.searchController.viewModel.setInputWarning(false);
            switch (this.searchController.viewModel.getSelectionMode()) {
                case LOCATION_MODIFIERS:
                    pushedLocationController = MasterController.ControllerType.LOCATION_MODIFIER_LIST;
                    break;
                case MAP_AREA:
                    pushedLocationController = MasterController.ControllerType.COUNTRY_MODIFIER_LIST;
                    break;
                default:
                    pushedLocationController = null;
                    break;
            }
            // When an input action is pending, the push passes newControllerListener, so that
            // action is dropped once the picker is pushed; otherwise no listener is given.
            MasterController.OnNewControllerPushedListener listener = null;
            if (pushedLocationController != null) {
                // Saved before the push; a pending action counts as edit mode.
                this.searchController.saveEditMode();
                MasterController masterController = this.searchController.masterController;
                if (this.searchController.pendingInputAction != null) {
                    listener = this.searchController.newControllerListener;
                }
                masterController.pushNewController(pushedLocationController, listener);
            }
        }
    }
}
