package com.obsatro.navui.promptkit;

/**
         * The possible event results of a change request, for use in the receiveEvent callback.
         *
         */
public enum AudioPolicy$AudioClientCallback$CallbackEvent {
            /**
             * The audio focus is gain.
             */
            FOCUS_GAIN,
            /**
             * Audio focus is lost for an unknown duration.
             */
            FOCUS_LOSS,

            /**
             * Audio focus is lost for a short time.
             */
            FOCUS_LOSS_TRANSIENT,
            /**
             * Audio focus is lost for a short time, but it's ok to keep playing
             * audio quietly.
             */
            FOCUS_LOSS_TRANSIENT_MAY_DUCK
        }
