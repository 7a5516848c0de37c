package com.obsatro.navui.promptkit;

import java.util.UUID;

/**
     * Listener for events that occur due to or during audio alert playback.
     *
     */
public interface AudioAlerts$AlertNotificationListener extends AudiblePrompt$AudiblePromptReadinessListener {
        /**
         * Called when an alert playback has started.
         * This is an asynchronous callback to a request for alert playback by the alert manager.
         * If there is a failure to play the alert for any reason, this method will not be called.
         *
         * @param uuid A Universally Unique Identifier to associate with the alert playback.
         */
        public void alertPlaybackStarted(UUID uuid);

        /**
         * Reports the completion of the alert as associated with the identification.
         * This will be reported to callbacks when the audible alert has been fully communicated to the user.
         *
         * @param uuid A Universally Unique Identifier to associate with the alert playback.
         */
        public void alertPlaybackCompleted(UUID uuid);

        /**
         * Reports that playback for the playback as identified
         * has not effectively occurred and will not be continuing as planned.
         * This will be reported to all listeners.
         *
         * @param reason The reason for the error.
         * @param uuid A Universally Unique Identifier to associate with the alert playback.
         */
        public void alertPlaybackError(int reason, UUID uuid);

        /**
         * Reports that playback for the playback as identified
         * was interrupted by another alert being requested of higher priority.
         * This will be reported to a specific listener.
         *
         * @param uuid A Universally Unique Identifier to associate with the alert playback.
         */
        public void alertPlaybackInterrupted(UUID uuid);
}
