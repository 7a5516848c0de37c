/*
 * Immutable audio prompt that SigScriptPlatform.createPrompt returns, holding the prompt id, the
 * resolved text and two playback flags. The constructor rejects the prompt only when both id and
 * text are empty (null or zero length, as TextUtils.isEmpty judges), so either one alone is
 * enough. The flags are read by the platform when the prompt is played and shown.
 */
package com.obsatro.navui.sigspeechappkit;

import android.text.TextUtils;

import com.obsatro.navui.speechkit.speechplatformkit.AudioPrompt;

public class SigScriptPlatform$ScriptAudioPrompt
    implements AudioPrompt
{
    private final String id;

    private final String text;

    private final boolean interruptible;

    /**
     * When true, playAndDisplayPrompt calls promptFinished on the current screen once playPrompt
     * has returned.
     */
    private final boolean waitForCompletion;

    public SigScriptPlatform$ScriptAudioPrompt( final String id, final String text, final boolean interruptible,
        final boolean waitForCompletion )
    {
        if ( TextUtils.isEmpty( id ) && TextUtils.isEmpty( text ) )
        {
            throw new IllegalArgumentException( "Both id and text cannot be empty during prompt creation." ); //$NON-NLS-1$
        }
        this.id = id;
        this.text = text;
        this.interruptible = interruptible;
        this.waitForCompletion = waitForCompletion;
    }

    @Override
    public boolean isInterruptible()
    {
        return interruptible;
    }

    @Override
    public boolean shouldWaitForCompletion()
    {
        return waitForCompletion;
    }

    @Override
    public String getText()
    {
        return text;
    }

    @Override
    public String getId()
    {
        return id;
    }
}
