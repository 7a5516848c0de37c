package com.obsatro.navui.sigpromptkit;

import android.content.Context;

public class SharedTextToSpeech extends SigTextToSpeech {
    public SharedTextToSpeech(final SigPromptContext promptContext, final Context context) {
        super(promptContext, context);
    }

    /**
     * The service connection is shared, so a plain release is ignored here; only
     * {@link #shutdown()} releases it.
     */
    @Override
    public synchronized void release() {
        // we want to keep the service connection intact
    }

    /**
     *  And then redirect the one call we actually want properly handled back to the super class.
     */
    public void shutdown() {
        // Bypasses the empty override above so the inherited release runs. This is the only way
        // this class tears down the shared connection.
        super.release();
    }
}
