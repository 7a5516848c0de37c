package com.obsatro.navui.speechkit.v2.speechappkit;

/**
 * Interface for requesting callbacks when the user interacts with a speech query.
 */
public interface OnYesNoQueryListener {
    /**
     * Called when an affirmative response to a speech query was recognized.
     */
    void onAffirmativeResponse();

    /**
     * Called when a negative response to a speech query was recognized.
     */
    void onNegativeResponse();

    /**
     * Called when a speech query was interrupted.
     */
    void onInterrupted();

    /**
     * Called when an error occurred during recognition.
     */
    void onError();
}
