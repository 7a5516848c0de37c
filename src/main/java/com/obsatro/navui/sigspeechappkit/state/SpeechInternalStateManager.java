/*
 * Extends the public speech state contract with the inputs a speech component reports (engine
 * readiness, TTS availability, locale support). It adds the internal state derived from those
 * inputs, its own listener registration, and two checks that combine the public and internal
 * states.
 */
package com.obsatro.navui.sigspeechappkit.state;

import com.obsatro.navui.speechkit.v2.speechappkit.SpeechStateManager;

public interface SpeechInternalStateManager extends SpeechStateManager {

    public void setEngineReady(boolean isReady);

    public void setTtsAvailable(boolean isAvailable);

    public void setLocaleSupported(boolean isSupported);

    public SpeechInternalState getSpeechInternalState();

    public void registerInternalSpeechStateChangedListener(SpeechInternalStateManager$InternalSpeechStateChangedListener listener);

    public void unregisterInternalSpeechStateChangedListener(SpeechInternalStateManager$InternalSpeechStateChangedListener listener);

    public boolean isSpeechAvailable();
    
    public boolean isSpeechAllowed();
}
