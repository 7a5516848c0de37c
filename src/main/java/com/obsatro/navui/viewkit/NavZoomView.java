package com.obsatro.navui.viewkit;

/**
 * Defines the contract with which the view model interacts with the zoom view.
 */
public interface NavZoomView extends NavView<NavZoomView$Attributes> {

    /**
     * This method must be called to notify the view that there is activity on the map. Like map
     * animations, panning, zooming etc.
     */
    void onMapInteraction();
}
