/*
 * Observer that performRecognition hands to the recognition controller. Each time the reported
 * phase becomes PRE_RECOGNITION_START, it asks the owning platform's beep controller to play a
 * beep, using the same parameters that were passed to recognition; all other phases are ignored.
 */
package com.obsatro.navui.sigspeechappkit;

import com.obsatro.navui.speechkit.speechplatformkit.PlatformRecognitionPhase;
import com.obsatro.navui.speechkit.speechplatformkit.PlatformRecognitionPhaseObserver;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

class SigScriptPlatform$1
    implements PlatformRecognitionPhaseObserver
{
    SigScriptPlatform$1( SigScriptPlatform platform,
                        Parameters parameters )
    {
        this.platform = platform;
        this.parameters = parameters;
    }

    @Override
    public void onRecognitionPhaseChanged( PlatformRecognitionPhase newPhase )
    {
        if ( Log.entryEnabled )
        {
            new StringBuilder( "onRecognitionPhaseChanged( " ).append( newPhase ).append( " )" );
        }

        if ( newPhase == PlatformRecognitionPhase.PRE_RECOGNITION_START )
        {
            platform.beepPlaybackController.playBeep( parameters );
        }
    }

    final SigScriptPlatform platform;
    final Parameters parameters;
}
