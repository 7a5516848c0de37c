package com.obsatro.navui.promptkit;

/**
         * The possible results of a change request, for use in the receiveEvent callback.
         *
         */
public enum AudioPolicy$AudioClientCallback$Result {
            /**
             * The permission is granted.
             */
            REQUEST_GRANTED,
            /**
             * The permission is denied.
             */
            REQUEST_DENIED
        }
