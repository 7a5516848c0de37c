package com.obsatro.navui.mobileappkit.util;


import com.obsatro.navui.systemport.SystemSettingsConstants;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.promptkit.Voice$VoiceDistanceUnit;
import com.obsatro.navui.promptkit.Voice$VoiceType;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.util.LegacyVoiceOverrideUtil;
import com.obsatro.navui.util.Log;

import java.util.List;

/**
 * Voice utility class for keeping Voice related code in one place.
 */
public class VoiceQueryUtils {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private VoiceQueryUtils() {
    }

    /**
     * Starting point for finding voice by name.
     *
     * @param appContext the application context.
     * @param name The name of the voice.
     *
     * @return The voice, or an absent value if the voice is not found.
     */
    public static Optional<Voice> findVoiceByName(AppContext appContext, String name) {
        // The name must be non-null and must not be blank after trimming, so a whitespace-only
        // name is rejected.
        Preconditions.checkNotNull(name, "Cannot find Voice with a null name.");
        Preconditions.checkArgument(!TextUtils.isEmpty(name.trim()), "Cannot find Voice with empty name.");

        List<Voice> voices = appContext.getPromptKit().getAvailableVoices();
        // When a legacy override exists, the search uses the override name instead of the given
        // one.
        String cannedName = LegacyVoiceOverrideUtil.nameOverride(name);
        if (cannedName != null) {
            if (Log.warningEnabled) {
                new StringBuilder("Overriding ")
                        .append(name)
                        .append(" for playback of canned voice with ")
                        .append(cannedName);
            }
            name = cannedName;
        }

        // A null voice list gives the not-found result.
        if (voices != null) {
            // Matching is exact and case-sensitive. With duplicate names, the first voice in the
            // list wins.
            for (Voice voice : voices) {
                if (voice.getName().equals(name))
                    return Optional.of(voice);
            }
        }

        return Optional.absent();
    }

    /**
     * Method to verify if the current unit configuration is supported by the given voice.
     *
     * @param voice The voice to be evaluated.
     * @param currentConfig The current unit configuration to be evaluated.
     *
     * @return True if the unit configuration can be handled, false otherwise.
     */
    public static boolean isUnitConfigSupported(Voice voice, SystemSettingsConstants.DistanceSpeedUnits currentConfig) {
        boolean supportsCurrentConfig;
        // TTS voices accept every unit configuration without their supported unit being checked.
        if (voice.getType() == Voice$VoiceType.TTS) {
            supportsCurrentConfig = true;
        } else {
            Voice$VoiceDistanceUnit supportedUnit = voice.getSupportedUnit();

            // FEET fits only MILES_FEET, METERS only KILOMETERS, METERS_YARDS fits MILES_YARD or
            // KILOMETERS, YARDS only MILES_YARD, and ALL fits any. A null unit throws
            // NullPointerException at this switch.
            switch (supportedUnit) {
                case FEET:
                    supportsCurrentConfig = SystemSettingsConstants.DistanceSpeedUnits.MILES_FEET.equals(currentConfig);
                    break;
                case METERS:
                    supportsCurrentConfig = SystemSettingsConstants.DistanceSpeedUnits.KILOMETERS.equals(currentConfig);
                    break;
                case METERS_YARDS:
                    supportsCurrentConfig = SystemSettingsConstants.DistanceSpeedUnits.MILES_YARD.equals(currentConfig)
                            || SystemSettingsConstants.DistanceSpeedUnits.KILOMETERS.equals(currentConfig);
                    break;
                case YARDS:
                    supportsCurrentConfig = SystemSettingsConstants.DistanceSpeedUnits.MILES_YARD.equals(currentConfig);
                    break;
                case ALL:
                    supportsCurrentConfig = true;
                    break;
                // Any unit value not listed above is treated as unsupported.
                default:
                    if (Log.errorEnabled) {
                        new StringBuilder("could not determine if current voice ").append(voice)
                                .append(" supporting units: ").append(supportedUnit)
                                .append(" supports current config:").append(currentConfig);
                    }
                    supportsCurrentConfig = false;
                    break;
            }
        }
        return supportsCurrentConfig;
    }
}
