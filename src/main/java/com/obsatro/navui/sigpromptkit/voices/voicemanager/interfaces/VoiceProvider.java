package com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces;

import com.obsatro.navui.promptkit.Voice;

import java.util.List;

public abstract class VoiceProvider {

    public enum ProviderId {
        TTS_PROVIDER_ID, LEGACY_PROVIDER_ID;
    }

    /**
     * UNKNOWN is separate from UNAVAILABLE.
     */
    public enum ProviderState {
        UNKNOWN, AVAILABLE, UNAVAILABLE;
    }

    public final VoiceProviderCallback callback;
    /**
     * The id of this provider.
     */
    public ProviderId providerId;

    protected VoiceProvider(final VoiceProviderCallback callback) {
        this.callback = callback;
    }

    /**
     * Initializes the provider.
     */
    public abstract void initialize();

    /**
     * Returns nothing, so the state can only be reported through the callback's providerAvailable.
     */
    public abstract void queryProviderState();

    /**
     * Releases the provider.
     */
    public abstract void release();

    /**
     * Get a list of all the voices that can be used by this provider.
     *
     * @return A list of the voices.
     */
    public abstract List<Voice> getAvailableVoices();

    /**
     * Set the list of paths to be scanned.
     *
     * @param paths
     *            The list of paths to scan.
     */
    public abstract void setVoicePaths(final List<String> paths);

    /**
     * Get the list of paths to be scanned.
     *
     * @return A list of paths to scan.
     */
    public abstract List<String> getVoicePaths();

    /**
     * Clear the current selected voice.
     */
    public abstract void clearSelectedVoice();

    /**
     * Select a voice to be used by this provider.
     *
     * @param voice
     *            The voice to use.
     */
    public abstract void selectVoice(final Voice voice);

    public abstract void rescanVoices();

}
