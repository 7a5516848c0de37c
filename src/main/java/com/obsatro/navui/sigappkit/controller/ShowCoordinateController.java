/*
 * Contract for components that present a single location.
 */
package com.obsatro.navui.sigappkit.controller;

import com.obsatro.navui.taskkit.Location2;

public interface ShowCoordinateController {
    public void displayLocation(Location2 location);
}
