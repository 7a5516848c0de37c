/*
 * Handles a look-at change from the map viewer on the rendering thread. It stores the wrapped
 * center under the focus lock, logs a pan event if the center moved, and marks this frame as the
 * latest camera event so onDrawFrameAfter treats the camera as moving.
 */
package com.obsatro.navui.sigrendererkit2;

import com.obsatro.mapviewer2.mapviewer.TiMapViewer2WorldCoordinates;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Functions$Function1;
import com.obsatro.navui.util.Log;

class CameraObserver$1$1 implements Functions$Function1<Void, TiMapViewer2WorldCoordinates> {

    final CameraObserver$1 owner;

    CameraObserver$1$1(final CameraObserver$1 owner) {
        this.owner = owner;
    }

    @Override
    public Void call(TiMapViewer2WorldCoordinates coordinate) {
        if (Log.debugEnabled) {
            RendererUtils.assertRenderingThread();
        }

        // Wrap the longitude regardless of the map's implementation
        boolean centerChanged;
        synchronized (owner.owner.getFocusLock()) {
            owner.owner.pendingCenter.set(RendererUtils.wrapWgs84Longitude(coordinate.getLongitudeMicroDegrees()),
                    coordinate.getLatitudeMicroDegrees());
            // The comparison must come before pendingCenter is copied into center, because
            // afterwards the two are always equal.
            centerChanged = !owner.owner.center.equals(owner.owner.pendingCenter);
            owner.owner.center.set(owner.owner.pendingCenter.x, owner.owner.pendingCenter.y);
        }

        if (centerChanged && EventLog.enabled) {
            EventLog.logEvent(EventType.MAP_PANNED, 500L);
        }

        // frameCountWrapped is cleared together with the event frame so onDrawFrameAfter does not
        // add 100 to a count taken after this event.
        owner.owner.frameCountAtLastEvent = owner.owner.frameCount;
        owner.owner.frameCountWrapped = false;

        return null;
    }
}
