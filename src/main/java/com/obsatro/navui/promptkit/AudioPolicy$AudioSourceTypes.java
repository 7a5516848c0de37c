package com.obsatro.navui.promptkit;

import com.obsatro.navui.promptport.SystemAudioPolicy;

/**
     * This enum contains all possible audio source types.
     *
     */
public enum AudioPolicy$AudioSourceTypes {

        /** NULL. */
        NULL(null, 0, SystemAudioPolicy.SystemAudioSourceTypes.NULL),
        /** Voice-selection feedback. */
        VOICE_SELECTION_AUDIO_FEEDBACK(AudioPolicy$AudioSourceTypes$DeniedBehaviour.Ignore, 0, SystemAudioPolicy.SystemAudioSourceTypes.VOICE_SELECTION_AUDIO_FEEDBACK),
        /** Wake-up word is active. */
        WUW_ACTIVE(AudioPolicy$AudioSourceTypes$DeniedBehaviour.Ignore, 0, SystemAudioPolicy.SystemAudioSourceTypes.WUW_ACTIVE),
        /** ASR is active. */
        ASR_ACTIVE(AudioPolicy$AudioSourceTypes$DeniedBehaviour.Ignore, 0, SystemAudioPolicy.SystemAudioSourceTypes.ASR_ACTIVE),
        /** Speed camera warning with speeding. */
        SPEED_CAMERA_WARNING_SPEEDING(AudioPolicy$AudioSourceTypes$DeniedBehaviour.Ignore, 0, SystemAudioPolicy.SystemAudioSourceTypes.SPEED_CAMERA_WARNING_SPEEDING),
        /** Alternative route available prompt. */
        ALTERNATIVE_ROUTE(AudioPolicy$AudioSourceTypes$DeniedBehaviour.WaitAndExpire, 20000, SystemAudioPolicy.SystemAudioSourceTypes.ALTERNATIVE_ROUTE),
        /** Voice instructions early warnings. */
        VOICE_INSTRUCTIONS_EARLY_WARNING(AudioPolicy$AudioSourceTypes$DeniedBehaviour.WaitAndExpire, 40000, SystemAudioPolicy.SystemAudioSourceTypes.VOICE_INSTRUCTION_EARLY_WARNINGS),
        /** Voice instructions detailed instruction. */
        VOICE_INSTRUCTIONS_DETAILED_INSTRUCTION(AudioPolicy$AudioSourceTypes$DeniedBehaviour.WaitAndExpire, 12000, SystemAudioPolicy.SystemAudioSourceTypes.VOICE_INSTRUCTIONS),
        /** Voice instructions confirmation. */
        VOICE_INSTRUCTIONS_CONFIRMATION(AudioPolicy$AudioSourceTypes$DeniedBehaviour.WaitAndExpire, 5000, SystemAudioPolicy.SystemAudioSourceTypes.VOICE_INSTRUCTION_CONFIRMATION),
        /** Safety alerts. */
        SAFETY_ALERT(AudioPolicy$AudioSourceTypes$DeniedBehaviour.Ignore, 0, SystemAudioPolicy.SystemAudioSourceTypes.SAFETY_ALERT),
        /** Safety alerts with speeding. */
        SAFETY_ALERT_SPEEDING(AudioPolicy$AudioSourceTypes$DeniedBehaviour.Ignore, 0, SystemAudioPolicy.SystemAudioSourceTypes.SAFETY_ALERT),

        /** Speed camera warning, without speeding. */
        SPEED_CAMERA_WARNING(AudioPolicy$AudioSourceTypes$DeniedBehaviour.Ignore, 0, SystemAudioPolicy.SystemAudioSourceTypes.SPEED_CAMERA_WARNING),

        /** Volume control feedback. */
        VOLUME_CONTROL_FEEDBACK(AudioPolicy$AudioSourceTypes$DeniedBehaviour.Ignore, 0, SystemAudioPolicy.SystemAudioSourceTypes.VOLUME_CONTROL_FEEDBACK),

        /** Extreme weather is ongoing or imminent. */
        EXTREME_WEATHER_WARNING(AudioPolicy$AudioSourceTypes$DeniedBehaviour.WaitTillAvailable, 0, SystemAudioPolicy.SystemAudioSourceTypes.EXTREME_WEATHER_WARNING),

        /** General traffic info. */
        GENERAL_TRAFFIC_INFO(AudioPolicy$AudioSourceTypes$DeniedBehaviour.WaitTillAvailable, 0, SystemAudioPolicy.SystemAudioSourceTypes.GENERAL_TRAFFIC_INFO),

        /** General weather info. */
        GENERAL_WEATHER_INFO(AudioPolicy$AudioSourceTypes$DeniedBehaviour.WaitTillAvailable, 0, SystemAudioPolicy.SystemAudioSourceTypes.GENERAL_WEATHER_INFO);

        /*****
         * VARIABLES
         ****/

        private int expirationTime;
        /**
         * Null only for NULL. Every other source has a behaviour.
         */
        private AudioPolicy$AudioSourceTypes$DeniedBehaviour deniedBehaviour;
        /**
         * Never null for any constant. Several sources can share one system type.
         */
        private SystemAudioPolicy.SystemAudioSourceTypes systemSourceType;

        /******
         * CONSTRUCTORS
         *****/

        /**
         * Constructor for AudioSource objects.
         *
         * @param deniedBehaviour   Fallback for the situation in which the source is denied audio, possibly retrying at a
         *  later time.
         * @param expirationTime    How long the source can be in waiting line if requests keep being denied for too long.
         * @param registeredSystemTypes The matching system audio source type.
         */
        private AudioPolicy$AudioSourceTypes(AudioPolicy$AudioSourceTypes$DeniedBehaviour deniedBehaviour, int expirationTime, SystemAudioPolicy.SystemAudioSourceTypes registeredSystemTypes) {

            // Fields are assigned only here and the enum has no setters, so each constant's values
            // are fixed.
            this.deniedBehaviour = deniedBehaviour;
            // Positive only for WaitAndExpire sources, from 5000 for confirmations to 40000 for
            // early warnings. Every other source has 0.
            this.expirationTime = expirationTime;
            this.systemSourceType = registeredSystemTypes;
        }

        /**
         * Getter for the time after which the source expires.
         *
         * @return the expiration time
         */
        public final int getExpirationTime() {
            // Meaningful only with WaitAndExpire. It is 0 for every Ignore, WaitTillAvailable and
            // NULL source.
            return expirationTime;
        }

        /**
         * Getter for the ignored information behaviour in case of the source getting denied audio.
         *
         * @return the reaction
         */
        public final AudioPolicy$AudioSourceTypes$DeniedBehaviour getDeniedBehaviour() {
            // Returns null for NULL, so callers must check before switching on it.
            return deniedBehaviour;
        }

        /**
         * Getter for the matching system audio source type.
         *
         * @return the system audio source type
         */
        public final SystemAudioPolicy.SystemAudioSourceTypes convertToSystemAudioSourceType() {
            // Not one-to-one. SAFETY_ALERT and SAFETY_ALERT_SPEEDING both return the system
            // SAFETY_ALERT, so the speeding distinction is gone after conversion. NULL maps to the
            // system NULL.
            return systemSourceType;
        } 

    }
