/*
 * Runs the controller's pending input action when the view model reports the input method
 * inactive, so a step can wait for the soft keyboard to close.
 */
package com.obsatro.navui.sigappkit.controllers.search;

public final class BaseSearchController$InputMethodActiveChangeListener extends BaseSearchController$ModifierListener {
    final BaseSearchController searchController;

    protected BaseSearchController$InputMethodActiveChangeListener(BaseSearchController controller) {
        super(controller);
        this.searchController = controller;
    }

    @Override
    public final void onModelChanged() {
        Boolean inputMethodActive = this.searchController.viewModel.getInputMethodActive();
        // The null check comes first, so the one-shot ignore flag is consumed only while an action
        // waits. A null input state does not count as closed.
        if (this.searchController.pendingInputAction != null && !isIgnoringChange() && Boolean.FALSE.equals(inputMethodActive)) {
            this.searchController.pendingInputAction.execute();
        }
    }
}
