package com.obsatro.navui.sigappkit.controllers.search;

public abstract class BaseSearchController$ModifierListener implements SearchViewModelController.ChangeListener {
    final BaseSearchController controller;
    /**
     * Set by setIgnoreNextModelChange and consumed by the next isIgnoringChange call, whatever its
     * result.
     */
    private boolean ignoreNextChange;

    protected BaseSearchController$ModifierListener(BaseSearchController controller) {
        this.controller = controller;
    }

    @Override
    public void setIgnoreNextModelChange() {
        this.ignoreNextChange = true;
    }

    /**
     * Whether the current change is to be ignored: always while the controller is inactive,
     * otherwise only once after setIgnoreNextModelChange().
     */
    protected final boolean isIgnoringChange() {
        boolean result = false;
        if (!this.controller.isActive()) {
            this.ignoreNextChange = false;
            result = true;
        } else if (this.ignoreNextChange) {
            result = true;
        }
        // Reset on every call, so one flag suppresses exactly one change.
        this.ignoreNextChange = false;
        return result;
    }
}
