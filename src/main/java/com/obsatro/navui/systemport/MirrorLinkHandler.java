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
    public MirrorLinkHandler.Size getClientResolution();

    /**
     * Client size (in logical pixels).
     * 
     * @return the client size or null if not available.
     */
    public MirrorLinkHandler.Size getClientSize();

    /**
     * Get the DriveMode requested by the MirrorLink client.
     * 
     * @return the requested DriveMode
     */
    public MirrorLinkHandler.DriveMode getDriveMode();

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
    public MirrorLinkHandler.Version getClientVersion();

    /**
     * Register a MirrorLinkListener to be notified of link status changes.
     * 
     * @param listener The listener to notify.
     */
    public void addListener(MirrorLinkHandler.MirrorLinkListener listener);

    /**
     * Unregister the supplied MirrorLinkListener.
     * 
     * @param listener The listener to unregister.
     */
    public void removeListener(MirrorLinkHandler.MirrorLinkListener listener);

    /**
     * DriveMode values
     */
    public enum DriveMode {
        /**
         * DriveMode is unknown
         */
        UNKNOWN,
        /**
         * Car is parked
         */
        PARKED,
        /**
         * Car is moving
         */
        DRIVING,
    }

    /**
     * Callbacks registered through MirrorLinkHandler.addListener and dropped by removeListener.
     */
    public interface MirrorLinkListener {
        public void onDriveMode(MirrorLinkHandler.DriveMode mode);

        public void onLinkChanged(boolean isEstablished);

        /** This callback is invoked when a relevant part of the ClientInfo has changed. */
        public void onClientInfoChanged();
    }

    public class Version {
        /**
         * Both parts are stored unchecked, and no comparison is defined here.
         */
        public Version(final int major, final int minor) {
            this.major = major;
            this.minor = minor;
        }

        public final int major, minor;
    }

    public class Size {
        /**
         * Both values are stored unchecked, so zero or negative sizes are kept.
         */
        public Size(final int width, final int height) {
            this.width = width;
            this.height = height;
        }

        /** Width in pixels. */
        public final int width;
        /** Height in pixels. */
        public final int height;
    }
}
