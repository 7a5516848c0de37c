package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.MirrorLinkHandler$DriveMode;
import com.obsatro.navui.systemport.MirrorLinkHandler$MirrorLinkListener;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

/**
 * Subscribes to MirrorLink events and sets the SAFE_DRIVE_MODE pubsub param.
 */
public class SafeDriveController implements MirrorLinkHandler$MirrorLinkListener
{

    private final AppContext systemContext;
    private final SystemPubSubManager pubSubManager;

    /**
     * Instantiates a new safe drive controller.
     * 
     * @param systemContext
     *            the system context
     */
    public SafeDriveController(SigAppContext systemContext)
    {
        this.systemContext = systemContext;

        this.pubSubManager = systemContext.getSystemPort().getPubSubManager();
    }

    /**
     * Initializes the controller and subscribes to MirrorLink events.
     */
    public void init()
    {
        systemContext.getSystemPort().getMirrorLinkHandler().addListener(this);
    }

    /**
     * Releases the controller and unsubscribes from MirrorLink events.
     */
    public void release()
    {
        systemContext.getSystemPort().getMirrorLinkHandler().removeListener(this);
    }

    /**
     * Called whenever the MirrorLink connection status is changed.
     * 
     * @param connected
     *            true if a MirrorLink connection is established, false otherwise
     */
    @Override
    public void onLinkChanged(boolean connected)
    {
        // A notification with the raw flag is shown on every change, whether connecting or
        // disconnecting.
        systemContext.getSystemPort().getNotificationMgr().makeText("MirrorLink connection: " + connected).show();
        // Losing the link always clears safe-drive mode. Connecting leaves it unchanged until a
        // drive mode arrives.
        if (!connected) 
        {
            pubSubManager.putBoolean("com.obsatro.navui.pubsub.safe_drive_mode", false); 
        }
    }

    /**
     * Called whenever a new drive mode is received.
     * 
     * @param driveMode
     *            the new drive mode
     */
    @Override
    public void onDriveMode(MirrorLinkHandler$DriveMode driveMode)
    {
        switch (driveMode)
        {
        case PARKED:
            if (EventLog.enabled)
            {
                EventLog.logEvent(EventType.PARK_MODE);
            }
            pubSubManager.putBoolean("com.obsatro.navui.pubsub.safe_drive_mode", false);
            break;
        // Every mode other than PARKED is handled like DRIVING and turns safe-drive mode on.
        default:
        case DRIVING:
            if (EventLog.enabled)
            {
                EventLog.logEvent(EventType.SAFE_DRIVE_MODE);
            }
            pubSubManager.putBoolean("com.obsatro.navui.pubsub.safe_drive_mode", true);
            break;
        }
    }

    /**
     * Called when the client info is changed.
     */
    @Override
    public void onClientInfoChanged()
    {
    }
}
