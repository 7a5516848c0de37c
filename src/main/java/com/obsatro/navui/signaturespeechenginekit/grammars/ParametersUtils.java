/*
 * Reads typed grammar settings from a Parameters set. When required keys are absent, the methods
 * throw PropertyMissingException or GrammarException. Optional keys fall back to a default; some
 * malformed values throw, while others are silently replaced by the default.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.speechkit.nuance.DecodingStrategy;
import com.obsatro.navui.util.Parameter;
import com.obsatro.navui.util.Parameters;

/**
 * Helper functions for reading grammar properties from Parameters.
 */
public final class ParametersUtils {

    private ParametersUtils() {}

    public static String getGrammarLanguage(final Parameters parameters) {

        final String grammarLanguage = parameters.get("grammar_language", null).getValue(String.class);

        // A missing language is fatal because the grammars build their slot names and start-rule
        // match strings from it.
        if (grammarLanguage == null) {
            throw new GrammarException("Cannot create a grammar without the language");
        }

        return grammarLanguage;
    }

    public static String getCountryCode(final Parameters parameters) {
        final Parameter param = parameters.get("countryCode");
        if (param == null) {
            throw new PropertyMissingException("countryCode");
        }
        return param.getValue(String.class);
    }

    public static DecodingStrategy getDecodingStrategy(final Parameters parameters){
        DecodingStrategy decodingStrategy;
        final Parameter param = parameters.get("decoding_strategy");

        if (param != null) {
            final String decodingStrategyString = (String) param.getValue();

            // Only exact lowercase "forward" or "backward" are accepted; an absent key means
            // forward, and a value that is not a String fails the cast.
            if ("forward".equals(decodingStrategyString)) {
                decodingStrategy = DecodingStrategy.FORWARD;

            } else if ("backward".equals(decodingStrategyString)) {
                decodingStrategy = DecodingStrategy.BACKWARD;

            } else {
                // Any other text, including a different case such as "Forward", is rejected.
                throw new IllegalArgumentException("Invalid decoding strategy property value: " + decodingStrategyString);
            }

        } else {
            decodingStrategy = DecodingStrategy.FORWARD;
        }

        return decodingStrategy;
    }

    public static int getMinWordConfidenceValue(Parameters parameters, int defaultValue) {
        int minWordConfidence = defaultValue;

        if (parameters.containsNotNull("minHouseNumberWordConfidence")) {
            try {
                // The value must be a String holding an integer, e.g. "3000" gives 3000. A
                // non-numeric or non-String value keeps the default, which is 2500 in the house
                // number grammar.
                minWordConfidence = Integer.parseInt(parameters.get("minHouseNumberWordConfidence").getValue(String.class));
            } catch (ClassCastException | NumberFormatException e) {}
        }

        return minWordConfidence;
    }

    public static String getGrammarSource(final Parameters parameters) {
        final Parameter param = parameters.get("source");
        if (param == null) {
            throw new PropertyMissingException("source");
        }
        return param.getValue(String.class);
    }

    public static long getStateId(final Parameters parameters, final int defaultStateId, final boolean isSpeechKit1) {
        final int stateId;

        // The "stateId" key is read and required only when isSpeechKit1 is true; otherwise the
        // caller's default is returned, widened to long.
        if (isSpeechKit1) {
            final Parameter param = parameters.get("stateId");
            if (param == null) {
                throw new PropertyMissingException("stateId");
            }
            stateId = Integer.parseInt(param.getValue().toString());
        } else {
            stateId = defaultStateId;
        }

        return stateId;
    }

    public static long getUpdateRegionId(final Parameters parameters, final long fallbackToFull) {
        // The value is parsed from its string form, so a non-numeric value throws
        // NumberFormatException; a null parameter returns the fallback.
        Parameter param = parameters.get("countryId", Long.valueOf(fallbackToFull));
        Long id = param != null
                ? Long.parseLong(param.getValue().toString())
                : null;
        return (id == null) ? fallbackToFull : id;
    }

    public static int getCityId(final Parameters parameters, final int fallbackToCountry) {
        // Same pattern as the region id: the value is parsed from its string form, and the
        // fallback is returned when the parameter is null.
        Parameter param = parameters.get("cityId", Integer.valueOf(fallbackToCountry));
        Integer id = param != null
                ? Integer.parseInt(param.getValue().toString())
                : null;
        return (id == null) ? fallbackToCountry : id;
    }

}
