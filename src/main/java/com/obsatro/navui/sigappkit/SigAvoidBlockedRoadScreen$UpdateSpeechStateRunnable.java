/*
 * Carries one microphone status into the screen's road-block view model. The screen creates one of
 * these for each microphone open or close event and posts it to its handler, so run executes on
 * that handler's thread.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.viewkit.NavAsrMicStateView;
import com.obsatro.navui.viewkit.NavAvoidRoadBlockView;
import com.obsatro.navui.viewkit.NavAsrMicStateView$Status;
import com.obsatro.navui.viewkit.NavAvoidRoadBlockView$Attributes;

/**
 * Update the speech status in the view model when the ASR state has changed
 */
class SigAvoidBlockedRoadScreen$UpdateSpeechStateRunnable implements Runnable
{
    final SigAvoidBlockedRoadScreen screen;
    
    private final NavAsrMicStateView$Status status;
    
    public SigAvoidBlockedRoadScreen$UpdateSpeechStateRunnable(final SigAvoidBlockedRoadScreen screen,
            final NavAsrMicStateView$Status theStatus) {
        this.screen = screen;
        this.status = theStatus;
    }
    
    @Override
    public void run() {
        final NavAsrMicStateView$Status status = this.status;
        // The screen sets the model to null when its view is destroyed, so a status that arrives
        // after that is dropped rather than written.
        if (this.screen.routeBlockModel != null) {
            this.screen.routeBlockModel.putObject(NavAvoidRoadBlockView$Attributes.SPEECH_STATUS, status);
        }
    }
}
