/*
 * Decides whether the recognition-start beep is played. Nothing happens without a beep player;
 * otherwise a beep plays unless the parameters hold a non-null PLAY_BEEP set to false.
 */
package com.obsatro.navui.sigspeechappkit;

import com.obsatro.navui.speechkit.speechplatformkit.BeepPlayer;
import com.obsatro.navui.util.Parameters;

class SigScriptPlatform$BeepPlaybackController
{
    private final BeepPlayer beepPlayer;
    
    public SigScriptPlatform$BeepPlaybackController( final BeepPlayer beepPlayer )
    {
        this.beepPlayer = beepPlayer;
    }
    
    public void playBeep( final Parameters parameters )
    {
        if ( beepPlayer == null )
        {
            return;
        }
        // A missing or null PLAY_BEEP defaults to true, and a non-Boolean value fails the cast
        // with ClassCastException.
        final boolean shouldPlayBeep =
            parameters.containsNotNull( "PLAY_BEEP" ) ? (Boolean) parameters.get( "PLAY_BEEP" ).getValue() : true;
        if ( shouldPlayBeep )
        {
            beepPlayer.playBeep();
        }
    }
}
