/*
 * Registers notification channels with the system notification manager. Each definition builds its
 * own NotificationChannel from the context, and all are submitted together in one call, in the
 * order given. The class keeps no state beyond the context, so release has nothing to undo.
 */
package com.obsatro.navui.mobilesystemport.extsystemport;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.obsatro.navui.mobilesystemport.NotificationChannelDefinition;
import com.obsatro.navui.systemport.extsystemport.NotificationChannelExtSystemPort;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the NotificationChannelExtSystemPort.
 */
public class MobileNotificationChannelExtSystemPort implements NotificationChannelExtSystemPort {

    private final Context context;

    /**
     * Constructor of the {@link NotificationChannelExtSystemPort} implementation.
     *
     * @param context The android application context.
     */
    public MobileNotificationChannelExtSystemPort(final Context context) {
        this.context = context;
    }

    @Override
    public void createChannels(NotificationChannelDefinition[] notificationChannelDefinitions) {
        // Sized to the input array; an empty array yields an empty list that is still passed to
        // the manager.
        final List<NotificationChannel> notificationChannels =
                new ArrayList<>(notificationChannelDefinitions.length);

        for (NotificationChannelDefinition notificationChannelDefinition : notificationChannelDefinitions) {
            notificationChannels.add(notificationChannelDefinition.getChannel(context));
        }
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel and this call are only available from Android O onward.
        notificationManager.createNotificationChannels(notificationChannels);
    }

    /**
     * Nothing to free: channels stay registered with the system after release.
     */
    @Override
    public void release() {

    }
}
