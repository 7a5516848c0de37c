/*
 * Tells the renderer kit, by returning false, that map markers shown are not tracked.
 */
package com.obsatro.navui.sigrendererkit2;

import com.obsatro.navui.rendererkit.RendererContext;

/**
 * Behavior info for the renderer.
 */
class SigBehaviorInfo2 implements RendererContext.MapRenderer.BehaviorInfo {

    @Override
    public boolean trackMapMarkersShown() {
        return false;
    }

}
