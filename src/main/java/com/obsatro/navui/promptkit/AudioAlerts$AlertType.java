/*
 * Lists the alert kinds that audio alert playback accepts and ties each one to the audio source
 * type under which the central audio policy arbitrates it. Many alerts share one source type, so
 * the policy settings of that source type, such as its denied behaviour and expiration time, apply
 * to the whole group. Callers read the mapping through getAudioSourceType.
 */
package com.obsatro.navui.promptkit;

/**
     * The alert type specifies which alert to play.
     *
     */
public enum AudioAlerts$AlertType {

        VOICE_SELECTION_FEEDBACK(AudioPolicy$AudioSourceTypes.VOICE_SELECTION_AUDIO_FEEDBACK),
        ASR_ACTIVE(AudioPolicy$AudioSourceTypes.ASR_ACTIVE),
        /**
         * The three voice instruction sources use WaitAndExpire, so a denied prompt is requeued
         * until its expiration time runs out: 40000 for early warnings, 12000 for detailed
         * instructions and 5000 for confirmations.
         */
        VOICE_INSTRUCTIONS_EARLY_WARNING(AudioPolicy$AudioSourceTypes.VOICE_INSTRUCTIONS_EARLY_WARNING),
        VOICE_INSTRUCTIONS_DETAILED_INSTRUCTION(AudioPolicy$AudioSourceTypes.VOICE_INSTRUCTIONS_DETAILED_INSTRUCTION),
        VOICE_INSTRUCTIONS_CONFIRMATION(AudioPolicy$AudioSourceTypes.VOICE_INSTRUCTIONS_CONFIRMATION),
        VOLUME_CONTROL_FEEDBACK(AudioPolicy$AudioSourceTypes.VOLUME_CONTROL_FEEDBACK),

        /**
         * Its source uses WaitTillAvailable, so a denied weather warning is requeued until audio
         * becomes available, while the camera and safety sources below use Ignore and drop a
         * denied alert.
         */
        EXTREME_WEATHER_WARNING(AudioPolicy$AudioSourceTypes.EXTREME_WEATHER_WARNING),

        // Speed camera warnings
        FIXED_SPEED_CAMERA(AudioPolicy$AudioSourceTypes.SPEED_CAMERA_WARNING),
        MOBILE_SPEED_CAMERA(AudioPolicy$AudioSourceTypes.SPEED_CAMERA_WARNING),
        RED_LIGHT_CAMERA(AudioPolicy$AudioSourceTypes.SPEED_CAMERA_WARNING),
        AVERAGE_SPEED_ZONE(AudioPolicy$AudioSourceTypes.SPEED_CAMERA_WARNING),
        SPEED_ENFORCEMENT_ZONE(AudioPolicy$AudioSourceTypes.SPEED_CAMERA_WARNING),
        TRAFFIC_RESTRICTION_CAMERA(AudioPolicy$AudioSourceTypes.SPEED_CAMERA_WARNING),
        LIKELY_MOBILE_CAMERA(AudioPolicy$AudioSourceTypes.SPEED_CAMERA_WARNING),

        // Speed camera warnings with speeding
        FIXED_SPEED_CAMERA_SPEEDING(AudioPolicy$AudioSourceTypes.SPEED_CAMERA_WARNING_SPEEDING),
        MOBILE_SPEED_CAMERA_SPEEDING(AudioPolicy$AudioSourceTypes.SPEED_CAMERA_WARNING_SPEEDING),
        RED_LIGHT_CAMERA_SPEEDING(AudioPolicy$AudioSourceTypes.SPEED_CAMERA_WARNING_SPEEDING),
        AVERAGE_SPEED_ZONE_SPEEDING(AudioPolicy$AudioSourceTypes.SPEED_CAMERA_WARNING_SPEEDING),
        SPEED_ENFORCEMENT_ZONE_SPEEDING(AudioPolicy$AudioSourceTypes.SPEED_CAMERA_WARNING_SPEEDING),
        TRAFFIC_RESTRICTION_CAMERA_SPEEDING(AudioPolicy$AudioSourceTypes.SPEED_CAMERA_WARNING_SPEEDING),
        LIKELY_MOBILE_CAMERA_SPEEDING(AudioPolicy$AudioSourceTypes.SPEED_CAMERA_WARNING_SPEEDING),

        // Safety alerts
        OVER_SPEED_LIMIT(AudioPolicy$AudioSourceTypes.SAFETY_ALERT),

        FIXED_DANGER_ZONE(AudioPolicy$AudioSourceTypes.SAFETY_ALERT),
        FIXED_CERTIFIED_ZONE(AudioPolicy$AudioSourceTypes.SAFETY_ALERT),
        MOBILE_RISK_ZONE(AudioPolicy$AudioSourceTypes.SAFETY_ALERT),
        ACCIDENT_BLACKSPOT(AudioPolicy$AudioSourceTypes.SAFETY_ALERT),
        TRAFFIC_JAM_TAIL(AudioPolicy$AudioSourceTypes.SAFETY_ALERT),


        FIXED_DANGER_ZONE_SPEEDING(AudioPolicy$AudioSourceTypes.SAFETY_ALERT),
        FIXED_CERTIFIED_ZONE_SPEEDING(AudioPolicy$AudioSourceTypes.SAFETY_ALERT),
        MOBILE_RISK_ZONE_SPEEDING(AudioPolicy$AudioSourceTypes.SAFETY_ALERT),

        /**
         * SAFETY_ALERT_SPEEDING is its own policy source type, yet it converts to the same system
         * source type as SAFETY_ALERT.
         */
        ACCIDENT_BLACKSPOT_SPEEDING(AudioPolicy$AudioSourceTypes.SAFETY_ALERT_SPEEDING),
        TRAFFIC_JAM_TAIL_SPEEDING(AudioPolicy$AudioSourceTypes.SAFETY_ALERT_SPEEDING),

        /**
         * Its source uses WaitAndExpire with an expiration time of 20000.
         */
        ALTERNATIVE_ROUTE(AudioPolicy$AudioSourceTypes.ALTERNATIVE_ROUTE);

        private AudioPolicy$AudioSourceTypes audioSourceType;

        private AudioAlerts$AlertType(AudioPolicy$AudioSourceTypes icp) {
            audioSourceType = icp;
        }

        /**
         * For example, MOBILE_SPEED_CAMERA returns SPEED_CAMERA_WARNING, whose denied behaviour is
         * Ignore.
         */
        public final AudioPolicy$AudioSourceTypes getAudioSourceType() {
            return audioSourceType;
        }
    }
