/*
 * Defines the integer ids, result codes and Bundle keys that SpeechQueryService and its clients
 * exchange through Messenger. Ids 10 to 14 are client requests. 100, 110 and 120 are replies that
 * carry a code in arg1. 901 is posted by the service to itself.
 */
package com.obsatro.navui.speechkit.external;

/**
 * Message ids, result codes and bundle keys used by {@link SpeechQueryService}.
 */
public class SpeechQueryMessages {
    static final int MSG_REGISTER_QUERY_CALLBACK       = 10;
    static final int MSG_REGISTER_YES_NO_QUERY         = 11;
    static final int MSG_ABORT_YES_NO_QUERY            = 12;
    static final int MSG_START_WUW_DETECTION           = 13;
    static final int MSG_STOP_WUW_DETECTION            = 14;

    /**
     * Reply ids; each reply's arg1 holds one of the codes below that share its tens digit, for
     * example MSG_SEND_YES_NO_RESULT (120) carries 121 to 125.
     */
    static final int MSG_SEND_SPEECH_STATUS            = 100;
    static final int MSG_SEND_YES_NO_REQUEST_STATUS    = 110;
    static final int MSG_SEND_YES_NO_RESULT            = 120;

    /**
     * Sent by the service only to its own messenger, from the yes/no listener and the timeout
     * runnable; the handler forwards its arg1 to the client as MSG_SEND_YES_NO_RESULT.
     */
    static final int MSG_SEND_INTERNAL_YESNO_RESULT    = 901;

    static final int SPEECH_STATUS_AVAILABLE           = 101;
    static final int SPEECH_STATUS_UNAVAILABLE         = 102;
    static final int SPEECH_STATUS_IN_USE              = 103;

    static final int YESNO_REQUEST_ACCEPTED           = 111;
    static final int YESNO_REQUEST_REJECTED           = 112;

    static final int YESNO_RESULT_AFFIRMATIVE         = 121;
    static final int YESNO_RESULT_NEGATIVE            = 122;
    static final int YESNO_RESULT_TIMED_OUT           = 123;
    static final int YESNO_RESULT_ERROR_ABORT         = 124;
    static final int YESNO_RESULT_INTERRUPTED         = 125;

    /**
     * Keys read from the MSG_REGISTER_YES_NO_QUERY data Bundle; the timeout is read with getInt,
     * so a missing key yields 0, which means no timeout.
     */
    static final String KEY_QUESTION_PROMPT = "questionPrompt";
    static final String KEY_AFFIRMATIVE_PROMPT = "affirmativePrompt";
    static final String KEY_NEGATIVE_PROMPT = "negativePrompt";
    static final String KEY_TIMEOUT = "timeout";
}
