/*
 * Forwards WUW callbacks to an optional wrapped WuwListener, and on each ending callback (wake
 * word detected, error, stopped) first tells the conversation listener that the conversation
 * finished; onStarted is only forwarded. The conversation listener is set by WuwConversation.start
 * and may stay null, in which case only forwarding happens. Because onFinished runs before the
 * wrapped callback, the controller's states are already updated when the app's listener hears of
 * the event.
 */
package com.obsatro.navui.sigspeechappkit.conversations;

import com.obsatro.navui.sigspeechappkit.wuw.WuwListener;

/**
 * Enables the conversation listener to know that the current conversation is finished when WuwListener methods called.
 * Acts as decorator that notifies the listener set through {@link #setConversationListener}.
 */
public class WuwListenerConversationFinishedDecorator implements WuwListener {

    private final WuwListener wrappedListener;

    /**
     * Left null until setConversationListener runs, so callbacks before that only reach the
     * wrapped listener.
     */
    private Conversation.ConversationListener conversationListener;

    public WuwListenerConversationFinishedDecorator(final WuwListener wrappedListener) {
        this.wrappedListener = wrappedListener;
    }

    public void setConversationListener(final Conversation.ConversationListener conversationListener) {
        this.conversationListener = conversationListener;
    }

    @Override
    public void onStarted() {
        if (wrappedListener != null) {
            wrappedListener.onStarted();
        }
    }

    @Override
    public void onWuwDetected() {
        if (conversationListener != null) {
            conversationListener.onFinished();
        }
        if (wrappedListener != null) {
            wrappedListener.onWuwDetected();
        }
    }

    @Override
    public void onError() {
        if (conversationListener != null) {
            conversationListener.onFinished();
        }
        if (wrappedListener != null) {
            wrappedListener.onError();
        }
    }

    @Override
    public void onStopped() {
        if (conversationListener != null) {
            conversationListener.onFinished();
        }
        if (wrappedListener != null) {
            wrappedListener.onStopped();
        }
    }
}
