/*
 * Declares a yes/no speech query contract. Callers check isSpeechAvailable, start a query with
 * startYesNoQuery, get the outcome as a SpeechYesNoResponse through the supplied callback, and can
 * stop it with cancelYesNoQuery.
 */
package com.obsatro.navui.speechkit.external;

public interface SpeechQueryInterfaceExample {
    public enum SpeechAvailability {
        AVAILABLE,
        UNAVAILABLE,
        DISABLED,
        IN_USE
    };

    public enum SpeechYesNoResponse {
        POSITIVE,
        NEGATIVE,
        TIMED_OUT,
        INTERRUPED,
        ERROR_ABORT
    }

    public SpeechAvailability isSpeechAvailable();

    public interface SpeechYesNoResponseCallback {
        public void speechYesNoResponseAvailable(SpeechYesNoResponse response);
    }

    /**
     * The boolean result reports whether the query was started, so a false return means no
     * callback should be expected.
     */
    public boolean startYesNoQuery(String question, String affirmativePrompt, String negativePrompt, int timeout,
                                   SpeechYesNoResponseCallback speechResponseCallback);
    public void cancelYesNoQuery();
}
