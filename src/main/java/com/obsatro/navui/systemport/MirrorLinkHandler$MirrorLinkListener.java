package com.obsatro.navui.systemport;

/**
 * Callbacks registered through MirrorLinkHandler.addListener and dropped by removeListener.
 */
public interface MirrorLinkHandler$MirrorLinkListener {
    public void onDriveMode(MirrorLinkHandler$DriveMode mode);

    public void onLinkChanged(boolean isEstablished);
    
    /** This callback is invoked when a relevant part of the ClientInfo has changed. */
    public void onClientInfoChanged();
}
