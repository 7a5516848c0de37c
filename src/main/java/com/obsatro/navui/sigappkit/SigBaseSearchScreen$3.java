/*
 * Handles the current map element's location after the go directive is pressed. It records a POI
 * navigation when the search controller has a logging task, then finishes the screen with the
 * location as received, without copying it or releasing the element.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.taskkit.Location2;

class SigBaseSearchScreen$3 implements MapElement.MapElementLocationListener {

    SigBaseSearchScreen$3(final SigBaseSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onMapElementLocation(final MapElement element, final Location2 location) {
        if (screen.searchController.getSearchLoggingTask() != null) {
            screen.searchController.getSearchLoggingTask().logPoiNavigate(location);
        }
        screen.finishWithLocation(location);
    }

    final SigBaseSearchScreen screen;
}
