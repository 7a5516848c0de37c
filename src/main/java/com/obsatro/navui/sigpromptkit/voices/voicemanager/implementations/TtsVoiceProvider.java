package com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations;

import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.promptkit.PromptContext$PromptContextStateListener;
import com.obsatro.navui.promptkit.TextToSpeech;
import com.obsatro.navui.promptkit.TextToSpeech$TextToSpeechListener;
import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProvider;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProvider;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProvider;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProviderCallback;

import java.util.List;
import java.util.UUID;

/**
 * This implementation of a {@link VoiceProvider} is based on a {@link PromptContext}. This class is responsible for
 * communicating to and from the {@link VoiceProvider} and the {@link TextToSpeech} interface, receiving information
 * about the current voices available from the TtsEngine.
 */
public class TtsVoiceProvider extends VoiceProvider implements PromptContext$PromptContextStateListener,
        TextToSpeech$TextToSpeechListener {

    private PromptContext promptContext;

    private TextToSpeech textToSpeech;

    /**
     * Package-visible so WatchdogRunnable can clear it; every write happens under this provider's
     * monitor.
     */
    Thread watchdogThread;

    /**
     * True only while the engine reports readiness and a TextToSpeech instance is held; it gates
     * getAvailableVoices.
     */
    private boolean audioReady = false;

    /**
     * Package-visible so WatchdogRunnable can change UNKNOWN to UNAVAILABLE when its timeout
     * expires.
     */
    VoiceProvider.ProviderState providerState;

    /**
     * Initialize the {@link VoiceProvider} with a {@link VoiceProviderCallback}, which supplies the
     * {@link PromptContext} used to access the {@link TextToSpeech} interface and receives the provider state updates.
     * 
     * @param callback
     *            The instance supplying the {@link PromptContext} and receiving the provider state.
     */
    public TtsVoiceProvider(VoiceProviderCallback callback) {
        super(callback);
        this.providerId = VoiceProvider.ProviderId.TTS_PROVIDER_ID;
        // Stays UNKNOWN until a readiness notice arrives or the watchdog expires.
        this.providerState = VoiceProvider.ProviderState.UNKNOWN;
    }

    @Override
    public void initialize() {
        // With a null prompt context no listener is registered, so onPromptContextReady never
        // arrives and the state stays UNKNOWN.
        promptContext = callback.getPromptContext();
        if (promptContext != null) {
            promptContext.addPromptContextListener(this);
        }
    }

    @Override
    public void release() {
        // Stopping the watchdog first drops a pending timeout instead of letting it report
        // UNAVAILABLE after release.
        stopWatchdog();
        if (promptContext != null) {
            promptContext.removePromptContextListener(this);
        }
        if (textToSpeech != null) {
            textToSpeech.unregisterTextToSpeechListener(this);
        }
        providerState = VoiceProvider.ProviderState.UNKNOWN;
        promptContext = null;
        textToSpeech = null;
        audioReady = false;
    }

    @Override
    public void rescanVoices() {
        if (textToSpeech != null) {
            /*
             * Restart the TtsEngine, which reloads all voices, and wait for the readiness notification.
             */
            providerState = VoiceProvider.ProviderState.UNKNOWN;
            // The state must already be UNKNOWN when the watchdog starts, because the watchdog
            // exits at once for any other state.
            textToSpeech.restartEngine();
            startWatchdog();
        } else {
            // Without an engine there is nothing to restart, so unavailability is reported
            // immediately rather than after a timeout.
            providerState = VoiceProvider.ProviderState.UNAVAILABLE;
            callback.providerAvailable(this.providerId, providerState);
        }
    }

    @Override
    public List<Voice> getAvailableVoices() {
        // Returns null, not an empty list, while audio is not ready or no engine is held; callers
        // must handle null.
        return audioReady && textToSpeech != null ? textToSpeech.getAvailableVoices() : null;
    }

    @Override
    public void selectVoice(Voice voice) {
        /*
         * Voice selection is a no-op for the TTS backend.
         */
    }

    @Override
    public void clearSelectedVoice() {
        /*
         * Clearing the selected voice is a no-op for the TTS backend.
         */
    }

    @Override
    public void setVoicePaths(List<String> paths) {
        /*
         * Voice paths are a no-op for the TTS backend.
         */
    }

    @Override
    public List<String> getVoicePaths() {
        // The TTS backend has no voice paths, so this is always null.
        return null;
    }

    @Override
    public void onAudiblePromptReadinessChange(boolean ready) {
        /*
         * Keep track of the Audible Prompt Readiness, because we need it to query the voices from the TtsEngine.
         */
        stopWatchdog();
        // Any readiness notice cancels the timeout, whether ready is true or false.
        audioReady = ready && textToSpeech != null;
        if (ready) {
            providerState = VoiceProvider.ProviderState.AVAILABLE;
        } else {
            providerState = VoiceProvider.ProviderState.UNAVAILABLE;
        }
        callback.providerAvailable(this.providerId, providerState);
    }

    @Override
    public void notifyPromptRejected(UUID promptIdentifier) {
        /* noop */
    }

    @Override
    public void notifyPromptStartedPlayback(UUID promptIdentifier) {
        /* noop */
    }

    @Override
    public void notifyPromptInterrupted(UUID promptIdentifier) {
        /* noop */
    }

    @Override
    public void notifyPromptCompleted(UUID promptIdentifier) {
        /* noop */
    }

    @Override
    public void onPromptContextReady() {
        // Only the first ready notice fetches the engine; later notices are ignored while an
        // instance is held.
        if (textToSpeech == null) {
            textToSpeech = promptContext.getPromptImplementation(TextToSpeech.class);
            if (textToSpeech != null) {
                // The timeout starts before registering, so the 30 second window covers the wait
                // for the first readiness notice.
                startWatchdog();
                textToSpeech.registerTextToSpeechListener(this);
            } else {
                providerState = VoiceProvider.ProviderState.UNAVAILABLE;
                callback.providerAvailable(this.providerId, providerState);
            }
        }
    }

    @Override
    public void onPromptContextLost() {
        /*
         * The promptContext is the source for our component's interface. We are only available if the promptContext
         * service is available.
         */
        stopWatchdog();
        audioReady = false;
        textToSpeech = null;
        providerState = VoiceProvider.ProviderState.UNAVAILABLE;
        callback.providerAvailable(this.providerId, providerState);
    }

    @Override
    public void queryProviderState() {
        // Re-sends the last known state, which may still be UNKNOWN.
        callback.providerAvailable(this.providerId, providerState);
    }

    private synchronized void startWatchdog() {
        // Any running watchdog is replaced, so at most one timeout is pending.
        stopWatchdog();
        watchdogThread = new Thread(new WatchdogRunnable(this));
        watchdogThread.setName("TTSProviderWatchdogThread");
        watchdogThread.start();
    }

    private synchronized boolean isWatchdogAlive() {
        return watchdogThread != null && watchdogThread.isAlive();
    }

    private synchronized void stopWatchdog() {
        // Only a live thread is interrupted and cleared; a finished thread normally clears the
        // field itself.
        if (isWatchdogAlive()) {
            watchdogThread.interrupt();
            watchdogThread = null;
        }
    }

}
