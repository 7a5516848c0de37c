package com.obsatro.navui.speechkit.v2.speechappkit;

/**
 * Interface for requesting callbacks when the user interacts with a proactive ASR session.
 */
public interface ProactiveAsrSessionListener {

    /**
     * Called when user presses affirmative button.
     */
    void onAccepted();

    /**
     * Called when user presses negative button or goes away from the session page.
     */
    void onRejected();

    /**
     * Called when the session was interrupted.
     */
    void onInterrupted();

}
