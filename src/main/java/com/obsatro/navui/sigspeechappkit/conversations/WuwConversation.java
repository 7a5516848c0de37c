/*
 * Wraps one WUW session on the shared WuwController: start hands the controller a decorator around
 * the caller's WuwListener, so that detection, error or stop also reports onFinished to the
 * conversation listener, and stop asks the controller to stop WUW. A null controller makes both
 * calls do nothing.
 */
package com.obsatro.navui.sigspeechappkit.conversations;

import com.obsatro.navui.sigspeechappkit.wuw.WuwController;
import com.obsatro.navui.sigspeechappkit.wuw.WuwListener;

/**
 * This class handles an individual WUW conversation.
 */
public class WuwConversation implements Conversation {
    private final WuwController wuwController;
    private final WuwListenerConversationFinishedDecorator listenerDecorator;

    public WuwConversation(final WuwController wuwController, final WuwListener listener) {
        this.wuwController = wuwController;
        listenerDecorator = new WuwListenerConversationFinishedDecorator(listener);
    }

    @Override
    public void start(final ConversationListener listener) {
        if (wuwController != null) {
            // The listener is set before startWuw so that callbacks fired during the start already
            // reach it.
            listenerDecorator.setConversationListener(listener);
            wuwController.startWuw(listenerDecorator);
        }
    }

    @Override
    public void stop() {
        if (wuwController != null) {
            wuwController.stopWuw();
        }
    }
}
