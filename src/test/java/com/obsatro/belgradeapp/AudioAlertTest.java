package com.obsatro.belgradeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obsatro.navui.promptkit.AudioAlerts;
import com.obsatro.navui.promptkit.AudioAlerts$AlertNotificationListener;
import com.obsatro.navui.promptkit.AudioAlerts$AlertType;
import com.obsatro.navui.promptkit.PromptContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The prompt kit as the start's InitAudio hook initialises it: an alert asked for as the volume
 * control asks for its feedback is played by the audio alerts service through the sound prompt
 * player service, and the alerts' client hears it start and complete.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioAlertTest {

    @Test
    public void anAlertPlaysThroughTheAlertsAndSoundPromptPlayerServices() {
        final AndroidHost host = new AndroidHost();
        host.prepareRegisteredDevice();
        final BelgradeAppActivity activity = host.launch();
        final PromptContext promptKit = activity.getAppKit().getPromptKit();
        assertTrue("the prompt kit", host.runUntil(promptKit::isReady, Duration.ofSeconds(60)));

        final AudioAlerts alerts = promptKit.getPromptImplementation(AudioAlerts.class);
        final List<String> events = new CopyOnWriteArrayList<String>();
        alerts.registerAlertNotificationListener(new AudioAlerts$AlertNotificationListener() {
            @Override
            public void alertPlaybackStarted(final UUID uuid) {
                events.add("started " + uuid);
            }

            @Override
            public void alertPlaybackCompleted(final UUID uuid) {
                events.add("completed " + uuid);
            }

            @Override
            public void alertPlaybackError(final int reason, final UUID uuid) {
                events.add("error " + reason + " " + uuid);
            }

            @Override
            public void alertPlaybackInterrupted(final UUID uuid) {
                events.add("interrupted " + uuid);
            }

            @Override
            public void onAudiblePromptReadinessChange(final boolean ready) {
                // not what this test follows
            }
        });
        host.run(Duration.ofSeconds(1));

        final UUID alert = alerts.playAlert(AudioAlerts$AlertType.VOLUME_CONTROL_FEEDBACK);
        // the player plays the alert's sound to its end (a few seconds of the app's clock)
        for (int s = 0; s < 10 && events.size() < 2; s++) {
            host.run(Duration.ofSeconds(1));
        }

        assertEquals(Arrays.asList("started " + alert, "completed " + alert), events);
    }
}
