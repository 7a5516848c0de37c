/*
 * Handles a heading change from the map viewer on the rendering thread. It stores the heading
 * under the focus lock, where isHeadingReached reads it, and records the frame as a camera event
 * so onDrawFrameAfter sees movement.
 */
package com.obsatro.navui.sigrendererkit2;

import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.util.Functions$Function1;
import com.obsatro.navui.util.Log;

class CameraObserver$1$4 implements Functions$Function1<Void, Integer> {

    final CameraObserver$1 owner;

    CameraObserver$1$4(final CameraObserver$1 owner) {
        this.owner = owner;
    }

    @Override
    public Void call(final Integer heading) {
        if (Log.debugEnabled) {
            RendererUtils.assertRenderingThread();
        }

        synchronized (owner.owner.getFocusLock()) {
            owner.owner.heading = heading;
        }

        owner.owner.frameCountAtLastEvent = owner.owner.frameCount;
        owner.owner.frameCountWrapped = false;

        return null;
    }
}
