package com.obsatro.navui.promptkit;

import android.net.Uri;

import java.util.UUID;

/**
 * Global interface for audio alerts.
 *
 */

public interface AudioAlerts extends AudiblePrompt {

    /**
     * Play the audible alert associated with the specified alert type. It is the responsibility of the
     * implementing system to resolve the type of alert requested to an appropriate
     * audible resource.
     *
     * @param alertType The type of the audible alert messaging requested.
     * @return A Universally Unique Identifier to associate with the alert playback.
     */
    public UUID playAlert(AudioAlerts$AlertType alertType);

    /**
     * Play the audible alert associated with the specified alert type. It is the responsibility of the
     * implementing system to resolve the type of alert requested to an appropriate
     * audible resource. The second parameter allows the using application to override the system-defined
     * alert uninterruptability, if applicable/supported.
     *
     * @param type          The type of the audible alert messaging requested.
     * @param mayInterrupt  true if the alert may be interrupted, false otherwise.
     * @return A Universally Unique Identifier to associate with the alert playback.
     */
    public UUID playAlert(AudioAlerts$AlertType type, boolean mayInterrupt);

    /**
     * Stops the current alert playback and resets the state of the alert manager to be prepared
     * to begin another playback sequence.
     */
    public void stop();

    /**
     * Let the user register alert notification listeners that will be notified
     * of various events that occurred due to or during audio alert playback.
     *
     * @param alertNotificationListener A listener to receive alert notification callbacks.
     */
    public void registerAlertNotificationListener(AudioAlerts$AlertNotificationListener alertNotificationListener);

    /**
     * Let the user unregister alert notification listeners that no longer are receiving alert notification.
     *
     * @param alertNotificationListener A listener to receive alert notification callbacks.
     */
    public void unregisterAlertNotificationListener(AudioAlerts$AlertNotificationListener alertNotificationListener);

    /**
     * Plays an audible prompt that completes a voice recognition interaction.
     * @param uri The audio resource to be played.
     * @return A unique identifier for the playing prompt instance.
     */
    UUID playVoiceRecognitionAlert(Uri uri);
}
