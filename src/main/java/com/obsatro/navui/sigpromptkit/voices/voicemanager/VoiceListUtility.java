package com.obsatro.navui.sigpromptkit.voices.voicemanager;

import android.text.TextUtils;

import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.promptkit.Voice$VoiceDistanceUnit;
import com.obsatro.navui.promptkit.Voice$VoiceType;
import com.obsatro.navui.sigpromptkit.voices.Rule;
import com.obsatro.navui.sigpromptkit.voices.Ruleset;
import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.VoiceEncoderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to filter and Sort a list of Voice objects.
 */
public final class VoiceListUtility {
    private VoiceListUtility() {}

    /**
     * This method returns a Sorted list of Voices.
     * 
     * @param voices List to filter / sort
     * @param ruleset Ruleset
     * @return Sorted list without filtered voices
     */
    public static final List<Voice> sortVoicesByRuleset(final List<Voice> voices, final Ruleset ruleset) {
        // Null voices are dropped. Every remaining voice has isInMapping cleared before any rule
        // runs, so no flag from an earlier call reaches the rules. This changes the caller's Voice
        // objects.
        List<Voice> shortList = new ArrayList<Voice>();

        for (Voice voice : voices) {
            if (voice != null) {
                voice.setIsInMapping(false);
                shortList.add(voice);
            }
        }

        final List<Voice> sortedVoices = new ArrayList<Voice>();

        // The result is each rule's output appended in rule order, with no de-duplication here.
        final List<Rule> rules = ruleset.getRules();
        for (final Rule rule : rules) {
            sortedVoices.addAll(rule.perform(shortList));
        }
        return sortedVoices;
    }

    /**
     * This method returns a filtered list of Voices.
     * 
     * @param fullList List to filter
     * @param unit Unit
     * @return Filtered list of voices
     */
    public static final List<Voice> filterVoices(final List<Voice> fullList, final DistanceSpeedUnits unit) {
        // Full matches are always kept. Partial matches are kept only for Celebrity and
        // CannedVoice types.
        List<Voice> filteredList = new ArrayList<Voice>();
        boolean celebrityAdded = false;
        for (final Voice voice : fullList) {
            if (null == voice) {
                continue;
            }
            final VoiceDistanceUnitMatch distUnitMatch = getUnitMatch(unit, voice);
            switch (distUnitMatch) {
            case FULL_MATCH:
                filteredList.add(voice);
                break;
            case PARTIAL_MATCH:
                if (voice.getType() == Voice$VoiceType.Celebrity) {
                    filteredList.add(voice);
                    celebrityAdded = true;
                } else if (voice.getType() == Voice$VoiceType.CannedVoice && !celebrityAdded) {
                    filteredList.add(voice);
                }
                 break;
            // NO_MATCH voices and partial matches of any other type are dropped.
            default:
                // don't add
            }
        }
        return filteredList;
    }

    /**
     * This methods will return a filtered short list of Voices. It will filter out voices that are not on
     * the MappingFile and are not Celebrities. Also the list will be sorted: first full matches and
     * then, if they exist, partial matches.
     * 
     * @param fullList List to filter / sort
     * @param unit Unit
     * @return shortList A short list of voices that must match with the MappingFile. Null if there is no
     *         valid Voice for the list
     */
    public static final List<Voice> createShortList(final List<Voice> fullList, final DistanceSpeedUnits unit) {
        // Full matches come first, then partial matches, each group in input order.
        List<Voice> shortList = new ArrayList<Voice>();
        List<Voice> secondShortList = new ArrayList<Voice>();

        for (final Voice voice : fullList) {
            if (voice == null) {
                continue;
            }

            // Perform rule "Retain only if in mapping file or is Celebrity"
            if (voice.getType() == Voice$VoiceType.Celebrity || voice.isInMapping()) {
                // Determine the VoiceDistanceUnitMatch of the Voice
                final VoiceDistanceUnitMatch distUnitMatch = getUnitMatch(unit, voice);

                if (distUnitMatch == VoiceDistanceUnitMatch.FULL_MATCH) {
                    shortList.add(voice);
                } else if (distUnitMatch == VoiceDistanceUnitMatch.PARTIAL_MATCH) {
                    secondShortList.add(voice);
                }
            }
        }

        // Partial matches alone do not count. With no full match the result is null, not an empty
        // list or the partial matches.
        if (shortList.isEmpty()) {
            return null;
        } else {
            shortList.addAll(secondShortList);
        }
        return shortList;
    }

    /**
     * Checks if the {@link DistanceSpeedUnits} is supported by the {@link Voice}. To determine this the {@link VoiceDistanceUnit} of the
     * {@link Voice} is checked against the set {@link DistanceSpeedUnits}.
     * 
     * @param unit The unit to check.
     * @param voice The voice to check.
     * @return A {@link VoiceDistanceUnitMatch} to indicate if the unit is supported by voice.
     */
    private static VoiceDistanceUnitMatch getUnitMatch(final DistanceSpeedUnits unit, final Voice voice) {
        // PARTIAL_MATCH only arises when the unit is MILES_FEET and the voice supports
        // METERS_YARDS or YARDS.
        VoiceDistanceUnitMatch result = VoiceDistanceUnitMatch.NO_MATCH;

        final Voice$VoiceDistanceUnit supportedUnit = voice.getSupportedUnit();
        if (supportedUnit == Voice$VoiceDistanceUnit.UNKNOWN) {
            result = VoiceDistanceUnitMatch.NO_MATCH;
        } else if (supportedUnit == Voice$VoiceDistanceUnit.ALL) {
            result = VoiceDistanceUnitMatch.FULL_MATCH;
        } else {
            // unit must be non-null here, because switching on a null enum throws
            // NullPointerException.
            switch (unit) {
            case KILOMETERS:
                if (Voice$VoiceDistanceUnit.METERS_YARDS == supportedUnit || Voice$VoiceDistanceUnit.METERS == supportedUnit) {
                    result = VoiceDistanceUnitMatch.FULL_MATCH;
                } else {
                    result = VoiceDistanceUnitMatch.NO_MATCH;
                }
                break;
            case MILES_YARD:
                if (Voice$VoiceDistanceUnit.METERS_YARDS == supportedUnit || Voice$VoiceDistanceUnit.YARDS == supportedUnit) {
                    result = VoiceDistanceUnitMatch.FULL_MATCH;
                } else {
                    result = VoiceDistanceUnitMatch.NO_MATCH;
                }
                break;
            case MILES_FEET:
                if (Voice$VoiceDistanceUnit.FEET == supportedUnit) {
                    result = VoiceDistanceUnitMatch.FULL_MATCH;
                } else {
                    if (Voice$VoiceDistanceUnit.METERS_YARDS == supportedUnit || Voice$VoiceDistanceUnit.YARDS == supportedUnit) {
                        result = VoiceDistanceUnitMatch.PARTIAL_MATCH;
                    } else {
                        result = VoiceDistanceUnitMatch.NO_MATCH;
                    }
                }
                break;
            // Any other unit never matches a voice whose supported unit is not ALL.
            default:
                result = VoiceDistanceUnitMatch.NO_MATCH;
                break;
            }

            if (result == VoiceDistanceUnitMatch.NO_MATCH && Log.warningEnabled) {
                new StringBuilder("Default case, unit not checked, verify: ")
                        .append(VoiceEncoderUtil.encodeVoice(voice));
            }
        }

        if (Log.verboseEnabled) {
            new StringBuilder("isUnitSupportedByVoice - unit:").append(unit).append(" voice:").append(voice)
                    .append(" result:").append(result);
        }
        return result;
    }

    /**
     * This method will return a voice that matches with a VoiceShortName. It will answer with the first
     * voice in the list that matches with a full unit match.
     * 
     * @param voiceShortName The string identifying a voice in short format
     * @param unit Unit
     * @param voiceList List where the match will be searched
     * @return voice The matching voice, null if it was not found
     */
    public static final Voice findMatchingVoice(final String voiceShortName, final DistanceSpeedUnits unit,
            final List<Voice> voiceList) {

        if (Log.debugEnabled) {
            new StringBuilder("findMatchingVoice(").append(voiceShortName).append(", ").append(unit).append(", ...)");
        }

        if (voiceShortName == null || voiceList == null) {
            return null;
        }
        final String voiceName = VoiceEncoderUtil.getVoiceShortName(voiceShortName);
        final Voice$VoiceType voiceType = VoiceEncoderUtil.getVoiceType(voiceShortName);
        final boolean isMale = VoiceEncoderUtil.isVoiceGenderMale(voiceShortName);
        final boolean hasGender = !TextUtils.isEmpty(VoiceEncoderUtil.getVoiceGender(voiceShortName));

        for (final Voice voice : voiceList) {
            if (voice == null) {
                continue;
            }

            // Check for maximum match, voice shortname and case unit match
            boolean voiceMatching = voiceShortName.compareTo(VoiceEncoderUtil.encodeVoice(voice)) == 0
                    && getUnitMatch(unit, voice) == VoiceDistanceUnitMatch.FULL_MATCH;

            if (voiceMatching) {
                return voice;
            }

            // Check for gender matching
            voiceMatching = false;
            // && binds tighter than ||. With no gender in the encoded name, every voice is tried.
            // With one, only voices whose getGender() agrees with the encoded gender (true for male)
            // are tried.
            if (hasGender && voice.getGender() == isMale || !hasGender) {

                // This is a looser match on short name and type. The first voice in list order
                // that passes either check is returned, so list order decides between candidates.
                voiceMatching = voice.getShortName().compareTo(voiceName) == 0 && voice.getType() == voiceType
                        && getUnitMatch(unit, voice) == VoiceDistanceUnitMatch.FULL_MATCH;

                if (Log.verboseEnabled) {
                    if (voiceMatching) {
                        new StringBuilder("Full unit matching voice found: ").append(voice);
                    }
                }
            }

            if (voiceMatching) {
                return voice;
            }
        }
        return null;
    }

    enum VoiceDistanceUnitMatch {
        /** No match */
        NO_MATCH,

        /** Full match */
        FULL_MATCH,

        /** Partial match */
        PARTIAL_MATCH
    }
}
