package com.obsatro.navui.promptkit;

/**
         * The enum describing the different policies that can be applied to denied audio requests, depending on the quantity of information lost.
         *
         */
public enum AudioPolicy$AudioSourceTypes$DeniedBehaviour {
            /**
             * Information held by the source doesn't get conveyed to the user.
             */
            Ignore,
            /**
             * Information held by the source is requeued, user will hear the information at any time availability occurs.
             */
            WaitTillAvailable,
            /**
             * Information held by the source is requeued, but expires after a certain amount of time.
             */
            WaitAndExpire,
        }
