package com.obsatro.navui.systemport.extsystemport;

import com.obsatro.navui.mobilesystemport.NotificationChannelDefinition;

/**
 * An interface to create notification channels.
 */
public interface NotificationChannelExtSystemPort extends ExtSystemPort {
    /**
     * Create notification channels.
     *
     * @param channels the channels to create.
     */
    void createChannels(NotificationChannelDefinition[] channels);
}
