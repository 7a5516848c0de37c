/*
 * Holds a fixed table of eight voices, filled once in the static block, that maps keys to settings
 * strings. The lookups are case-insensitive linear scans where the first match wins.
 * settingsStringOverride and nameOverride go from key to settings string or display name and
 * return null when no key matches. entitlementOverride goes the other way, from settings string to
 * key, and falls back to VoiceEncoderUtil's name for that string when none matches.
 */
package com.obsatro.navui.util;

import java.util.ArrayList;
import java.util.List;

public class LegacyVoiceOverrideUtil {
    private static final List<LegacyVoiceOverrideUtil$VoiceDetails> voices = new ArrayList<>();

    static {
        voices.add(new LegacyVoiceOverrideUtil$VoiceDetails("Mandarin-TaiwanM", "0%%zhoCHN%%Mandarin(Taiwan)%%Mandarin(Taiwan)%%MY%%male%%"));
        voices.add(new LegacyVoiceOverrideUtil$VoiceDetails("Mandarin-TaiwanF", "0%%zhoCHN%%Mandarin(Taiwan)%%Mandarin(Taiwan)%%MY%%female%%"));
        voices.add(new LegacyVoiceOverrideUtil$VoiceDetails("Yasmine", "0%%araMAR%%Yasmine, Arabic-Darija%%Yasmine, Arabic-Darija%%MY%%female%%"));
        voices.add(new LegacyVoiceOverrideUtil$VoiceDetails("Medhi", "0%%araMAR%%Medhi, Arabic-Darija%%Medhi, Arabic-Darija%%MY%%male%%"));
        voices.add(new LegacyVoiceOverrideUtil$VoiceDetails("HokloF", "0%%zhoCHN%%Hoklo%%Hoklo%%MY%%female%%"));
        voices.add(new LegacyVoiceOverrideUtil$VoiceDetails("HokloM", "0%%zhoCHN%%Hoklo%%Hoklo%%MY%%male%%"));
        voices.add(new LegacyVoiceOverrideUtil$VoiceDetails("MandarinM", "0%%zhoCHN%%Mandarin%%Mandarin%%MY%%male%%"));
        voices.add(new LegacyVoiceOverrideUtil$VoiceDetails("Katrina", "0%%engNZL%%Katrina%%Katrina%%MY%%male%%"));
    }

    private LegacyVoiceOverrideUtil() {
    }

    /**
     * A null key matches nothing, because equalsIgnoreCase(null) is false, so the result is null.
     */
    public static String settingsStringOverride(String key) {
        for (LegacyVoiceOverrideUtil$VoiceDetails details : voices) {
            if (details.key.equalsIgnoreCase(key)) {
                return details.settingsString;
            }
        }

        return null;
    }

    /**
     * The name comes from VoiceEncoderUtil.getVoiceName on the stored settings string, not from
     * the key.
     */
    public static String nameOverride(String key) {
        for (LegacyVoiceOverrideUtil$VoiceDetails details : voices) {
            if (details.key.equalsIgnoreCase(key)) {
                return details.getName();
            }
        }

        return null;
    }

    /**
     * Unlike the two lookups above, a miss here does not return null. It returns the name
     * VoiceEncoderUtil derives from the given string.
     */
    public static String entitlementOverride(String settingsString) {
        for (LegacyVoiceOverrideUtil$VoiceDetails details : voices) {
            if (details.settingsString.equalsIgnoreCase(settingsString)) {
                return details.key;
            }
        }

        return VoiceEncoderUtil.getVoiceName(settingsString);
    }
}
