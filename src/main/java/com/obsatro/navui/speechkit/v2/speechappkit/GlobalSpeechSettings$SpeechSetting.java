/*
 * Names each speech setting and optionally maps it to another setting whose name
 * GlobalSpeechSettings.getParametersSubset uses as the output key; the WUW_ settings map to their
 * continuous or general counterparts, while the rest map to themselves.
 */
package com.obsatro.navui.speechkit.v2.speechappkit;

import com.obsatro.navui.util.Parameter;

public enum GlobalSpeechSettings$SpeechSetting {

        RECOGNITION_TYPE("RECOGNITION_TYPE"),
        LEADING_SILENCE("LEADING_SILENCE"),
        TRAILING_SILENCE("TRAILING_SILENCE"),
        TIMEOUT("TIMEOUT"),
        RECOGNITION_ACCURACY("RECOGNITION_ACCURACY"),
        RECOGNITION_LOW_CONFIDENCE("RECOGNITION_LOW_CONFIDENCE"),
        RECOGNITION_HIGH_CONFIDENCE("RECOGNITION_HIGH_CONFIDENCE"),
        VUMETER_UPDATE_INTERVAL("VUMETER_UPDATE_INTERVAL"),
        RECOGNITION_BEGIN_TIME("RECOGNITION_BEGIN_TIME"),
        RECOGNITION_END_TIME("RECOGNITION_END_TIME"),
        CONTINUOUS_SPEECH_REQUIRED("CONTINUOUS_SPEECH_REQUIRED"),
        CONTINUOUS_MINIMUM_WORD_CONFIDENCE("CONTINUOUS_MINIMUM_WORD_CONFIDENCE"),
        CONTINUOUS_MINIMUM_HYPOTHESIS_CONFIDENCE("CONTINUOUS_MINIMUM_HYPOTHESIS_CONFIDENCE"),
        /**
         * Each mapped constant refers only to constants declared above it; an unqualified
         * reference to a later enum constant in these arguments does not compile, so new mapping
         * targets must be declared first.
         */
        WUW_TRAILING_SILENCE("WUW_TRAILING_SILENCE", TRAILING_SILENCE),
        WUW_LEADING_SILENCE("WUW_LEADING_SILENCE", LEADING_SILENCE),
        WUW_IS_SPEECH_REQUIRED("WUW_IS_SPEECH_REQUIRED", CONTINUOUS_SPEECH_REQUIRED),
        WUW_TIMEOUT("WUW_TIMEOUT", TIMEOUT),
        WUW_VUMETER_UPDATE_INTERVAL("WUW_VUMETER_UPDATE_INTERVAL", VUMETER_UPDATE_INTERVAL),
        WUW_MINIMUM_HYPOTHESIS_CONFIDENCE("WUW_MINIMUM_HYPOTHESIS_CONFIDENCE", CONTINUOUS_MINIMUM_HYPOTHESIS_CONFIDENCE),
        WUW_MINIMUM_WORD_CONFIDENCE("WUW_MINIMUM_WORD_CONFIDENCE", CONTINUOUS_MINIMUM_WORD_CONFIDENCE),
        HYBRID_PROCESSING_MODE("HYBRID_PROCESSING_MODE"),
        MAP_NAME("MAP_NAME"),
        MAP_VERSION("MAP_VERSION");

        /**
         * Key under which GlobalSpeechSettings stores this setting's value; for every constant
         * here it equals the constant's own name.
         */
        private final String name;
        private final Object defaultValue;
        private final GlobalSpeechSettings$SpeechSetting mappedSetting;

        private GlobalSpeechSettings$SpeechSetting(final String name) {
            this(name, null);
        }

        private GlobalSpeechSettings$SpeechSetting(final String name, final GlobalSpeechSettings$SpeechSetting mappedSetting) {
            this.name = name;
            // Both constructors leave defaultValue null, so getDefaultValue and
            // getDefaultParameter return null for every constant.
            this.defaultValue = null;
            this.mappedSetting = mappedSetting;
        }

        public final String getName() {
            return this.name;
        }

        public final GlobalSpeechSettings$SpeechSetting getMappedSetting() {
            // Falls back to this constant when no mapping was given: TIMEOUT maps to TIMEOUT, and
            // WUW_TIMEOUT also maps to TIMEOUT.
            return this.mappedSetting != null ? this.mappedSetting : this;
        }

        public final Object getDefaultValue() {
            return this.defaultValue;
        }

        public final Parameter getDefaultParameter() {
            // Builds a fresh Parameter on each call when a default exists, otherwise null, which
            // resetDefaults and reset treat as having no default.
            return getDefaultValue() != null ? new Parameter(getName(), getDefaultValue()) : null;
        }
    }
