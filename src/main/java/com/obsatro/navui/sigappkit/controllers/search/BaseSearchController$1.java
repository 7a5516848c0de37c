/*
 * Push listener handed to pushNewController while an input action is pending. Each callback clears
 * pendingInputAction, so the deferred action is dropped.
 */
package com.obsatro.navui.sigappkit.controllers.search;

class BaseSearchController$1 implements MasterController.OnNewControllerPushedListener {
    final BaseSearchController controller;

    BaseSearchController$1(BaseSearchController controller) {
        this.controller = controller;
    }

    @Override
    public void onNewControllerPushed(MasterController.ControllerType target) {
        this.controller.pendingInputAction = null;
    }
}
