/*
 * Handles a scale change from the map viewer on the rendering thread. The scale is stored under
 * the focus lock, and a scale-changed notification is posted only if the value differs. In every
 * case the frame is recorded as a camera event for movement detection.
 */
package com.obsatro.navui.sigrendererkit2;

import com.obsatro.navui.sigrendererutilkit.BaseCameraObserver$CameraScaleChanged;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.util.Functions$Function1;
import com.obsatro.navui.util.Log;

class CameraObserver$1$2 implements Functions$Function1<Void, Integer> {

    final CameraObserver$1 owner;

    CameraObserver$1$2(final CameraObserver$1 owner) {
        this.owner = owner;
    }

    @Override
    public Void call(Integer scale) {
        if (Log.debugEnabled) {
            RendererUtils.assertRenderingThread();
        }

        synchronized (owner.owner.getFocusLock()) {
            // A repeated equal scale posts nothing, but it still counts as camera activity below.
            if (owner.owner.absoluteScale != scale.intValue()) {
                owner.owner.absoluteScale = scale;
                owner.owner.postRunnable(new BaseCameraObserver$CameraScaleChanged(
                        owner.owner.absoluteScale,
                        owner.owner.renderer
                ));
            }
        }

        owner.owner.frameCountAtLastEvent = owner.owner.frameCount;
        owner.owner.frameCountWrapped = false;

        return null;
    }
}
