/*
 * Plugs the map renderers into the renderer context. newMapRenderer builds one SigMapRenderer2 per
 * map UID and registers it with the base context, and shutdown walks that same registry to stop
 * every renderer. The visual state passed in must be a SigMapVisualState.
 */
package com.obsatro.navui.sigrendererkit2;

import android.content.Context;

import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.sigrendererutilkit.BaseRendererContext;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.sigrendererutilkit.visual.SigMapVisualState;
import com.obsatro.navui.util.Log;

@SuppressWarnings("deprecation")
public class SigRendererContext2 extends BaseRendererContext<SigMapRenderer2>
{

    public SigRendererContext2(final Context applicationContext, final RendererContext.SystemAdaptation adaptation)
    {
        super(applicationContext, adaptation);
    }

    @Override
    public RendererContext.MapRenderer newMapRenderer(final String mapUID, final MapVisualControl.MapVisualState state)
    {
        // The cast throws ClassCastException if the caller passes any other MapVisualState
        // implementation.
        final SigMapRenderer2 mapRenderer = new SigMapRenderer2(mapUID, this, (SigMapVisualState) state);
        // The base context stores the renderer under mapUID, and its return value is handed back
        // to the caller.
        return addMapRenderer(mapUID, mapRenderer);
    }

    /**
     * @note client-thread
     */
    @Override
    public void shutdown()
    {
        // The client-thread check runs only when debug logging is on, so release builds do not
        // enforce the threading rule.
        if (Log.debugEnabled)
        {
            RendererUtils.assertClientThread();
        }

        // Each registered renderer is shut down, but none is removed from the map here.
        for (final SigMapRenderer2 mapRenderer : getMapRenderers().values())
        {
            mapRenderer.shutdown();
        }
    }

}
