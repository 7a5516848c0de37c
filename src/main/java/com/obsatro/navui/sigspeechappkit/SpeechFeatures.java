package com.obsatro.navui.sigspeechappkit;

/**
 * The SpeechFeatures let you check which features are enabled in the app.
 */
public class SpeechFeatures {

    private final SpeechSettings settings;

    /**
     * Constructor with speech settings
     * @param settings SpeechIO settings
     */
    public SpeechFeatures(final SpeechSettings settings) {
        this.settings = settings;
    }

    /**
     * Returns true if N-best filtering is enabled.
     * @return true if N-best filtering is enabled.
     */
    public boolean isNbestFilteringEnabled() {
        // Without settings this feature and the two below report false.
        return settings != null ? settings.getNbestFiltering() : false;
    }
    
    /**
     * Returns true if a custom wake-up word phrase is enabled.
     * @return true if a custom wake-up word phrase is enabled.
     */
    public boolean isCustomWuwPhraseEnabled() {
        return settings != null ? settings.getCustomWuwPhraseEnabled() : false;
    }

    /**
     * Returns true if the device is configured as a high-powered device.
     * @return true if the device is configured as a high-powered device.
     */
    public boolean isHighPoweredDevice() {
        return settings != null ? settings.getHighPoweredDevice() : false;
    }
    

    /**
     * Returns true when the option for enabling predicted destination proposals is enabled.
     * Defaults to true when no settings are available.
     * @return true if the option for enabling predicted destination proposals is enabled.
     */
    public boolean isPredictedDestinationProposalEnabled(){
        // Unlike the other features, this one is on when settings are missing.
        return settings != null ?  settings.getPredictedDestinationProposalEnabled() : true;
    }
}
