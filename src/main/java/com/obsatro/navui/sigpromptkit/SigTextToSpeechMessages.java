/*
 * Integer what codes and Bundle keys shared by SigTextToSpeech and its service. Client-to-service
 * requests and service-to-client notices are read by different handlers, so the two sets reuse
 * values.
 */
package com.obsatro.navui.sigpromptkit;

public abstract class SigTextToSpeechMessages
{
    static final int MESSAGE_INITIATE_CONNECTION = 0;
    static final int MESSAGE_NOTIFY_CLIENT_AVAILABILITY_CHANGE = 15;
    /**
     * Same value as MESSAGE_RELEASE; the client handler reads 4 as this notice, which is how
     * release() triggers local teardown while disconnected.
     */
    static final int MESSAGE_NOTIFY_CLIENT_UNBINDED = 4;
    static final int MESSAGE_PLAY_PROMPT = 3;
    static final int MESSAGE_STOP_PROMPT = 2;
    static final int MESSAGE_IS_BUSY = 1;
    static final int MESSAGE_GET_AVAILABLE_VOICES = 5;
    static final int MESSAGE_RELEASE = 4;
    static final int MESSAGE_RESTART_ENGINE = 6;
    
    static final int MESSAGE_NOTIFY_START_PROMPT_EVENT = 12;
    static final int MESSAGE_NOTIFY_FINISH_PROMPT_EVENT = 14;
    static final int MESSAGE_NOTIFY_INTERRUPT_PROMPT_EVENT = 13;
    static final int MESSAGE_NOTIFY_REJECT_PROMPT_EVENT = 11;
    
    // constants for client side messages.
    static final int MESSAGE_GET_IS_BUSY_RESPONSE = 1;
    static final int MESSAGE_GET_AVAILABLE_VOICES_RESPONSE = 5;
    
    /**
     * Bundle keys: the voice list in the voices reply, and the content and focus flag in play
     * requests.
     */
    final static String KEY_AVAILABLE_VOICES_LIST = "Data available voices";
    final static String KEY_PROMPT_CONTENT = "Data prompt";
    final static String KEY_RELEASE_AUDIO_FOCUS = "Data release focus";

}
