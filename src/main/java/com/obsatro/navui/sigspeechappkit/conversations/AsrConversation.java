package com.obsatro.navui.sigspeechappkit.conversations;

import com.obsatro.navui.util.DataObject;

/**
 * Implementation of the Conversation interface for the ASR type.
 */
public class AsrConversation implements Conversation {

    private final DataObject parameters;

    private final AsrConversationExecutionListener executionListener;

    private final String script;

    private final AsrController controller;

    /**
     * 
     * @param controller
     *            the controller that controls the execution of the conversation
     * @param executionListener
     *            the execution async callback
     * @param script
     *            the script to execute
     * @param parameters
     *            the parameters used, can be null
     */
    public AsrConversation(final AsrController controller, final AsrConversationExecutionListener executionListener, final String script, final DataObject parameters) {
        this.executionListener = executionListener;
        this.controller = controller;
        this.script = script;
        this.parameters = parameters;
    }

    @Override
    public void start(final ConversationListener listener) {
        // Without a controller, start does nothing and the listener never gets onFinished.
        if (controller != null) {
            // The decorator makes the finished listener fire after the execution listener on
            // success, error and stop alike. Null parameters are replaced by an empty DataObject
            // in the controller.
            controller.start(script, this.parameters, new AsrListenerConversationFinishedDecorator(executionListener, listener));
        }
    }

    @Override
    public void stop() {
        if (controller != null) {
            controller.stop();
        }
    }
}
