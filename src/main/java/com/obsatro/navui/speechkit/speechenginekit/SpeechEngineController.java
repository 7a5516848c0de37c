package com.obsatro.navui.speechkit.speechenginekit;

import com.obsatro.navui.speechengineport.v2.EngineStateListener;
import com.obsatro.navui.speechengineport.v2.MicrophoneStateListener;
import com.obsatro.navui.util.Parameters;

/**
 * Controls the speech engine and hands out its recognition, grammar and transcription parts.
 */
public interface SpeechEngineController {

    void start(Parameters parameters);

    void shutdown();

    RecognitionController getRecognitionController();

    /**
     * @return the grammars provider, null until the engine has been started.
     */
    GrammarsProvider getGrammarsProvider();

    GrammarsCompiler getGrammarsCompiler();

    PhoneticTranscriptionProvider getPhoneticTranscriptionProvider();

    void addEngineStateListener(EngineStateListener listener);

    void removeEngineStateListener(EngineStateListener listener);

    void addMicrophoneStateListener(MicrophoneStateListener listener);

    void removeMicrophoneStateListener(MicrophoneStateListener listener);
}
