/*
 * Runnable that pushes new parameters onto a screen that is already showing. showScreen posts it
 * through the task kit's system adaptation when the requested screen id matches the current
 * screen, instead of asking the GUI controller to show that screen again.
 */
package com.obsatro.navui.sigspeechappkit;

import com.obsatro.navui.speechkit.speechplatformkit.Screen;
import com.obsatro.navui.util.Parameters;

class SigScriptPlatform$2
    implements Runnable
{
    SigScriptPlatform$2( SigScriptPlatform platform,
                        Screen screen,
                        Parameters parameters )
    {
        this.platform = platform;
        this.screen = screen;
        this.parameters = parameters;
    }

    @Override
    public void run()
    {
        screen.updateParameters( parameters );
    }

    final SigScriptPlatform platform;
    final Screen screen;
    final Parameters parameters;
}
