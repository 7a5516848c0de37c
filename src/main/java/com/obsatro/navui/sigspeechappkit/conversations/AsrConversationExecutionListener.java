package com.obsatro.navui.sigspeechappkit.conversations;

import com.obsatro.navui.util.DataObject;

/**
 * Defines the callback interface for the best match result of an ASR Conversation.
 */
public interface AsrConversationExecutionListener {

    /**
     * Called when the result is available.
     * @param resultValue the result data.
     */
    void onSuccess(final DataObject resultValue);

    /**
     * Called when the execution fails for some reason.
     * @param errorDescription a description of the error that occurred.
     */
    void onError(final String errorDescription);

    /**
     * Called when the execution is stopped.
     */
    void onStopped();
}
