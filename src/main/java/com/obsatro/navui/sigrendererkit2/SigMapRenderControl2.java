/*
 * Forwards map size queries and frame-rate settings from client code to a SigMapRenderer2 and its
 * frame-rate throttler, and holds no state besides the renderer reference. When debug logging is
 * on, most calls assert that they run on the client thread.
 */
package com.obsatro.navui.sigrendererkit2;

import com.obsatro.navui.rendererkit.MapRenderControl;
import com.obsatro.navui.rendererkit.MapRenderControl.Mode;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.util.Log;

public class SigMapRenderControl2 implements MapRenderControl
{

    private final SigMapRenderer2 renderer;

    public SigMapRenderControl2(final SigMapRenderer2 newRenderer)
    {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        this.renderer = newRenderer;
    }

    @Override
    public int getMapWidth()
    {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        return renderer.getWidth();
    }

    @Override
    public int getMapHeight()
    {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        return renderer.getHeight();
    }

    @Override
    public void setFPSCap(final int fpsCap, final Mode mode)
    {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        // The cap is set per mode on the throttler; choosing the active mode is the separate
        // activateMapFpsCapping call.
        renderer.getFrameRateThrottler().setModeFPSCapValue(fpsCap, mode);
    }

    @Override
    public void activateMapFpsCapping(final Mode mode)
    {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        renderer.getFrameRateThrottler().activateMapFpsCapping(mode);

    }

    @Override
    public void setBackgroundRendering(final boolean state)
    {
        // true selects the BACKGROUND_ON mode and false the BACKGROUND_NO_CAP mode; this method
        // and enableMapRendererLogging skip the client-thread assertion.
        if (state) {
            renderer.getFrameRateThrottler().activateMapFpsCapping(Mode.BACKGROUND_ON);
        } else {
            renderer.getFrameRateThrottler().activateMapFpsCapping(Mode.BACKGROUND_NO_CAP);
        }

    }

    @Override
    public void enableMapRendererLogging(boolean enable)
    {
        renderer.getFrameRateThrottler().enableMapRendererLogging(enable);
    }
}
