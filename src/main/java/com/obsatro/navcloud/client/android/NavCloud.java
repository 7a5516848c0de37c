/*
 * Coordinates the client's session lifecycle on Android. NavCloud is built through its Builder,
 * registers its own eventListener and any builder listeners on eventBus, and hands credential,
 * consent and session work to SessionManager. The onEvent handlers of eventListener react to a new
 * AuthenticatedSession by building a streaming service, the POI and track managers (when their
 * handlers were supplied) and the entity syncers, and react to consent or authorization exceptions
 * by renewing consent or the session. All work shares one SingleThreadWithDequeExecutor.
 * syncerManager doubles as the lock that keeps syncer and eventHelper setup in
 * initializeWithSession apart from teardown in close, logout, deletePersonalData and renewSession.
 */
package com.obsatro.navcloud.client.android;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.AuthenticatedSession;
import com.obsatro.navcloud.client.DeviceInfo;
import com.obsatro.navcloud.client.NavCloudAuthorizationException;
import com.obsatro.navcloud.client.NavCloudClient;
import com.obsatro.navcloud.client.NavCloudPrivacyConsentException;
import com.obsatro.navcloud.client.ActiveRoute;
import com.obsatro.navcloud.client.Favorites;
import com.obsatro.navcloud.client.PersistenceHandler;
import com.obsatro.navcloud.client.Tracks;
import com.obsatro.navcloud.client.android.pois.POIManager;
import com.obsatro.navcloud.client.android.pois.POISyncState;
import com.obsatro.navcloud.client.android.streaming.StreamingService;
import com.obsatro.navcloud.client.android.tracks.TrackSyncState;
import com.obsatro.navcloud.client.android.tracks.TrackSynchronizationHandler;
import com.obsatro.navcloud.client.android.tracks.TracksManager;
import com.obsatro.navcloud.client.domain.Consent;
import com.obsatro.navcloud.client.domain.OAuth;
import com.obsatro.navcloud.client.domain.PrivacyAgreement;
import com.obsatro.navcloud.client.iam.AuthenticationManager;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavCloud implements Closeable {
    static final Logger LOGGER = LoggerFactory.getLogger(NavCloud.class);

    /**
     * Handed to every syncer, manager, monitor and the SessionManager this class creates, so they
     * all exchange events through this one instance.
     */
    final a.a.a.c_2 eventBus = new a.a.a.c_2();
    /**
     * Single worker shared by the syncers, the streaming services and SessionManager; logout and
     * deletePersonalData reset it, while close calls shutdownNow on it.
     */
    private final SingleThreadWithDequeExecutor executor = new SingleThreadWithDequeExecutor();
    private final NavCloudEntitySyncerManager syncerManager;

    /**
     * Each onEvent overload handles one event type: a new session, a consent failure or an
     * authorization failure.
     */
    private final Object eventListener = new Object() {

        @SuppressWarnings("unused")
        public void onEvent(AuthenticatedSession session) {
            // Replaces the streaming service, managers and syncers with ones bound to the new
            // session.
            initializeWithSession(session);
        }

        @SuppressWarnings("unused")
        public void onEvent(final NavCloudPrivacyConsentException consentException) {
            // A consent problem only renews consent; the current syncers and managers are left
            // running.
            sessionManager.renewConsent();
        }

        @SuppressWarnings("unused")
        public void onEvent(final NavCloudAuthorizationException authorizationException) {
            LOGGER.info("Handling AuthorizationException; ErrorCode: {}", authorizationException.getErrorCode());
            // Goes through renewSession, which tears down streaming without notifying listeners
            // before requesting a new session.
            renewSession();
        }
    };

    private final FileSynchronizationHandler fileSynchronizationHandler;
    private final TrackSynchronizationHandler trackSynchronizationHandler;
    private final AuthenticationManager authenticationManager;
    private final ConnectionStateMonitor connectionStateMonitor;
    final SessionManager sessionManager;
    private EventHelper eventHelper;
    private final FeatureConfiguration featureConfiguration;
    private POIManager poiManager;
    private TracksManager trackManager;

    /**
     * Read each time initializeWithSession creates a streaming service, so setMonitorTimeout
     * affects only services created afterwards.
     */
    private long monitoringInactivityTimeout = AuthenticatedSession.DEFAULT_STREAMING_INACTIVITY_TIMEOUT_MILLIS;

    NavCloud(Builder builder) {

        this.fileSynchronizationHandler = builder.fileHandler;
        this.trackSynchronizationHandler = builder.trackSynchronizationHandler;
        this.authenticationManager = builder.authenticationManager;
        this.featureConfiguration = builder.featureConfiguration;
        // initializeSyncerManager can already use eventBus and executor here, since field
        // initializers run before the constructor body.
        this.syncerManager = initializeSyncerManager(builder.client, executor);

        synchronized (eventBus) {
            // eventListener and the builder listeners are registered before publishInitialEntities
            // and SessionManager construction, so they are in place when those steps post events.
            eventBus.registerSticky(eventListener);
            for (Object o : builder.listeners) {
                eventBus.registerSticky(o);
            }
        }

        this.connectionStateMonitor = new ConnectionStateMonitor(builder.context, eventBus, builder.client);
        this.syncerManager.publishInitialEntities(eventBus);
        this.sessionManager = new SessionManager(builder.client, eventBus, builder.persistenceHandler, executor, authenticationManager, builder.deviceInfo);
    }

    public a.a.a.c_2 getEventBus() {
        return eventBus;
    }

    /**
     * Credentials are saved as pending first because createSession(Consent) reloads them once the
     * user's consent arrives. Example: a stored consent whose selector equals selector creates the
     * session at once; a null consent or one with a different selector starts a new consent
     * exchange.
     */
    public void startSessionCreation(OAuth auth, String selector) {
        sessionManager.savePendingCredentials(auth, selector);
        // Credentials are now supplied, so the NeedCredentials sticky event is dropped.
        eventBus.removeStickyEvent(NeedCredentials.class);
        Consent consent = this.sessionManager.loadConsent(auth);
        // is a valid consent available, and does its selector match the supplied selector?
        if (consent != null && consent.getSelector().equals(selector)) {
            // create a new session using the loaded consent
            this.sessionManager.createSession(auth, consent);
        } else {
            //initiate consent exchange
            this.sessionManager.getConsent(selector);
        }
    }

    /**
     * Accepts the consent only if its digest matches the tag of the privacy agreement currently
     * awaiting consent; isLastDigest throws if none is pending. The consent is saved against the
     * pending credentials before the session is created, and checkNotNull throws
     * NullPointerException if startSessionCreation saved none.
     */
    public void createSession(Consent consent) {
        if (!isLastDigest(consent.getDigest()))
            return;

        OAuth pending = this.sessionManager.loadPendingCredentials();
        this.sessionManager.saveConsent(pending, consent);
        this.sessionManager.createSession(Preconditions.checkNotNull(pending), consent);
    }

    /**
     * Only a rejection of the agreement still awaiting an answer discards the pending credentials;
     * a rejection of an older agreement is ignored.
     */
    public void privacyAgreementRejected(PrivacyAgreement privacyAgreement) {
        if (!isLastDigest(privacyAgreement.getTag()))
            return;
        this.sessionManager.deletePendingCredentials();
    }

    /**
     * Teardown order: syncers and eventHelper close with listener notification, the executor is
     * shut down, then SessionManager, the managers (keeping temporary data) and the connection
     * monitor close, and eventListener is unregistered last.
     */
    @Override
    public void close() {
        closeResources();

        executor.shutdownNow();

        sessionManager.close();
        closeManagers(false);
        connectionStateMonitor.close();

        eventBus.unregister(eventListener);
    }

    /**
     * Unlike close, this keeps the instance usable: the executor is reset rather than shut down,
     * eventListener stays registered, the connection monitor keeps running and the managers keep
     * their temporary data.
     */
    public void logout() {
        executor.resetExecutor();

        closeResources();
        this.sessionManager.logout();
        closeManagers(false);
    }

    /**
     * <p>Deletes the personal data of the user.</p>
     * <p>Does not log out.</p>
     */
    public void deletePersonalData() {
        // Same teardown as logout, except that SessionManager deletes personal data instead of
        // logging out and both managers also clean up their temporary data.
        executor.resetExecutor();

        closeResources();
        this.sessionManager.deletePersonalData();
        closeManagers(true);
    }

    public boolean isFeatureEnabled(FeatureConfiguration.Feature feature) {
        return featureConfiguration.isEnabled(feature);
    }

    /**
     * Takes effect at once on an existing POI manager; otherwise the stored flag is read when
     * initializeWithSession creates one.
     */
    public void setPoiSynchronizationEnabled(boolean enable) {
        featureConfiguration.setEnabled(FeatureConfiguration.Feature.POI_SYNC, enable);
        if (poiManager != null) {
            poiManager.setSynchronizationState(getNewPoiSynchronizationState());
        }
    }

    public void setTrackSynchronizationEnabled(boolean enable) {
        featureConfiguration.setEnabled(FeatureConfiguration.Feature.TRACK_SYNC, enable);

        // Without a manager only the flag is stored; getNewTrackSynchronizationState reads it when
        // initializeWithSession builds the next TracksManager.
        if (trackManager == null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Ignoring Track sync message, since trackManager is null, sync state will be set " +
                        "to {} when TrackManager is initialized", enable);
            }
        } else {
            trackManager.setSynchronizationState(getNewTrackSynchronizationState());
        }
    }

    public void setPoiDownloadEnabled(boolean enable) {
        featureConfiguration.setEnabled(FeatureConfiguration.Feature.POI_DOWNLOAD, enable);

        // POI_DOWNLOAD feeds the same POISyncState as POI_SYNC, so both setters push a freshly
        // computed state to the manager.
        if (poiManager == null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Ignoring POI download message, since POIManager is null, download will be set " +
                        "to {} when POIManager is initialized", enable);
            }
        } else {
            poiManager.setSynchronizationState(getNewPoiSynchronizationState());
        }
    }

    /**
     * Example: TRACK_SYNC enabled gives FULL_SYNC, disabled gives NO_SYNC.
     */
    private TrackSyncState getNewTrackSynchronizationState() {
        TrackSyncState newState = featureConfiguration.isEnabled(FeatureConfiguration.Feature.TRACK_SYNC)
                ? TrackSyncState.FULL_SYNC : TrackSyncState.NO_SYNC;
        LOGGER.debug("New TrackSynchronizationState requested: {}", newState);
        return newState;
    }

    /**
     * POI_DOWNLOAD matters only while POI_SYNC is on. Example: sync on and download off gives
     * DELETE_ONLY; sync off gives NO_SYNC whatever download says.
     */
    private POISyncState getNewPoiSynchronizationState() {
        POISyncState newState;
        if (featureConfiguration.isEnabled(FeatureConfiguration.Feature.POI_SYNC)) {
            newState = featureConfiguration.isEnabled(FeatureConfiguration.Feature.POI_DOWNLOAD)
                    ? POISyncState.FULL_SYNC : POISyncState.DELETE_ONLY;
        } else {
            newState = POISyncState.NO_SYNC;
        }

        LOGGER.debug("New PoiSynchronizationState requested: {}", newState);
        return newState;
    }

    /**
     * Locks syncerManager like closeResources and initializeWithSession, so this close cannot
     * interleave with syncer setup.
     */
    void stopSyncing() {
        synchronized (syncerManager) {
            syncerManager.close();
        }
    }

    void setSessionFactory(SessionManager.SessionFactory sessionFactory) {
        this.sessionManager.setSessionFactory(sessionFactory);
    }

    void setMonitorTimeout(long monitoringInactivityTimeout) {
        this.monitoringInactivityTimeout = monitoringInactivityTimeout;
    }

    POIManager getPoiManager() {
        return poiManager;
    }

    TracksManager getTrackManager() {
        return trackManager;
    }

    /**
     * Overridable factory used by initializeWithSession; takes the timeout current at the time of
     * the call.
     */
    StreamingService createStreamingService(SingleThreadWithDequeExecutor executor, AuthenticatedSession session) {
        return new NavCloudStreamingService(eventBus, executor, monitoringInactivityTimeout, session);
    }

    /**
     * Each factory creates a fresh syncer bound to the shared client, eventBus and executor, and
     * supplies the entity's ROOT value as its initial entity. Called from the constructor before
     * syncerManager is assigned.
     */
    NavCloudEntitySyncerManager initializeSyncerManager(final NavCloudClient client, final SingleThreadWithDequeExecutor executor) {
        return new NavCloudEntitySyncerManager(eventBus, new NavCloudEntitySyncerFactory<ActiveRoute>() {
            @Override
            public NavCloudEntitySyncer<ActiveRoute> create() {
                return new ActiveRouteSyncer(client, eventBus, executor);
            }

            @Override
            public ActiveRoute getInitialValue() {
                return ActiveRoute.ROOT;
            }
        }, new NavCloudEntitySyncerFactory<Favorites>() {
            @Override
            public NavCloudEntitySyncer<Favorites> create() {
                return new FavoritesSyncer(client, eventBus, executor);
            }

            @Override
            public Favorites getInitialValue() {
                return Favorites.ROOT;
            }
        }, new NavCloudEntitySyncerFactory<Tracks>() {
            @Override
            public NavCloudEntitySyncer<Tracks> create() {
                return new TracksSyncer(client, eventBus, executor);
            }

            @Override
            public Tracks getInitialValue() {
                return Tracks.ROOT;
            }
        });
    }

    /**
     * On a match the NeedConsent event is removed, so a second answer to the same agreement finds
     * none and checkNotNull throws NullPointerException, as it does whenever no NeedConsent event
     * is present.
     */
    private boolean isLastDigest(String digest) {
        NeedConsent needConsent = Preconditions.checkNotNull(eventBus.getStickyEvent(NeedConsent.class));
        PrivacyAgreement pa = needConsent.getPrivacyAgreement();
        if (digest.equals(pa.getTag())) {
            eventBus.removeStickyEvent(needConsent);
            return true;
        }
        return false;
    }

    final void initializeWithSession(AuthenticatedSession session) {
        Preconditions.checkNotNull(session);

        // Previous syncers and eventHelper are closed first, so a repeated session event replaces
        // them rather than running two sets side by side.
        closeResources();

        synchronized (syncerManager) {
            StreamingService service = createStreamingService(executor, session);

            // A missing handler only disables that feature; no POI manager is created and the POI
            // setters then only store their flags.
            if (fileSynchronizationHandler == null) {
                LOGGER.warn("FileSynchronizationHandler is NULL, downloading of POI files is disabled");
            } else {
                poiManager = new POIManager(this.fileSynchronizationHandler, eventBus, getNewPoiSynchronizationState());
                // Only the POI manager is subscribed to the streaming service; the track manager
                // is given the session directly.
                service.subscribe(poiManager);
            }

            if (trackSynchronizationHandler == null) {
                LOGGER.warn("TrackSynchronizationHandler is NULL, no tracks will be stored");
            } else {
                trackManager = new TracksManager(session, trackSynchronizationHandler, eventBus, getNewTrackSynchronizationState());
            }

            // Syncers start on the service after the managers exist.
            syncerManager.initializeSyncing(service);

            eventHelper = new EventHelper(session, eventBus);
        }
    }

    private boolean initialStreamingResourcesReceived() {
        return syncerManager.initialResourcesReceived();
    }

    final void renewSession() {
        // Closes without notifying listeners, unlike close, logout and deletePersonalData, then
        // requests the new session before the managers are closed.
        closeResources(false);
        sessionManager.renewSession();
        closeManagers(false);
    }

    private void closeResources() {
        closeResources(true);
    }

    private void closeResources(boolean notifyListeners) {
        synchronized (syncerManager) {
            syncerManager.close(notifyListeners);

            if (eventHelper != null) {
                eventHelper.close();
                eventHelper = null;
            }
        }
    }

    /**
     * Each manager is set to null after closing, so the feature setters only store flags until the
     * next session; temporary data is removed only on the deletePersonalData path.
     */
    private void closeManagers(boolean cleanupTemporaryFiles) {
        if (poiManager != null) {
            poiManager.close();
            if (cleanupTemporaryFiles) {
                poiManager.cleanupTemporaryData();
            }
            poiManager = null;
        }
        if (trackManager != null) {
            trackManager.close();
            if (cleanupTemporaryFiles) {
                trackManager.cleanupTemporaryData();
            }
            trackManager = null;
        }
    }

    /**
     * Context, client and persistence handler are required and rejected when null; file and track
     * handlers, authentication manager, listeners, feature flags and device info are optional and
     * may stay unset.
     */
    public static class Builder {

        final List<Object> listeners = new ArrayList<Object>();

        final Context context;
        final NavCloudClient client;
        final PersistenceHandler persistenceHandler;
        FileSynchronizationHandler fileHandler;
        TrackSynchronizationHandler trackSynchronizationHandler;
        AuthenticationManager authenticationManager;

        protected FeatureConfiguration featureConfiguration;
        private Map<FeatureConfiguration.Feature, Boolean> featuresEnabled;

        DeviceInfo deviceInfo;

        public Builder(Context context, NavCloudClient client, PersistenceHandler persistenceHandler) {
            this.context = Preconditions.checkNotNull(context);
            this.client = Preconditions.checkNotNull(client);
            this.persistenceHandler = Preconditions.checkNotNull(persistenceHandler);
        }

        public Builder setFileHandler(FileSynchronizationHandler fileHandler) {
            this.fileHandler = fileHandler;
            return this;
        }

        public Builder setAuthenticationManager(AuthenticationManager authenticationManager) {
            this.authenticationManager = authenticationManager;
            return this;
        }

        public Builder setTrackSynchronizationHandler(TrackSynchronizationHandler trackSynchronizationHandler) {
            this.trackSynchronizationHandler = trackSynchronizationHandler;
            return this;
        }

        /**
         * All elements are checked before any is added, so a null element throws and leaves the
         * list unchanged.
         */
        public Builder addListeners(Object... listeners) {
            Preconditions.checkNotNull(listeners);
            for (Object o : listeners) {
                Preconditions.checkNotNull(o);
            }
            this.listeners.addAll(Arrays.asList(listeners));
            return this;
        }

        public Builder setFeaturesEnabled(final Map<FeatureConfiguration.Feature, Boolean> featuresEnabled) {
            this.featuresEnabled = featuresEnabled;
            return this;
        }

        public Builder setDeviceInfo(final DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public NavCloud build() {

            // No feature map set means an empty map; each build call creates a new
            // FeatureConfiguration and a new NavCloud.
            this.featureConfiguration = new FeatureConfiguration(featuresEnabled == null
                    ? Collections.<FeatureConfiguration.Feature, Boolean>emptyMap() : featuresEnabled);

            return new NavCloud(this);
        }
    }

}
