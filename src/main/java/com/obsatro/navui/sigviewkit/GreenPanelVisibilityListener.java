package com.obsatro.navui.sigviewkit;

/**
 * Told when the green panel (the next instruction shown large) is shown or hidden.
 */
interface GreenPanelVisibilityListener {

    /**
     * @param isVisible whether the green panel is shown now
     */
    void onGreenPanelVisibilityChanged(boolean isVisible);
}
