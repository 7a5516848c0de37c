/*
 * Handles a view-bounds change from the map viewer on the rendering thread. Both corners are
 * wrapped into pendingViewBounds under the focus lock. Only when they differ from viewBounds are
 * they copied over and posted to the view-bounds listeners. Unlike the other camera callbacks, it
 * records no camera event, so bounds changes alone never mark the camera as moving.
 */
package com.obsatro.navui.sigrendererkit2;

import com.obsatro.mapviewer2.mapviewer.TiMapViewer2WorldCoordinates;
import com.obsatro.navui.sigrendererutilkit.BaseCameraObserver$CameraViewBoundsChanged;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.util.Functions$Function2;
import com.obsatro.navui.util.Log;

class CameraObserver$1$3 implements
        Functions$Function2<Void, TiMapViewer2WorldCoordinates, TiMapViewer2WorldCoordinates> {

    final CameraObserver$1 owner;

    CameraObserver$1$3(final CameraObserver$1 owner) {
        this.owner = owner;
    }

    @Override
    public Void call(TiMapViewer2WorldCoordinates topLeft, TiMapViewer2WorldCoordinates bottomRight) {
        if (Log.debugEnabled) {
            RendererUtils.assertRenderingThread();
        }

        // Rect.set takes left, top, right, bottom, so left and right hold longitudes and top and
        // bottom hold latitudes. The notification passes them in the order top, left, bottom,
        // right.
        synchronized (owner.owner.getFocusLock()) {
            // Wrap the longitudes regardless of the map's implementation
            owner.owner.pendingViewBounds.set(
                    RendererUtils.wrapWgs84Longitude(topLeft.getLongitudeMicroDegrees()),
                    topLeft.getLatitudeMicroDegrees(),
                    RendererUtils.wrapWgs84Longitude(bottomRight.getLongitudeMicroDegrees()),
                    bottomRight.getLatitudeMicroDegrees()
            );

            if (!owner.owner.viewBounds.equals(owner.owner.pendingViewBounds)) {
                owner.owner.viewBounds.set(owner.owner.pendingViewBounds);

                owner.owner.postRunnable(new BaseCameraObserver$CameraViewBoundsChanged(
                        owner.owner.viewBounds.top,
                        owner.owner.viewBounds.left,
                        owner.owner.viewBounds.bottom,
                        owner.owner.viewBounds.right,
                        owner.owner.getViewBoundsListeners()
                ));
            }
        }

        // delete() is called on both corner objects only after their values were copied, and it
        // runs whether or not the bounds changed.
        topLeft.delete();
        bottomRight.delete();

        return null;
    }
}
