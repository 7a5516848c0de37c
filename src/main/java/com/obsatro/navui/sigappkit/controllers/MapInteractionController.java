package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.viewkit.NavOnPanControlsListener;
import com.obsatro.navui.viewkit.NavOnZoomListener;

/**
 * Controller for the Map's interactions controlled by the user (tapping on map items, etc.).
 */
public interface MapInteractionController extends NavOnPanControlsListener, NavOnZoomListener {

    /**
     * Remove a certain InteractiveModeListener.
     * @param listener The InteractiveModeListener to remove.
     */
    void removeInteractiveModeListener(MapInteractionController$InteractiveModeListener listener);

    /**
     * Add a certain InteractiveModeListener.
     * @param listener The InteractiveModeListener to add.
     */
    void addInteractiveModeListener(MapInteractionController$InteractiveModeListener listener);

    /**
     * Stop the smooth-panning started by a nudge.
     */
    void cancelNudge();

    /**
     * Pan the map with a smooth-pan between two screen coordinates.
     * @param fromX The horizontal screen coordinate to pan from.
     * @param fromY The vertical screen coordinate to pan from.
     * @param toX The horizontal screen coordinate to pan to.
     * @param toY The vertical screen coordinate to pan to.
     * @param duration The time to spend animating the panning movement.
     */
    void nudge(int fromX, int fromY, int toX, int toY, long duration);

    /**
     * Enable interactive (i.e. moving the map using touch) mode for the map.
     */
    void enableInteractiveMode();

    /**
     * Disable interactive (i.e. moving the map using touch) mode for the map.
     * @param includeUserInitiated if true, may be used to disable interactive mode which was initiated by the user
     */
    void disableInteractiveMode(boolean includeUserInitiated);

    /**
     * Returns the current interactive mode state.
     * @return true if we're in interactive mode, false otherwise.
     */
    boolean isInteractiveMode();

    /**
     * Set the timeout duration for the interactive mode state, i.e. the delay after the last interaction within which
     * no interaction must take place to return to non-interactive mode.
     * @param duration The timeout duration.
     */
    void setInteractiveModeTimeoutDuration(long duration);

    /**
     * Notify that a user-interaction with an popup occurred.
     */
    void onMapCtxInteraction();
}
