package com.obsatro.navui.sigappkit.controllers;

/**
 * Listener interface for executing an action after an instant (not-smooth-pan) nudge.
 */
public interface MapInteractionController$NudgeListener {
    /**
     * When an instant nudge is done, inform the user with the new coordinates (in screen space). This can be used
     * to update for example a crosshair drawn at a certain point.
     * @param x The horizontal coordinates of the new centre of the map.
     * @param y The vertical coordinates of the new centre of the map.
     */
    void nudgedTo(int x, int y);
}
