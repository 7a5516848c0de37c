package com.obsatro.navui.systemport;

/**
 * Chrome state interface.
 * 
 * 
 */
public interface SystemContext$ChromeState {

    /**
     * Set the behavior of the back button.
     * 
     * @param mode The {@link SystemContext$ChromeState$Mode#GONE} will set the back button to invisible,
     *            {@link SystemContext$ChromeState$Mode#SHOWN} to visible and {@link SystemContext$ChromeState$Mode#DEFAULT}
     *            will not actively change the visibility of the back button.
     */
    void setBackBehaviour(SystemContext$ChromeState$Mode mode);

    /**
     * Set the behavior of the map, only from Activity level.
     * 
     * @param mode The {@link SystemContext$ChromeState$Mode#GONE} will set the map to invisible,
     *            {@link SystemContext$ChromeState$Mode#SHOWN} to visible and {@link SystemContext$ChromeState$Mode#DEFAULT}
     *            will not actively change the visibility of the map.
     */
    void setMapBehaviour(SystemContext$ChromeState$Mode mode);

    /**
     * Get the current behavior of the back button.
     * 
     * @return The current mode
     */
    SystemContext$ChromeState$Mode getBackBehaviour();

    /**
     * Get the current behavior of the map.
     * 
     * @return The current mode
     */
    SystemContext$ChromeState$Mode getMapBehaviour();
}
