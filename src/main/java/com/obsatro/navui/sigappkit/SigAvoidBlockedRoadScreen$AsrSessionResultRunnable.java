package com.obsatro.navui.sigappkit;

/**
 * Handles the result of a speech session: 0 cancels, 1 and 2 select the matching alternative route.
 */
class SigAvoidBlockedRoadScreen$AsrSessionResultRunnable implements Runnable
{
    final SigAvoidBlockedRoadScreen screen;
    private final int index;
    
    public SigAvoidBlockedRoadScreen$AsrSessionResultRunnable(final SigAvoidBlockedRoadScreen screen, final int anIndex) {
        this.screen = screen;
        this.index = anIndex;
    }
    
    @Override
    public void run() {
        // Speech indices are 1-based, and 0 means cancel. Index 1 selects route 0 and index 2
        // selects route 1; any other value is ignored.
        if (this.index == 0) {
            // Cancel
            this.screen.goHome();
        }
        else if (this.index == 1 || this.index == 2) {
            // Convert asrIndex to routeIndex
            final int index = this.index - 1;
            this.screen.selectAlternativeRoute(index);
        }
    }
}
