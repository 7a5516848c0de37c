package com.obsatro.navcloud.client.android.tracks;

/**
 * The device's track storage failed. A network failure is worth trying again later.
 */
public class TrackSynchronizationHandler$TrackSynchronizationHandlerException extends Exception {
    private static final long serialVersionUID = 1L;

    private final boolean network;

    public TrackSynchronizationHandler$TrackSynchronizationHandlerException(final String message) {
        this(message, true);
    }

    public TrackSynchronizationHandler$TrackSynchronizationHandlerException(final String message, final boolean network) {
        super(message);
        this.network = network;
    }

    /**
     * @return this exception, with the cause set.
     */
    public TrackSynchronizationHandler$TrackSynchronizationHandlerException withCause(final Throwable cause) {
        initCause(cause);
        return this;
    }

    /**
     * @return true if trying again later may succeed.
     */
    public boolean isNetwork() {
        return network;
    }
}
