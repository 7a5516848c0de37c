package com.obsatro.navui.systemport;

/**
 * MirrorLinkHandler provides the interface to any MirrorLink functionality. <br>
 * No methods should be called on this object before activate() is called. <br>
 * deactivate() should be the last call on this object.
 */
public interface MirrorLinkHandler {

    /**
     * Activate the MirrorLink stack. Initializes the MirrorLink stack and stops if no connection can established. No calls are
     * allowed after this function, otherwise use isSessionEstablished().
     */
    public void activate();

    /**
     * Deactivate the MirrorLink stack. De-initializes the MirrorLink stack. This should be the last call on this object.
     */
    public void deactivate();


    /**
     * Gets a value indicating if we have a valid MirrorLink certificate (if available).
     * 
     * @return true if a valid certificate is present and false otherwise.
     */
    public boolean hasValidCertificate();
    /**
     * Check if a session is established.
     * 
     * @return true if a session is established, false otherwise.
     */
    public boolean isSessionEstablished();

    /**
     * Get the client vendor/manufacturer information.
     * 
     * @return the vendor/manufacturer of the mirror link client, null if not available.
     */
    public String getClientDescription();

    /**
     * Client resolution (in physical pixels).
     * 
     * @return the client resolution or null if not available.
     */
    public MirrorLinkHandler$Size getClientResolution();

    /**
     * Client size (in logical pixels).
     * 
     * @return the client size or null if not available.
     */
    public MirrorLinkHandler$Size getClientSize();

    /**
     * Get the DriveMode requested by the MirrorLink client.
     * 
     * @return the requested DriveMode
     */
    public MirrorLinkHandler$DriveMode getDriveMode();

    /**
     * Get the API level reported by the MirrorLink client.
     * 
     * @return the API level
     */
    public int getApiLevel();

    /**
     * Get the MirrorLink version information with the client
     * 
     * @return the MirrorLink version used with the client, or null if not available.
     */
    public MirrorLinkHandler$Version getClientVersion();

    /**
     * Register a MirrorLinkListener to be notified of link status changes.
     * 
     * @param listener The listener to notify.
     */
    public void addListener(MirrorLinkHandler$MirrorLinkListener listener);

    /**
     * Unregister the supplied MirrorLinkListener.
     * 
     * @param listener The listener to unregister.
     */
    public void removeListener(MirrorLinkHandler$MirrorLinkListener listener);
}
