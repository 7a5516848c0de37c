package com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces;

import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;

/**
 * Defines the events that are used to update selection in VoiceManager from settings listeners
 */
public interface VoiceSelectionEvents {

    /**
     * Units arrive as a typed enum, while locale, voices and country code arrive as plain strings.
     */
    public void updateUnits(final DistanceSpeedUnits units);

    public void updateLocale(final String locale);

    public void updatePrimaryVoice(final String primaryVoice);

    public void updateSecondaryVoice(final String secondaryVoice);

    public void updateCountryCode(final String tomtomCountryCode);

}
