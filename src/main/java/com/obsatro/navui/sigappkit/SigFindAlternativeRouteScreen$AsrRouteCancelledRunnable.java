/*
 * Runnable that the ASR plugin posts when the speech flow is cancelled; it sends the screen to the
 * home screen.
 */
package com.obsatro.navui.sigappkit;

class SigFindAlternativeRouteScreen$AsrRouteCancelledRunnable implements Runnable
{

    final SigFindAlternativeRouteScreen screen;

    SigFindAlternativeRouteScreen$AsrRouteCancelledRunnable(
            final SigFindAlternativeRouteScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void run()
    {
        screen.goToHomeScreen();
    }
}
