/*
 * Wraps an ASR execution listener so that each outcome, whether error, stop or success, is first
 * forwarded to a delegate and then reported to a conversation-finished listener. AsrConversation
 * hands one of these to AsrController.start, so its ConversationListener hears of completion
 * however the conversation ends. Either listener may be null and is then skipped.
 */
package com.obsatro.navui.sigspeechappkit.conversations;

import com.obsatro.navui.sigspeechappkit.conversations.Conversation.ConversationListener;
import com.obsatro.navui.util.DataObject;

/**
 * Implements AsrConversationExecutionListener to listen to the execution- and the conversation finished event in one.
 */
public class AsrListenerConversationFinishedDecorator implements AsrConversationExecutionListener {

    private final ConversationListener finishedListener;

    private final AsrConversationExecutionListener delegate;

    /**
     * 
     * @param delegate the optional delegate
     * @param finishedListener the optional finished listener
     */
    public AsrListenerConversationFinishedDecorator(final AsrConversationExecutionListener delegate, final ConversationListener finishedListener) {
        this.delegate = delegate;
        this.finishedListener = finishedListener;
    }

    @Override
    public void onError(final String errorDescription) {
        if (delegate != null) {
            delegate.onError(errorDescription);
        }
        // The finished listener runs after the delegate, so the outcome (here the error text) has
        // already been handled when onFinished fires.
        if (this.finishedListener != null) {
            this.finishedListener.onFinished();
        }
    }

    @Override
    public void onStopped() {
        if (delegate != null) {
            delegate.onStopped();
        }
        if (this.finishedListener != null) {
            this.finishedListener.onFinished();
        }
    }

    @Override
    public void onSuccess(final DataObject resultValue) {
        if (delegate != null) {
            delegate.onSuccess(resultValue);
        }
        if (this.finishedListener != null) {
            this.finishedListener.onFinished();
        }
    }

}
