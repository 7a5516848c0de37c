/*
 * Creates the app's two notification channel definitions through
 * MobileNotificationChannelExtSystemPort on the application context, then reads them back from the
 * platform NotificationManager. The test checks each channel's id, its name taken from string
 * resources, its low importance and that badges are off.
 */
package com.obsatro.navui.mobileappkit.notificationchannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.mobilesystemport.NotificationChannelDefinition;
import com.obsatro.navui.mobilesystemport.extsystemport.MobileNotificationChannelExtSystemPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's notification channels, created the way BelgradeApp creates them through the system
 * kit: the foreground service's channel and the downloads channel, both quiet and without badges.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotificationChannelDefinitionsTest {

    @Test
    public void theAppCreatesItsRunningServicesAndDownloadsChannels() {
        final Context context = RuntimeEnvironment.getApplication();
        // Both definitions go in one array, so a single createChannels call creates every channel.
        new MobileNotificationChannelExtSystemPort(context).createChannels(new NotificationChannelDefinition[] {
                new RunningServicesNotificationChannelDefinition(), new DownloadsNotificationChannelDefinition()});

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly two channels exist, so the port adds no channel of its own beyond the
        // definitions.
        assertEquals(2, manager.getNotificationChannels().size());
        // Channels are looked up by the ids runningservices and downloads, which the definitions
        // have to give for these lookups to find them.
        final NotificationChannel running = manager.getNotificationChannel("runningservices");
        // Names are compared as strings because getName returns a CharSequence.
        assertEquals(context.getString(R.string.notification_channel_running_services), running.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_LOW, running.getImportance());
        assertFalse(running.canShowBadge());
        final NotificationChannel downloads = manager.getNotificationChannel("downloads");
        assertEquals(context.getString(R.string.notification_channel_downloads), downloads.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_LOW, downloads.getImportance());
        assertFalse(downloads.canShowBadge());
    }
}
