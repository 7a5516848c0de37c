package com.obsatro.navui.sigspeechappkit.conversations;

/**
 * General representation of a conversation that can be started and stopped.
 *
 */
public interface Conversation {

    /**
     * Starts the conversation.
     * @param listener a listener that can be used to know when the conversation is finished.
     */
    void start(final ConversationListener listener);

    /**
     * Stops the ongoing conversation.
     */
    void stop();

    /**
     * Definition of a callback interface to know when the execution is finished.
     */
    public static interface ConversationListener {
    
        /**
         * Called when the conversation has finished.
         */
        void onFinished();
    }
}
