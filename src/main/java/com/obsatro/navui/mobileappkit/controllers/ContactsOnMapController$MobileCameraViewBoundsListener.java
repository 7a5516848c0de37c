/*
 * Collapses bursts of map viewport changes into one delayed refresh of the contacts shown for the
 * view.
 */
package com.obsatro.navui.mobileappkit.controllers;
import com.obsatro.navui.rendererkit.MapCameraControl;

import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * A listener for changes to the viewport of the map.
 */
class ContactsOnMapController$MobileCameraViewBoundsListener implements MapCameraControl.CameraViewBoundsListener {
    final ContactsOnMapController controller;

    @Override
    public void onCameraViewBoundsChanged(final Wgs84Coordinate upperleft, final Wgs84Coordinate bottomright) {
        // Callbacks for the shared token are removed before reposting, so a rapid series of
        // changes runs only the last bounds, with a delay of 100L after the final change.
        controller.systemAdaptation.removeCallbacks(controller.cameraBoundsToken);
        controller.systemAdaptation.postDelayed(
            new ContactsOnMapController$MobileCameraViewBoundsListener$1(this, upperleft, bottomright),
            100L, controller.cameraBoundsToken);
    }

    ContactsOnMapController$MobileCameraViewBoundsListener(ContactsOnMapController controller)
    {
        this.controller = controller;
    }
}
