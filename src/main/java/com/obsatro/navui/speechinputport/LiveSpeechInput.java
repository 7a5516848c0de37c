package com.obsatro.navui.speechinputport;

/**
 * Interface definition for a live speech input object.
 */
public interface LiveSpeechInput extends SpeechInput {
}
