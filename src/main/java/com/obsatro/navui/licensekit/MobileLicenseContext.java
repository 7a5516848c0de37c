package com.obsatro.navui.licensekit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ObservableContext;

import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The licence kit of the mobile application. It asks the licence server for the licence of the
 * device when it is initialized and synced. Without a granted licence the application is not
 * premium, has no driving distance left and is blocked in limited mode.
 */
public class MobileLicenseContext implements LicenseContext {

    /** The name of the kit in the app kit. */
    public static final String KIT_NAME = "LicenseContext";

    private final LicenseServer server;

    private final CopyOnWriteArrayList<ObservableContext.ContextStateListener> contextListeners =
            new CopyOnWriteArrayList<ObservableContext.ContextStateListener>();
    private final CopyOnWriteArrayList<LicenseContext$InitializationStateListener> initializationListeners =
            new CopyOnWriteArrayList<LicenseContext$InitializationStateListener>();
    private final CopyOnWriteArrayList<LicenseContext$ConnectionStateListener> connectionListeners =
            new CopyOnWriteArrayList<LicenseContext$ConnectionStateListener>();
    private final CopyOnWriteArrayList<LicenseContext$LicenseStateListener> licenseListeners =
            new CopyOnWriteArrayList<LicenseContext$LicenseStateListener>();
    private final CopyOnWriteArrayList<LicenseContext$LimitedModeListener> limitedModeListeners =
            new CopyOnWriteArrayList<LicenseContext$LimitedModeListener>();

    private AppContext appContext;
    private boolean ready;
    private boolean granted;

    public MobileLicenseContext(final LicenseServer server) {
        this.server = server;
    }

    @Override
    public void initialize(final AppContext context) {
        appContext = context;
        for (final LicenseContext$InitializationStateListener listener : initializationListeners) {
            listener.onStateChange(LicenseContext$InitializationStateListener$InitializationState.INITIALIZING);
        }
        ready = true;
        for (final LicenseContext$InitializationStateListener listener : initializationListeners) {
            listener.onStateChange(LicenseContext$InitializationStateListener$InitializationState.OK);
        }
        for (final ObservableContext.ContextStateListener listener : contextListeners) {
            listener.onContextReady();
        }
    }

    @Override
    public void postInitialize() {
        sync();
    }

    /**
     * Ask the server for the licence of the device and tell the listeners what it answered.
     */
    @Override
    public void sync() {
        for (final LicenseContext$ConnectionStateListener listener : connectionListeners) {
            listener.onStateChange(LicenseContext$ConnectionStateListener$ConnectionState.CONNECTING);
        }
        final String machineUniqueId = (appContext != null) ? appContext.getSystemPort().getMachineUniqueId() : null;
        final LicenseServer.Answer answer = server.requestLicense(machineUniqueId);
        for (final LicenseContext$ConnectionStateListener listener : connectionListeners) {
            listener.onStateChange(LicenseContext$ConnectionStateListener$ConnectionState.OK);
        }
        final boolean wasGranted = granted;
        granted = answer.granted;
        for (final LicenseContext$LicenseStateListener listener : licenseListeners) {
            listener.onLicenseChanged();
            listener.onAvailableDrivingDistanceChanged(getAvailableDrivingDistance());
        }
        if (wasGranted != granted) {
            for (final LicenseContext$LimitedModeListener listener : limitedModeListeners) {
                listener.onModeChanged(isLimitedModeEnabled());
            }
        }
    }

    @Override
    public void shutdown() {
        ready = false;
        for (final ObservableContext.ContextStateListener listener : contextListeners) {
            listener.onContextLost();
        }
        appContext = null;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void addContextStateListener(final ObservableContext.ContextStateListener listener) {
        contextListeners.addIfAbsent(listener);
    }

    @Override
    public void removeContextStateListener(final ObservableContext.ContextStateListener listener) {
        contextListeners.remove(listener);
    }

    @Override
    public void addInitializationListener(final LicenseContext$InitializationStateListener listener) {
        initializationListeners.addIfAbsent(listener);
    }

    @Override
    public void removeInitializationListener(final LicenseContext$InitializationStateListener listener) {
        initializationListeners.remove(listener);
    }

    @Override
    public void addConnectionStateListener(final LicenseContext$ConnectionStateListener listener) {
        connectionListeners.addIfAbsent(listener);
    }

    @Override
    public void removeConnectionStateListener(final LicenseContext$ConnectionStateListener listener) {
        connectionListeners.remove(listener);
    }

    @Override
    public boolean isPremium() {
        return granted;
    }

    @Override
    public String getName() {
        return KIT_NAME;
    }

    /**
     * @return The end of the licence, or null without one.
     */
    @Override
    public Date getExpiryDate() {
        return null;
    }

    /**
     * @return The distance, in meters, that may be driven: none without a licence, no limit with
     *         one.
     */
    @Override
    public long getAvailableDrivingDistance() {
        return granted ? Long.MAX_VALUE : 0L;
    }

    @Override
    public boolean isLimitedModeEnabled() {
        return !granted;
    }

    @Override
    public boolean isBlocked() {
        return !granted;
    }

    @Override
    public void addLicenseStateListener(final LicenseContext$LicenseStateListener listener) {
        licenseListeners.addIfAbsent(listener);
    }

    @Override
    public void removeLicenseStateListener(final LicenseContext$LicenseStateListener listener) {
        licenseListeners.remove(listener);
    }

    @Override
    public void addLimitedModeListener(final LicenseContext$LimitedModeListener listener) {
        limitedModeListeners.addIfAbsent(listener);
    }

    @Override
    public void removeLimitedModeListener(final LicenseContext$LimitedModeListener listener) {
        limitedModeListeners.remove(listener);
    }
}
