/*
 * Declares one callback that receives a custom pin's map element and its location.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;

public interface MapCtxPopupController$CustomPinPopupListener {
    public void onPopupLoaded(MapElement pinElement, Location2 pinLocation);
}
