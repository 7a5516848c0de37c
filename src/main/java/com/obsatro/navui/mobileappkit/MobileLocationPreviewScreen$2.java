/*
 * Deferred camera-focus step for the preview screen, posted to its main-thread handler. When the
 * junctions view is active, it counts the search item's addresses that carry a location, stopping
 * at two. With exactly one, it zooms the camera to that location at the high zoom level. Otherwise
 * it frames the whole marker layer. In both cases it then shows the layer.
 */
package com.obsatro.navui.mobileappkit;


import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppContext$DefaultMap$ZoomLevel;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.taskkit.Location2;

import java.util.List;

class MobileLocationPreviewScreen$2 implements Runnable {
    final MobileLocationPreviewScreen screen;

    MobileLocationPreviewScreen$2(MobileLocationPreviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (this.screen.isJunctionsViewActive()) {
            int locationCount = 0;
            for (MobileSearchAddress address : (List<MobileSearchAddress>) this.screen.searchItem.getObject("Addresses")) {
                if (((Location2) address.getObject("Location")) != null) {
                    locationCount++;
                    // Stopping at two is enough, since only the exactly-one case matters: with
                    // locations on addresses 1, 3 and 4, the count reaches 2 at address 3 and the
                    // loop ends.
                    if (locationCount > 1) {
                        break;
                    }
                }
            }
            boolean oneAddressFound = locationCount == 1;
            Location2 singleLocation = null;
            if (oneAddressFound) {
                for (MobileSearchAddress address2 : (List<MobileSearchAddress>) this.screen.searchItem.getObject("Addresses")) {
                    singleLocation = (Location2) address2.getObject("Location");
                    if (singleLocation != null) {
                        break;
                    }
                }
            }
            Location2 location = singleLocation;
            if (location != null) {
                this.screen.focusCameraOnLocation(location, AppContext$DefaultMap$ZoomLevel.HIGH.getValue());
            } else {
                this.screen.getDefaultMap().getMapRenderer().getMapCameraControl().focusCameraOnMapLayer(this.screen.mapLayer, null);
            }
            this.screen.mapLayer.show();
        }
    }
}
