package com.obsatro.navui.util;

import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.promptkit.Voice$VoiceDistanceUnit;
import com.obsatro.navui.promptkit.Voice$VoiceType;
import com.obsatro.navui.promptkit.Voice$VoiceVersion;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Encodes a voice into a string and extracts voice information from such strings.
 */
public class VoiceEncoderUtil {

    /**
     * Shared fallback returned by getLocale for null or unparsable input.
     */
    private static final Locale emptyLocale = new Locale("");
    /**
     * Format: type%%LLLccc%%shortName%%fullName%%units%%gender%%info. Example:
     * "1%%engGBR%%Jane%%Jane (info)%%M%%female%%info". Groups: 1 type id, 2 ISO3 language, 3
     * optional ISO3 country, 4 short name, 5 full name, 6 units, 7 gender, 8 additional info. The
     * groups are greedy, so a field that itself contains "%%" shifts the split points.
     */
    private static final Pattern voicePattern = Pattern.compile("(\\d+)%%(\\w\\w\\w)(\\w\\w\\w)?%%(.*)%%(.*)%%(.*)%%(.*)%%(.*)?");
    /**
     * Group 1 is greedy: "A (x) (y)" gives name "A (x)" and info "y".
     */
    private static final Pattern voiceNamePattern = Pattern.compile("^(.*)\\s\\((.*)\\)$"); // VoiceName (VoiceInfo)

    /**
     * Encodes {@link Voice} into string.
     * @param voice The voice
     * @return voice information.
     */
    public static String encodeVoice(Voice voice) {
        // Returns "" unless type, locale and name are all set. A locale without a country produces
        // an empty country part, which the optional third pattern group accepts.
        String result;
        if (voice != null &&
            voice.getType() != null &&
            voice.getLocale() != null &&
            voice.getName() != null) {
            int type = voice.getType().getId();
            String locale = voice.getLocale().getISO3Language();
            String countryCode = voice.getLocale().getISO3Country();
            String manufacturerInfo = voice.getName();
            String name = getVoiceShortName(voice);
            String supportedUnits = getVoiceSupportedUnits(voice);
            String gender = getVoiceGender(voice);
            String additionalInfo = getVoiceAdditionalInfo(voice);

            if (locale.length() != 3 && Log.errorEnabled) {
                String.format("Voice with name \"%s\" has wrong iso3 language code: \"%s\"", manufacturerInfo,
                        locale);
            }
            if (countryCode.length() != 3 && Log.errorEnabled) {
                String.format("Voice with name \"%s\" has wrong iso3 country code: \"%s\"", manufacturerInfo,
                        countryCode);
            }

            result = Integer.toString(type) + "%%" + locale + countryCode + "%%" + name + "%%" + manufacturerInfo + "%%" + supportedUnits + "%%" + gender + "%%" + additionalInfo;
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Gets voice type from voice information.
     * @param voice The voice information
     * @return the voice type
     */
    public static Voice$VoiceType getVoiceType(String voice) {
        Voice$VoiceType result = null;

        if (voice != null) {
            Matcher voiceMatcher = voicePattern.matcher(voice);
            if (voiceMatcher.matches()) {
                // A digit run too long for an int makes parseInt throw NumberFormatException. A
                // non-matching string returns null.
                int typeId = Integer.parseInt(voiceMatcher.group(1));
                result = Voice$VoiceType.getById(typeId);
            }
        }

        return result;
    }

    /**
     * Gets the full voice name from voice information.
     * @param voice The voice information
     * @return Voice name
     */
    public static String getVoiceName(String voice) {
        String result;
        if (voice == null) {
            result = "";
        } else {
            Matcher voiceMatcher = voicePattern.matcher(voice);

            if (voiceMatcher.matches()) {
                result = voiceMatcher.group(5);
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * Get voice short name from voice information
     * @param voice The voice information
     * @return The short voice name
     */
    public static String getVoiceShortName(String voice) {
        String result;
        if (voice == null) {
            result = "";
        } else {

            Matcher voiceMatcher = voicePattern.matcher(voice);

            if (voiceMatcher.matches()) {
                result = voiceMatcher.group(4);
            } else {
                result = "";
            }

        }
        return result;
    }

    /**
     * Get voice short name from voice
     * @param voice The voice
     * @return The short voice name or empty string if voice is null or doesn't have name
     */
    public static String getVoiceShortName(Voice voice) {
        return voice == null ? "" : retrieveVoiceShortName(voice.getName());
    }

    /**
     * Get short voice name from voice full name
     * @param voiceFullName The voice full name
     * @return The voice short name
     */
    public static String retrieveVoiceShortName(String voiceFullName) {
        String voiceName;
        if (voiceFullName == null) {
            voiceName = "";
        } else {
            // A name that does not match "Name (info)" is returned unchanged.
            voiceName = voiceFullName;
            // Keeps the part before " (info)"; a name ending in '-' loses its last two characters
            Matcher voiceNameMatcher = voiceNamePattern.matcher(voiceFullName);
            if (voiceNameMatcher.matches()) {
                String shortName = voiceNameMatcher.group(1).trim();
                // Example: "Jane - (US)" gives "Jane -", which is cut to "Jane". A bare "-" or
                // two-character name ending in '-' keeps the full input.
                if (shortName.endsWith("-")) {
                    int shortNameLength = shortName.length();
                    if (shortNameLength > 2) {
                        voiceName = shortName.substring(0, shortNameLength - 2).trim();
                    }
                } else {
                    voiceName = shortName;
                }
            }
        }
        return voiceName;
    }

    /**
     * Returns the voice gender (male or female) of a given voice.
     * 
     * @param voice The voice
     * 
     * @return The voice gender, or an empty string if voice is null.
     */
    public static String getVoiceGender(Voice voice) {
        // getGender() true means male; the strings match those parsed from group 7.
        return voice == null ? "" : voice.getGender() ? "male" : "female";
    }

    /**
     * Returns the voice gender (male or female) of a given voice info string.
     * 
     * @param voiceInfo A voice string which follows the VoiceEncoderUtil rules
     * 
     * @return The voice gender, or an empty string if it can't be found.
     */
    public static String getVoiceGender(String voiceInfo) {
        String result;
        if (voiceInfo == null) {
            result = "";
        } else {
            Matcher voiceMatcher = voicePattern.matcher(voiceInfo);

            result = (voiceMatcher.matches()) ? voiceMatcher.group(7) : "";
        }
        return result;
    }

    /**
     * Check if a given voice is male
     * 
     * @param currentVoice A voice string which follows the VoiceEncoderUtil rules.
     * @return True if current voice is male, false otherwise.
     */
    public static boolean isVoiceGenderMale(String currentVoice) {
        // Exact, case-sensitive comparison with "male".
        return currentVoice == null ? false : getVoiceGender(currentVoice).compareTo("male") == 0;
    }

    /**
     * Gets voice additional information.
     * @param voice The voice information.
     * @return voice additional information.
     */
    public static String getVoiceAdditionalInfo(String voice) {
        String result;
        if (voice == null) {
            result = "";
        } else {
            Matcher voiceMatcher = voicePattern.matcher(voice);

            if (voiceMatcher.matches()) {
                result = voiceMatcher.group(8);
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * Gets voice additional information.
     * 
     * @param voice voice
     * @return additional info
     */
    public static String getVoiceAdditionalInfo(Voice voice) {
        String result;
        if (voice == null) {
            result = "";
        } else {

            String fullName = voice.getName();
            // A null name is matched as "", which fails and yields "".
            Matcher voiceNameMatcher = voiceNamePattern.matcher(fullName == null ? "" : fullName);
            if (voiceNameMatcher.matches()) {
                result = voiceNameMatcher.group(2);
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * Gets supported units for the specified voice.
     * @param voiceInfo voice information
     * @return Supported units.
     */
    public static String getVoiceSupportedUnits(String voiceInfo) {
        String result;
        if (voiceInfo == null) {
            result = "";
        } else {
            Matcher voiceMatcher = voicePattern.matcher(voiceInfo);

            if (voiceMatcher.matches()) {
                result = voiceMatcher.group(6);
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * Maps a given voice to the best fit {@link VoiceDistanceUnit}.
     *
     * @param voice voice
     * @return the distance unit
     */
    public static Voice$VoiceDistanceUnit mapVoiceToDistanceUnit(Voice voice) {
        // Accepts only the codes produced by getVoiceSupportedUnits(Voice). Anything else,
        // including "" for a null voice, maps to UNKNOWN.
        final String voiceUnits = getVoiceSupportedUnits(voice);
        Voice$VoiceDistanceUnit returnVal  = Voice$VoiceDistanceUnit.UNKNOWN;
        if (voiceUnits.equalsIgnoreCase("*")) {
            returnVal = Voice$VoiceDistanceUnit.ALL;
        } else if (voiceUnits.equalsIgnoreCase("M")) {
            returnVal = Voice$VoiceDistanceUnit.METERS;
        } else if (voiceUnits.equalsIgnoreCase("Y")) {
            returnVal = Voice$VoiceDistanceUnit.YARDS;
        } else if (voiceUnits.equalsIgnoreCase("MY")) {
            returnVal = Voice$VoiceDistanceUnit.METERS_YARDS;
        } else if (voiceUnits.equalsIgnoreCase("F")) {
            returnVal = Voice$VoiceDistanceUnit.FEET;
        }
        return returnVal;
    }

    /**
     * Returns the supported units of a voice.
     *
     * @param voice The voice.
     * @return A {@link String} representing the supported units(Y for Yards, F for Feet).
     */
    public static String getVoiceSupportedUnits(Voice voice) {
        String result;
        if (voice == null) {
            result = "";
        } else {
            // Celebrity voices need a non-null name here. Checks run in order: "(VIF12)" first,
            // then extended VIF versions, then "yards" before "meters"/"metres", then the country
            // fallback, where USA gives Y and any other country gives M.
            final Voice$VoiceType type = voice.getType();
            if (type == Voice$VoiceType.Celebrity) {
                final String additionalInfo = getVoiceAdditionalInfo(voice).toLowerCase(Locale.US);
                final String voiceName = voice.getName().toUpperCase(Locale.US);
                boolean v12Voice = voiceName.trim().contains("(VIF12)");


                if (v12Voice) {
                    result = "MY";
                } else if (isRecordedV15Extended(voiceName)) {
                    result = "*";
                } else if (additionalInfo.contains("yards")) {
                    result = "Y";
                } else if (additionalInfo.contains("meters") || additionalInfo.contains("metres")) {
                    result = "M";
                } else {
                    final Locale locale = voice.getLocale();
                    result = locale == null ? "" : locale.getISO3Country().equalsIgnoreCase(ISO3166Map.CountryId.COUNTRY_USA.getIsoCode()) ? "Y" : "M";
                }
            } else if (type == Voice$VoiceType.CannedVoice) {
                // Trimmed names are compared case-insensitively. Extended VIF wins over the fixed
                // names, and any other canned voice gets MY.
                final String voiceName = voice.getName();
                result = voiceName == null ? "" : isRecordedV15Extended(voiceName.trim()) ? "*" : voiceName.trim().equalsIgnoreCase("Mandy") ? "F" : voiceName.trim().equalsIgnoreCase("Marika") ? "M" : "MY";
            } else {
                // Any other voice type is treated as supporting all units.
                result = "*";
            }
        }
        return result;
    }

    private static boolean isRecordedV15Extended(String voiceName) {
        return getRecordedVoiceVersion(voiceName) == Voice$VoiceVersion.RECORDED_V1_5_EXTENDED;
    }

    /**
     * Returns the recorded voice version given a voice name.
     *
     * @param voiceName Name of the voice.
     * @return {@link VoiceVersion} version.
     */
    public static Voice$VoiceVersion getRecordedVoiceVersion(String voiceName) {
        // voiceName must be non-null. "(VIF12)" and "(VIF15)" are tested before the generic "(VIF"
        // prefix, which both of them also contain.
        Voice$VoiceVersion voiceVersion;
        final String upperCaseVoiceName = voiceName.trim().toUpperCase(Locale.US);
        if (upperCaseVoiceName.contains("(VIF12)")) {
            voiceVersion = Voice$VoiceVersion.RECORDED_V1_2_MULTI_UNIT_CELEB;
        } else if (upperCaseVoiceName.contains("(VIF15)")) {
            voiceVersion = Voice$VoiceVersion.RECORDED_V1_5_EXTENDED;
        } else if (upperCaseVoiceName.contains("(VIF")) {
            voiceVersion = Voice$VoiceVersion.RECORDED_V1_5_EXTENDED; // any other VIF version is treated as extended
        } else {
            voiceVersion = Voice$VoiceVersion.RECORDED_V1_0_ORIGINAL;
        }
        return voiceVersion;
    }

    /**
     * Get voice locale from voice.
     * 
     * @param voice The voice
     * @return The voice locale
     */
    public static Locale getLocale(String voice) {
        Locale returnValue;
        if (voice == null) {
            returnValue = emptyLocale;
        } else {
            final Matcher voiceMatcher = voicePattern.matcher(voice);
            returnValue = voiceMatcher.matches()? new Locale(voiceMatcher.group(2), voiceMatcher.group(3) == null ? "" : voiceMatcher.group(3)) : emptyLocale;
        }
        return returnValue;
    }

}
