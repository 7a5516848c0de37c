/*
 * Receives the location of the map element picked through a verb directive and finishes the
 * enclosing screen with it. The location is copied before the element is released, and the copy is
 * what the screen finishes with. With a null location the element is still released, and no result
 * is produced.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.Log;

class SigBaseSearchScreen$2 implements MapElement.MapElementLocationListener {

    SigBaseSearchScreen$2(final SigBaseSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onMapElementLocation(final MapElement element, final Location2 location) {
        if (location != null) {
            final Location2 locationCopy = location.copy();
            element.release();
            screen.finishWithLocation(locationCopy);
        } else {
            element.release();
            if (Log.errorEnabled) {
                new StringBuilder("Failed to get location for element type: ").append(element.getType());
            }
        }
    }

    final SigBaseSearchScreen screen;
}
