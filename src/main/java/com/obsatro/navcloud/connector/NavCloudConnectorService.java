package com.obsatro.navcloud.connector;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.preference.PreferenceManager;

import com.google.common.base.Preconditions;
import com.google.common.collect.ClassToInstanceMap;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.MutableClassToInstanceMap;
import com.obsatro.android.sdk.reflectioncontextservice.ReferenceReflectionContextService;
import com.obsatro.navcloud.client.ActiveRoute;
import com.obsatro.navcloud.client.ClientConfig;
import com.obsatro.navcloud.client.Favorites;
import com.obsatro.navcloud.client.NavCloudClient;
import com.obsatro.navcloud.client.NavCloudCommunicationException;
import com.obsatro.navcloud.client.NavCloudConnectionException;
import com.obsatro.navcloud.client.NavCloudServer;
import com.obsatro.navcloud.client.NavCloudSession;
import com.obsatro.navcloud.client.PersistenceHandler;
import com.obsatro.navcloud.client.android.ConnectionState;
import com.obsatro.navcloud.client.android.FeatureConfiguration;
import com.obsatro.navcloud.client.android.NavCloud;
import com.obsatro.navcloud.client.android.NeedConsent;
import com.obsatro.navcloud.client.android.NeedCredentials;
import com.obsatro.navcloud.client.android.SharedPreferencesPersistenceHandler;
import com.obsatro.navcloud.client.android.pois.POIDeleted;
import com.obsatro.navcloud.client.android.pois.POIDownloaded;
import com.obsatro.navcloud.client.android.util.SystemClockTimeProvider;
import com.obsatro.navcloud.client.domain.FavoriteState;
import com.obsatro.navcloud.client.domain.Location;
import com.obsatro.navcloud.client.domain.NavCloudEntity;
import com.obsatro.navcloud.client.domain.OAuth;
import com.obsatro.navcloud.client.domain.Route;
import com.obsatro.navcloud.client.iam.AuthenticationManager;
import com.obsatro.navcloud.client.security.NavCloudServerData;
import com.obsatro.navcloud.connector.api.NavCloudConnectionInternal;
import com.obsatro.navcloud.connector.api.NavCloudConnectorAPI;
import com.obsatro.navcloud.connector.api.NavCloudInternalAPI;
import com.obsatro.navcloud.connector.domain.NCFeature;
import com.obsatro.navcloud.connector.domain.NCParameter;
import com.obsatro.navcloud.reflection.NavCloudUpdateActiveRouteWorker;
import com.obsatro.navcloud.reflection.NavCloudUpdateActiveRouteWorker.CompareWithPersistedActiveRoute;
import com.obsatro.navcloud.reflection.NavCloudUpdateFavoritesWorker;
import com.obsatro.navcloud.reflection.NavCloudUpdateTracksWorker;
import com.obsatro.navcloud.reflection.NavKitContext;
import com.obsatro.navcloud.reflection.NavKitFavoritesManager;
import com.obsatro.reflectioncontext.interaction.datacontainers.PlanningPreferences;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionFavorite;
import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionTrack;
import com.obsatro.reflectioncontext.interaction.providers.Provider;
import com.obsatro.reflectioncontext.interaction.providers.ProviderContainer;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.X509EncodedKeySpec;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An Android service including NavCloud that takes care of all business around the NavCloud connect point of the NavCloud Client SDK and its
 * synchronization with NavKit.
 **/
public class NavCloudConnectorService extends Service implements NavCloudUpdateActiveRouteWorker, NavCloudUpdateFavoritesWorker,
        NavCloudUpdateTracksWorker {

    /**
     * The logger of the connector service.
     */
    static final Logger LOGGER = LoggerFactory.getLogger(NavCloudConnectorService.class);

    /**
     * Connector Service result code.
     */
    public static final int RESULT_NOT_HANDLED = 1;

    /*
     * these are the keys used in the Intent to pass the NavKit proxy port and the NavKit package name
     */
    static final String NAVKIT_PORT_KEY = "REMOTE_PORT";

    /**
     * Extras keys copied onto the intent that binds ReferenceReflectionContextService in
     * initComponents; they are added only when the matching connector parameter was given.
     */
    static final String NAVKIT_PACKAGE_KEY = "NAVKIT_PKG_NAME";

    /**
     * Handler via which submit tasks are posted to the main looper.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Executor on which the provisioning lease callbacks are invoked.
     */
    final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();
    /**
     * Indicates if the NavCloud properties file is valid.
     */
    boolean isPropertiesFileValid = true;

    /**
     * Executor that only takes care of the favorites callback submitted to the service when a new favorites on the event bus or from NavKit are published.
     * By dispatching the favorites callbacks in a dedicated thread, we avoid that two parallel calls as for example a new favorites from NavCloud + new
     * favorites from NavKit modify the favorites in the eventbus at the same time.
     */
    final ExecutorService favoriteCallbackExecutor = Executors.newSingleThreadExecutor();

    /**
     * The version is logged in onCreate and sent as a sticky broadcast on every onBind, whether or
     * not initialization succeeded.
     */
    private final VersionInfo versionInfo = VersionInfo.getInfo();
    /**
     * Track synchronization handler handed to NavCloud, connected to the NavKit track manager once NavKit is bound.
     */
    NavKitTrackSynchronizationHandler navKitTrackSynchronizationHandler = new NavKitTrackSynchronizationHandler();
    /**
     * This connector service's instance of the NavCloudClient.
     */
    NavCloudClient client;

    /**
     * Set in onCreate to the "pois" folder under the files dir, so it stays null until then;
     * ReflectionServiceConnection checks for null before listing it.
     */
    File poiFolder;
    /**
     * The PersistenceHandler.
     */
    PersistenceHandler persistenceHandler;
    /**
     * The authentication manager used by the NavCloud object.
     */
    AuthenticationManager authenticationManager;

    /**
     * Flag to indicate whether the NavKitContext is properly bound. Only if this is the case, it is possible to access the NavKitContext.
     */
    boolean navKitServiceBound;
    /**
     * The NavCloudConnectionInternal (i.e. the object used to obtain basic NavCloud and NavKit properties)
     */
    NavCloudConnectionInternal navCloudConnectionInternal;
    /**
     * The NavKit context (i.e. connection to the ReferenceReflectionContext in NavKit)
     */
    NavKitContext navKitContext;
    /**
     * This variable keeps track of the initialization of the NavKit proxy listeners. Only when they are ready, the favorites are sent to NavKit;
     * until then they are kept in 'pendingEntitiesForNavKitContext'.
     */
    boolean navKitProxyListenersReady;

    private timber.log.Timber.Tree rrcLoggingTree;

    /**
     * The latch released once NavKit has reported its initial active route state.
     */
    final CountDownLatch isNavKitUp = new CountDownLatch(1);
    /**
     * The ReflectionFramework provider container.
     */
    final ProviderContainer providerContainer = new ProviderContainer();

    /**
     * A no-argument Handler uses the looper of the thread that builds the service; onDestroy
     * clears every callback and message queued on it.
     */
    private final Handler initTimer = new Handler();
    /**
     * Listener listening for the permissions to use the NavKit file system.
     */
    private final NavKitFileSynchronizationHandler$PermissionListener permissionListener;
    /**
     * The handler using which the messages from users of this service (like the UI) are consumed.
     */
    final Handler messageHandler;
    /**
     * The messenger object given to the client of this service via the onServiceConnected method of the ServiceConnection object the client provides to
     * us via a bindService or similar call.
     */
    private final Messenger messenger;
    /**
     * This connection provide access to the running NavKit instance.
     */
    private final ServiceConnection reflectionConnectionServiceConnection;
    /**
     * The pending entities (active route, favorites) to be used with the navKitContext once available.
     */

    final ClassToInstanceMap<NavCloudEntity> pendingEntitiesForNavKitContext = MutableClassToInstanceMap.create();

    /**
     * The provider subscribed at initialization to obtain the current active route of NavKit.
     */
    Provider initializationProvider;

    /**
     * Replaced only through setNavCloud, which closes the previous instance before the new one is
     * stored.
     */
    private NavCloud navCloud;

    /**
     * Finite State Machine controlling the exchange of Active Routes in Active Route Flow.
     */
    ActiveRouteFSM activeRouteFSM = new ActiveRouteFSM(this, pendingEntitiesForNavKitContext);

    /**
     * The NC features (the key) and the enabled status of that feature (the value).
     */
    private Map<NCFeature, Boolean> connectorFeaturesEnabled;

    /**
     * The extra parameters that may be sent to NavCloudConnectorService.
     */
    Map<NCParameter, Serializable> connectorParameters;

    /**
     * Whether logging is enabled in the ReferenceReflectionContextService.
     */
    private static final boolean REFLECTION_LOGGING_ENABLED = false;
    /**
     * Default planning preferences for NavCloud-initiated Active Route Flow.
     */
    public static final PlanningPreferences DEFAULT_PLANNING_PREFERENCES = new PlanningPreferences();
    /**
     * Time out (in milliseconds) for waiting on NavKit.
     */
    private static final int NAVKIT_TIMEOUT = 15_000;

    /**
     * Constructor. Prepare the messenger, needed by the UI to communicate with the NavCloudConnector Service.
     */
    public NavCloudConnectorService() {
        // Initialize Android components.
        super();

        /*
         * We push the initial state to FSM: waiting for the NavKit connection. If the first active route from NC comes in before the NavKit connection
         * is ready, it will wait till NavKit is ready first.
         */
        this.activeRouteFSM.pushState(ActiveRouteFSM$StateBuilder.create(
                ActiveRouteFSM$StateType.WAITING_FOR_NAVKIT).setInitialWait(isNavKitUp).build());

        // A feature missing from this map counts as enabled (see isConnectorFeatureEnabled);
        // onBind fills it from the bind intent extras.
        this.connectorFeaturesEnabled = new EnumMap<>(NCFeature.class);

        // Filled in onBind before initComponents reads NAVKIT_PROCESS_PACKAGE and NAVKIT_PORT from
        // it.
        this.connectorParameters = new EnumMap<>(NCParameter.class);

        // Must exist before initComponents, which hands it to the file synchronization handler
        // given to NavCloud.
        this.permissionListener = new NavKitPermissionListener(this);

        // Prepare the communication mechanism with the UI.
        this.messageHandler = new MessageHandler(this);
        // onBind returns this messenger's binder, so every UI message is handled by MessageHandler
        // on the looper it was built with.
        this.messenger = new Messenger(this.messageHandler);

        // The same instance must be passed to bindService and unbindService; a different instance
        // would not release the binding.
        this.reflectionConnectionServiceConnection = new ReflectionServiceConnection(this);

    }

    /**
     * Replaces the current NavKit context, closing the previous one if present.
     *
     * @param navKitContext
     *            - The navKitContext to set
     */
    final void setNavKitContext(NavKitContext navKitContext) {
        // Compared by identity, so setting the current context again does not close it; passing
        // null closes the current one and leaves none.
        if (navKitContext != this.navKitContext) {
            if (this.navKitContext != null) {
                this.navKitContext.close();
            }
            this.navKitContext = navKitContext;
        }
    }

    /**
     * Close the current {@link NavCloud} instance if it is present and set the provided one.
     */
    private void setNavCloud(NavCloud newNavCloud) {
        // If it is the same object, nothing to do
        if (newNavCloud != this.navCloud) {
            // It was already set, need to close it
            if (this.navCloud != null) {
                a.a.a.c_2 navCloudEventBus = this.navCloud.getEventBus();
                navCloudEventBus.unregister(this);

                // As we are switching to another NavCloud client, the old one is no more needed. Let's close it gracefully
                this.navCloud.close();
                this.navCloud = null;
            }
            // Set the new client (may be null)
            this.navCloud = newNavCloud;
        }
    }

    /**
     * @return The {@link NavKitContext}
     */
    NavKitContext getNavKitContext() {
        return this.navKitContext;
    }

    /**
     * This method is invoked to inform the service about the new active route (in NavCloud). The {@link CompareWithPersistedActiveRoute} parameter
     * describes, what to do with this new active route. It can either be compared against the last known active route, or we can force the callback.
     * See also {@link NavCloudUpdateActiveRouteWorker}
     *
     * @param latitude
     *            the latitude of the destination
     * @param longitude
     *            the longitude of the destination
     * @param compareWithPersistedActiveRoute
     *            indicates whether if the new active route needs to be compared with the already persisted route before sending to NavCloud
     */
    @Override
    public void newActiveRouteToNavCloud(int latitude, int longitude, CompareWithPersistedActiveRoute compareWithPersistedActiveRoute) {
        // The coordinates go into the Location unchanged, and the Route holds only this
        // destination.
        newActiveRouteToNavCloud(new Route(new Location(latitude, longitude)), compareWithPersistedActiveRoute);
    }

    /**
     * This method clears the route, it is invoked when a clear route request received from navkit.
     */
    @Override
    public void clearRouteInNavCloud() {
        // An empty Route means no active route; CHECK lets the FSM compare it with the persisted
        // route rather than forcing it through.
        newActiveRouteToNavCloud(new Route(), CompareWithPersistedActiveRoute.CHECK);

    }

    /**
     * Sets the provided route as the current route of NavKit in the {@link ActiveRouteFSM}. This method is used during the initialization toward
     * NavKit.
     *
     * @param activeRoute
     *            the route received from NavKit on initialization
     */
    void setCurrentRouteInNavKit(Route activeRoute) {
        // Called from InitCoordinateListener before isNavKitUp is counted down, so the route is in
        // place before anything waiting on the latch goes on.
        activeRouteFSM.setCurrentRouteInNavKit(activeRoute);
    }

    /**
     * Internal version of {@link #newActiveRouteToNavCloud(int, int, CompareWithPersistedActiveRoute) #newActiveRouteToNavCloud}, using a
     * {@link Route} instead of the coordinates.
     *
     * @param route
     *            the activeRoute
     * @param compareWithPersistedActiveRoute
     *            indicates whether the route needs to be compared with the already persisted route
     */
    protected void newActiveRouteToNavCloud(Route route, CompareWithPersistedActiveRoute compareWithPersistedActiveRoute) {
        // Routes are queued as FSM states rather than sent at once, so they wait behind the
        // WAITING_FOR_NAVKIT state pushed in the constructor.
        activeRouteFSM.pushState(ActiveRouteFSM$StateType.SENDING_TO_NAVCLOUD
                .newStateBuilder()
                .setRouteData(route)
                .setCompareWithPersistedActiveRoute(compareWithPersistedActiveRoute)
                .build());
    }

    /**
     * Returns true if feature is enabled. The state of the connector features is provided in the bind intent. If the feature state has not been
     * provided to this object, then the feature is automatically enabled.
     *
     * @param feature
     *            the feature for which we want the state
     * @return true if enabled, false if disabled
     */
    boolean isConnectorFeatureEnabled(NCFeature feature) {
        // Example: with no FAVORITES_SYNC extra in the bind intent this returns true; with the
        // extra set to false it returns false.
        return !this.connectorFeaturesEnabled.containsKey(feature) || this.connectorFeaturesEnabled.get(feature);
    }

    /**
     * Runs the work on favoriteCallbackExecutor so it never overlaps a FavoritesSyncTask; after
     * onDestroy has shut that executor down, submit throws RejectedExecutionException.
     */
    @Override
    public void updateFavorites(Set<ReflectionFavorite> favorites) {
        Runnable favoritesTask = new FavoritesUpdateTask(this, favorites);
        this.favoriteCallbackExecutor.submit(favoritesTask);
    }

    /**
     * Sends the the provided favorites to NavCloud. This method is invoked by the {@link #updateFavorites(Set)} method (i.e. the callback when profile
     * changes) from the favorites executor.
     *
     * @param favorites
     *            the favorites
     */
    void sendFavoritesToNavCloud(Set<ReflectionFavorite> favorites) {
        // Null when onBind has not run yet or the properties were invalid; in that case the
        // favorites are only logged.
        final NavCloud navCloud = this.getNavCloud();
        if (navCloud != null && isConnectorFeatureEnabled(NCFeature.FAVORITES_SYNC)) {
            // first convert to favorite states
            Set<FavoriteState> favoriteStates = NavKitFavoritesManager.convertToFavoriteStates(FluentIterable.from(favorites)
                    .transform(new TimestampCorrector(NavCloudConnectorService.this))
                    .toSet());

            // Each NavKit favorite first gets a corrected timestamp from TimestampCorrector, then
            // is matched by id against the event bus favorites in
            // normalizeFavoriteStatesFromNavkit.
            Favorites eventBusFavorites = navCloud.getEventBus().getStickyEvent(Favorites.class);
            Set<FavoriteState> normalizedFavoriteStates = eventBusFavorites == null ? favoriteStates
                    : normalizeFavoriteStatesFromNavkit(favoriteStates, eventBusFavorites.getElements());

            // then decide what to do
            notifyNavCloud(normalizedFavoriteStates);
        } else if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Ignoring Favorites event as the Favorite synchronization is disabled: {}", favorites);
        }
    }

    /**
     * NavKit track sets are ignored here; tracks go through navKitTrackSynchronizationHandler,
     * which is handed to NavCloud in initComponents.
     */
    @Override
    public void updateTracks(Set<ReflectionTrack> tracks) {
        // Track updates from NavKit are not handled here.
    }

    /**
     * Notify the {@link NavCloud} of the new favorites coming from NavKit. The new favorites are merged with the favorites on the event bus and only
     * posted when they change them.
     *
     * @param favoriteStates
     *            the favorites from NavKit
     */
    private void notifyNavCloud(Set<FavoriteState> favoriteStates) {
        final NavCloud navCloud = getNavCloud();
        if (navCloud != null) {
            // get the eventbus object
            a.a.a.c_2 navCloudSDKEventbus = navCloud.getEventBus();
            Favorites currentEventBusFavorites = navCloudSDKEventbus.getStickyEvent(Favorites.class);

            // get an up to date version containing the new incoming favorites
            if (currentEventBusFavorites != null) {
                // The merge yields a new Favorites object and leaves the event bus copy untouched,
                // so the diff below can compare the two.
                Favorites newFavoritesQueue = currentEventBusFavorites.merge(favoriteStates);
                // An empty diff means the NavKit states add nothing to the bus favorites, so an
                // unchanged set is not sent again.
                if (!newFavoritesQueue.diff(currentEventBusFavorites).isEmpty()) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Updated favorites from NavKit; sending to NavCloud: {}", newFavoritesQueue);
                    }
                    navCloudSDKEventbus.postSticky(newFavoritesQueue);
                } else {
                    LOGGER.debug("Updated favorites from NavKit; eventbus favorites are newer: not posting on eventbus");
                }
            } else {
                // With no favorites on the bus there is nothing to merge into, so the NavKit
                // update is dropped.
                LOGGER.error("Updated favorites from NavKit; event bus is empty; this should not happen; not posting anything to the eventbus");
            }
        }
    }

    /**
     * Process the access token meaning to create a session in NavCloud for that token.
     *
     * @param accessToken
     *            the access token to process
     * @param authProviderId
     *            the selector received along with the token
     */
    final void processAccessToken(OAuth accessToken, String authProviderId) {
        // A token that arrives before initComponents has built NavCloud is dropped after logging,
        // not queued.
        final NavCloud navCloud = getNavCloud();
        if (navCloud == null) {
            LOGGER.warn("Received an AccessToken before NavCloud was initialized");
        } else {
            LOGGER.debug("Starting session.");
            navCloud.startSessionCreation(accessToken, authProviderId);
        }
    }

    /**
     * Called when the service is being created.
     */
    @Override
    public void onCreate() {
        // first call the basic implementation
        super.onCreate();

        // Create the POI folder reference
        this.poiFolder = new File(this.getFilesDir(), "pois");

        // Log the version and the log level.
        LOGGER.info("Hello, I'm the NavCloud Connector, version {}. My log level is set at {} and my BuildConfig is set at {}.", this.versionInfo
                .getVersion(), this.getLogLevel(NavCloudConnectorService.LOGGER), "RELEASE");

        // Clears a leftover sticky broadcast with this action, so a problem is reported only if
        // this instance's onBind finds one again.
        this.removeStickyBroadcast("com.obsatro.navcloud.connector.INVALID_MISSING_PROPERTIES_FILE");

        // The persistence handler must exist before onBind: the FSM gets it here and
        // initComponents passes it to the NavCloud builder.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.persistenceHandler = new SharedPreferencesPersistenceHandler(prefs);
        this.activeRouteFSM.initWithPersistenceHandler(this.persistenceHandler);
    }

    /**
     * Provides required settings for NavCloud Client SDK, creates the NavCloud object and binds to the ReferenceReflectionContextService.
     *
     * @param intent
     *            the intent passed to the Service on bind including the NavCloud properties as extras
     * @return <code>true</code> if properties have been read properly, <code>false</code> otherwise
     */
    boolean initComponents(Intent intent) {

        // Initialize the internal API used by the connector service to obtain all properties provided by the client app.
        this.navCloudConnectionInternal = new NavCloudConnectionInternal(intent);

        // Assigned on every path: true only when the properties are present and the certificate
        // could be read.
        boolean initializationComplete;

        // Built before the checks but bound only when initialization succeeds.
        final Intent serviceIntent = new Intent(this, ReferenceReflectionContextService.class);
        serviceIntent.putExtra("LOGGING_ENABLED", REFLECTION_LOGGING_ENABLED);
        serviceIntent.putExtra("FOREGROUND", false);

        // check properties file
        if (this.checkNavCloudPropertiesPresent()) {
            // Only CertificateException is caught here; any other exception propagates out of
            // onBind.
            try {
                // get clientConfig
                final ClientConfig clientConfig;

                // With encryption on, the certificate goes into a secure config; without it, a
                // certificate in the properties is ignored and only logged.
                if (this.navCloudConnectionInternal.isEncryptionEnabled()) {
                    Certificate remoteCert = this.navCloudConnectionInternal.getNavCloudCertificate();
                    clientConfig = ClientConfig.secure(this.navCloudConnectionInternal.getNavCloudAppIdentifier(), remoteCert);
                } else {
                    clientConfig = ClientConfig.plain(this.navCloudConnectionInternal.getNavCloudAppIdentifier());
                    if (this.navCloudConnectionInternal.isCertificatePresent()) {
                        LOGGER.info("Certificate found in properties while using non-encrypted server");
                    }
                }

                // get server
                final NavCloudServer persistence = this.getNavCloudServer();

                // initialize the server with the device time provider
                persistence.initializeElapsedTimeProvider(SystemClockTimeProvider.INSTANCE);
                // create a client
                this.client = persistence.createClient(clientConfig);

                // create the authentication manager, needed by the NavCloud object
                this.authenticationManager = new AuthenticationManager(this.navCloudConnectionInternal.getBaseTomTomLogonUrl(),
                        this.navCloudConnectionInternal.getBaseTomTomUserInfoUrl(), this.navCloudConnectionInternal.getClientId(), this.navCloudConnectionInternal
                        .getClientSecret());

                // Either value may be null when the bind intent did not carry it.
                final Serializable navKitPackage = this.connectorParameters.get(NCParameter.NAVKIT_PROCESS_PACKAGE);
                final Serializable navKitPort = this.connectorParameters.get(NCParameter.NAVKIT_PORT);

                // Example: when NAVKIT_PROCESS_PACKAGE equals this application's package this is
                // false; when it is absent or names another package it is true.
                boolean isNavKitNewProcess = navKitPackage == null || !this.getApplicationPackageName().equals(navKitPackage);

                // setNavCloud closes any earlier instance, so running initComponents again does
                // not leave the old one open.
                this.setNavCloud(new NavCloud.Builder(NavCloudConnectorService.this, this.client, this.persistenceHandler)
                        .setFileHandler(this.createNavKitFileSynchronizationHandler(isNavKitNewProcess))
                        .setTrackSynchronizationHandler(this.navKitTrackSynchronizationHandler)
                        .setAuthenticationManager(this.authenticationManager)
                        .build());

                /*
                 * Binding the ReferenceReflectionService instance with NavCloudConnector
                 */
                if (navKitPackage != null) {
                    serviceIntent.putExtra(NavCloudConnectorService.NAVKIT_PACKAGE_KEY, navKitPackage);
                }
                if (navKitPort != null) {
                    serviceIntent.putExtra(NavCloudConnectorService.NAVKIT_PORT_KEY, navKitPort);
                }
                // Binding is asynchronous; onServiceConnected runs later on the main thread, so
                // navKitContext is still unset at the lines below.
                this.bindService(serviceIntent, this.reflectionConnectionServiceConnection, BIND_AUTO_CREATE);
                // Not null here, as it was set just above.
                final a.a.a.c_2 eventbus = this.getNavCloud().getEventBus();
                this.activeRouteFSM.setNavCloudInitialized(eventbus);
                // A provider left from an earlier NavKit connection is taken out of the container;
                // onServiceConnected stores a new one.
                if (this.initializationProvider != null) {
                    this.providerContainer.removeProvider(this.initializationProvider);
                }
                // Done last, once the FSM knows the bus, so the event handlers of this service see
                // a fully set-up state.
                synchronized (eventbus) {
                    eventbus.registerSticky(NavCloudConnectorService.this);
                }

                initializationComplete = true;
            } catch (CertificateException ce) {
                // can not get the certificate
                LOGGER.debug("Could not retrieve Certificate from properties", ce);
                // Sent sticky, so a receiver registered after the failure still gets it.
                this.broadcastPropertiesProblem("NavCloud.properties file is invalid");
                initializationComplete = false;
            }
        } else {
            this.broadcastPropertiesProblem("NavCloud.properties file is missing");
            initializationComplete = false;
        }
        // The caller stores this as isPropertiesFileValid; while it is false MessageHandler drops
        // every message.
        return initializationComplete;
    }

    String getApplicationPackageName() {
        return this.getApplicationContext().getPackageName();
    }

    protected NavKitFileSynchronizationHandler createNavKitFileSynchronizationHandler(boolean createNewProcess) {
        return new NavKitFileSynchronizationHandler(
                this.permissionListener, this.getFilesDir(), this.poiFolder, createNewProcess);
    }

    /**
     * Checks run from the finest level down, so the first one enabled names the level; "N/A" is
     * returned when none is.
     */
    private String getLogLevel(Logger navCloudConnectorServiceLogger) {
        String result = "N/A";
        if (navCloudConnectorServiceLogger.isTraceEnabled()) {
            result = "TRACE";
        } else if (navCloudConnectorServiceLogger.isDebugEnabled()) {
            result = "DEBUG";
        } else if (navCloudConnectorServiceLogger.isInfoEnabled()) {
            result = "INFO";
        } else if (navCloudConnectorServiceLogger.isWarnEnabled()) {
            result = "WARN";
        } else if (navCloudConnectorServiceLogger.isErrorEnabled()) {
            result = "ERROR";
        }
        return result;
    }

    /**
     * Is invoked when a configuration change happens.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        NavCloudConnectorService.LOGGER.debug("NavCloud connector service --> onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Broadcasts problem with properties file.
     *
     * @param errorMessage
     *            the error message
     */
    private void broadcastPropertiesProblem(final String errorMessage) {
        final NavCloudConnectionException e = new NavCloudConnectionException(errorMessage);
        // Sticky, so a UI that registers later still sees why the service did not initialize.
        this.sendStickyBroadcast(NavCloudInternalAPI.buildPropertiesFileExceptionIntent(e));
        LOGGER.warn("Service has not been initialised properly due to invalid or missing properties file.", e);
    }

    /**
     * {@inheritDoc}
     *
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        // free the Reflection providers
        this.providerContainer.unsubscribeAll();

        // Cleanup local handlers.
        this.activeRouteFSM.shutdown();
        // A null token removes every callback and message posted to this handler.
        this.initTimer.removeCallbacksAndMessages(null);

        // Close the NavCloud client if present
        final NavCloud navCloud = getNavCloud();
        if (navCloud != null) {
            // setNavCloud(null) closes the instance and leaves the field null.
            this.setNavCloud(null);
        } else {
            LOGGER.debug("The NavCloud component is null, probably because initialization was not yet done");
        }

        // release the NavKit context if present
        if (this.navKitServiceBound) {
            // Unbinds only when onServiceConnected has marked the binding; the flag is cleared so
            // this does not run twice.
            this.unbindService(this.reflectionConnectionServiceConnection);
            this.navKitServiceBound = false;
        }

        // remove sticky broadcasts
        this.removeStickyBroadcast("com.obsatro.navcloud.connector.NEED_CREDENTIALS");
        // Removed so a UI started after this service is gone does not read stale session or
        // request state.
        this.removeStickyBroadcast("com.obsatro.navcloud.connector.SESSION_CREATED");
        this.removeStickyBroadcast("com.obsatro.navcloud.connector.NEED_CONSENT");

        // release the NavKitReflectionContext if not already done
        this.setNavKitContext(null);

        // shutdown any running executor services
        final List<Runnable> callbackTasks = this.callbackExecutor.shutdownNow();
        // shutdownNow interrupts running tasks and returns the queued ones, which never run;
        // FavoritesSyncTask logs the resulting failure.
        final List<Runnable> favoritesCallbackTasks = this.favoriteCallbackExecutor.shutdownNow();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("NavCloud connector service has been destroyed. {} executor tasks were terminated", callbackTasks.size());
            LOGGER.debug("NavCloud connector service has been destroyed. {} favorite executor tasks were terminated", favoritesCallbackTasks
                    .size());
        }

        // Called last, after all resources of this service are released.
        super.onDestroy();
    }

    /**
     * Provides configuration changes to NavCloudClient SDK. {@inheritDoc}
     *
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(final Intent intent) {
        // Get all parameters to the configuration object
        final Map<FeatureConfiguration.Feature, Boolean> allFeatures = new EnumMap<>(FeatureConfiguration.Feature.class);
        // Each extra key is tested first as a FeatureConfiguration feature, then as a connector
        // feature, then as a connector parameter; keys matching none are ignored.
        for (String key : intent.getExtras().keySet()) {
            if (FeatureConfiguration.Feature.contains(key)) {
                // a simple property
                FeatureConfiguration.Feature feature = FeatureConfiguration.Feature.valueOf(key);
                // getBooleanExtra falls back to the feature default only when the extra is not a
                // boolean.
                allFeatures.put(feature, intent.getBooleanExtra(key, feature.isEnabledByDefault()));
            } else if (NCFeature.contains(key)) {
                // An extra that is not a boolean counts as enabled.
                this.connectorFeaturesEnabled.put(NCFeature.valueOf(key), intent.getBooleanExtra(key, true));
            } else if (NCParameter.contains(key)) {
                this.connectorParameters.put(NCParameter.fromKey(key), intent.getSerializableExtra(key));
            }
        }

        // initialize the components and register for the event bus
        this.isPropertiesFileValid = this.initComponents(intent);

        // set all features
        if (this.isPropertiesFileValid) {
            final NavCloud navCloud = getNavCloud();
            for (Map.Entry<FeatureConfiguration.Feature, Boolean> entry : allFeatures.entrySet()) {
                final Boolean isEnabled = entry.getValue();
                if (navCloud != null) {
                    switch (entry.getKey()) {
                        case TRACK_SYNC:
                            navCloud.setTrackSynchronizationEnabled(isEnabled);
                            break;
                        case POI_SYNC:
                            navCloud.setPoiSynchronizationEnabled(isEnabled);
                            break;
                        case POI_DOWNLOAD:
                            navCloud.setPoiDownloadEnabled(isEnabled);
                            break;
                        default:
                            // Any Feature other than these three makes onBind throw.
                            throw new IllegalArgumentException("Using not implemented Feature setting: " + entry.getKey());
                    }
                }
            }
        }

        final String connectorVersion = this.versionInfo.getVersion();
        LOGGER.debug("NavCloudConnectorService version is: {}", connectorVersion);
        // Broadcast sticky on every bind, and the binder is returned even when initialization
        // failed, so the UI can connect but its messages are ignored.
        this.sendStickyBroadcast(NavCloudInternalAPI.buildVersionIntent(connectorVersion));
        return this.messenger.getBinder();
    }

    /**
     * Removes the ongoing sticky broadcast with the provided action.
     *
     * @param broadcastAction
     *            the action that was used when broadcast
     */
    void removeStickyBroadcast(final String broadcastAction) {
        // registerReceiver with a null receiver returns the current sticky intent for the filter
        // without registering anything, or null when there is none.
        final Intent stickyIntent = this.registerReceiver(null, new IntentFilter(broadcastAction));
        if (stickyIntent != null) {
            this.removeStickyBroadcast(stickyIntent);
        }
    }

    /**
     * Processes the updated favorites coming from the event bus populated by the current {@link NavCloud} instance (if present). The updated
     * favorites are synchronized with NavKit on the favorites executor. If NavKit is not ready yet, they are kept as pending. If the favorites
     * synchronization is disabled, the updated favorites are not sent to NavKit.
     *
     * @param favorites
     *            an {@link Favorites} instance containing the new incoming favorites
     */
    final void newFavoritesOnEventBus(final Favorites favorites) {
        // check if favorites #null is sent
        Preconditions.checkNotNull(favorites);
        // Favorites go to NavKit only when the context exists and InitProxyListener has set
        // navKitProxyListenersReady.
        if (isConnectorFeatureEnabled(NCFeature.FAVORITES_SYNC)) {
            // dispatch the favorites update to the dedicated executor to avoid conflicts between asynchronous calls
            if (this.navKitContext != null && this.navKitProxyListenersReady) {
                this.favoriteCallbackExecutor.submit(new FavoritesSyncTask(NavCloudConnectorService.this, favorites));
            } else {
                LOGGER.warn("Error while updating the favorites {} to navkit: no NavKitContext initialized yet", favorites.toPiiSafeStringBuilder());
                // Until then they are merged into the pending entry, which onServiceConnected and
                // InitProxyListener replay.
                this.pendingEntitiesForNavKitContext.put(Favorites.class, favorites.merge(this.pendingEntitiesForNavKitContext.getInstance(Favorites.class)));
            }
        } else {
            LOGGER.debug("Ignoring Favorites event as the Favorite synchronization is disabled: {}", favorites);
        }
    }

    /**
     * Indexes the event bus favorites by id (FavoriteIdFunction) so FavoriteStateMerger can look
     * up each NavKit state.
     */
    final Set<FavoriteState> normalizeFavoriteStatesFromNavkit(Set<FavoriteState> favoriteStates, Set<FavoriteState> navCloudFavorites) {
        final ImmutableMap eventBusFavRM = Maps.uniqueIndex(navCloudFavorites,
                new FavoriteIdFunction(NavCloudConnectorService.this));

        return FluentIterable.from(favoriteStates).transform(new FavoriteStateMerger(NavCloudConnectorService.this, eventBusFavRM)).toSet();
    }

    // The NavCloud Events
    /**
     * Handle {@link POIDownloaded} events.
     *
     * @param poiDownloaded
     *            the poi downloaded event
     */
    public void onEventMainThread(final POIDownloaded poiDownloaded) {
        Preconditions.checkNotNull(poiDownloaded);
        final Intent broadcastIntent = NavCloudInternalAPI.buildPoiUpdatedIntent(poiDownloaded.getName(),
                NavCloudConnectorAPI.PoiUpdateStatus.DOWNLOADED);
        // Not sticky, so only receivers registered at this moment are told about the POI.
        this.sendBroadcast(broadcastIntent);
    }

    /**
     * Handle {@link POIDeleted} events.
     *
     * @param poiDeleted
     *            the poi deleted event
     */
    public void onEventMainThread(final POIDeleted poiDeleted) {
        Preconditions.checkNotNull(poiDeleted);
        final Intent broadcastIntent = NavCloudInternalAPI.buildPoiUpdatedIntent(poiDeleted.getName(),
                NavCloudConnectorAPI.PoiUpdateStatus.DELETED);
        this.sendBroadcast(broadcastIntent);
    }

    /**
     * Handle new {@link ActiveRoute} event ("On New Active Route Callback").
     *
     * @param activeRoute
     *            the active route
     */
    public void onEventMainThread(final ActiveRoute activeRoute) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Active Route Flow: Active route has been posted to event bus: {}", activeRoute);
        }

        // Routes from NavCloud are queued in the FSM like routes from NavKit, so the two
        // directions are handled in order.
        this.activeRouteFSM.pushState(ActiveRouteFSM$StateType.RECEIVING_FROM_NAVCLOUD
                .newStateBuilder()
                .setActiveRoute(activeRoute)
                .build());
    }

    /**
     * Handle the new {@link Favorites} event ("On Sync Favorites Callback").
     *
     * @param favorites
     *            the favorites
     */
    public void onEventMainThread(final Favorites favorites) {
        this.newFavoritesOnEventBus(favorites);
    }

    /**
     * Handle a {@link NavCloudSession} object. This object is posted after the session has been created. A sticky broadcast is sent so that the UI
     * can use the data in the {@link Intent}.
     *
     * @param navCloudSession
     *            the session created event
     */
    public void onEventMainThread(final NavCloudSession navCloudSession) {
        Preconditions.checkNotNull(navCloudSession);
        LOGGER.debug("Handling the authenticated session event in the main thread {}", navCloudSession);
        this.sendStickyBroadcast(NavCloudInternalAPI.buildSessionCreatedIntent(navCloudSession));
    }

    /**
     * Handle need credentials. Will broadcast a sticky ordered intent unless one is already out.
     *
     * @param needCredentials
     *            credentials needed to create a session
     */
    public void onEventMainThread(final NeedCredentials needCredentials) {
        Preconditions.checkNotNull(needCredentials);

        LOGGER.debug("Handling the need credentials event in the main thread {}", needCredentials);

        // A credentials request means the session is gone, so the session-created sticky broadcast
        // is withdrawn first.
        this.removeStickyBroadcast("com.obsatro.navcloud.connector.SESSION_CREATED");
        // Only one credentials request is out at a time; MessageHandler removes the sticky
        // broadcast when a token arrives, which allows the next one.
        if (this.registerReceiver(null, new IntentFilter("com.obsatro.navcloud.connector.NEED_CREDENTIALS")) == null) {
            this.sendStickyOrderedBroadcast(NavCloudInternalAPI.buildNeedCredentialsIntent(),
                    new NeedCredentialsReceiver(NavCloudConnectorService.this), null, -1, null, null);
        } else {
            LOGGER.info("Not broadcasting NeedCredentials, there is already a sticky broadcast out");
        }
    }

    /**
     * Handle need privacy agreement. This will be called if the SDK requires a signed privacy agreement for session creation. A sticky ordered broadcast
     * is sent unless one is already out.
     *
     * @param needConsent
     *            the need consent message as received from NavCloud
     */
    public void onEventMainThread(final NeedConsent needConsent) {
        Preconditions.checkNotNull(needConsent);
        LOGGER.debug("Handling the need consent event in the main thread {}", needConsent);
        // Only one consent request is out at a time; MessageHandler removes it on accept or
        // reject, and a request arriving meanwhile is dropped without logging.
        if (this.registerReceiver(null, new IntentFilter("com.obsatro.navcloud.connector.NEED_CONSENT")) == null) {
            this.sendStickyOrderedBroadcast(NavCloudInternalAPI.buildNeedConsentIntent(needConsent.getPrivacyAgreement()),
                    new NeedConsentReceiver(NavCloudConnectorService.this), null, 1, null, null);
        }
    }

    /**
     * Handle NavCloudCommunicationException.
     *
     * @param communicationException
     *            the communication exception
     */
    public void onEventMainThread(final NavCloudCommunicationException communicationException) {
        LOGGER.debug("Handling the communication exception event in the main thread:", communicationException);
        // Whether an exception is broadcast is left to NavCloudInternalAPI; either way it is
        // logged.
        if (NavCloudInternalAPI.errorShouldBeBroadcast(communicationException)) {
            LOGGER.info("Broadcasting exception: {}", communicationException.getClass());
            final Intent intent = NavCloudInternalAPI.buildExceptionIntent(communicationException);
            this.sendBroadcast(intent);
        } else {
            LOGGER.info("Broadcasting exception is not needed: {}", communicationException.getClass());
        }

    }

    /**
     * Handle ConnectionState.
     *
     * @param connectionState
     *            the connection state
     */
    public void onEventMainThread(final ConnectionState connectionState) {
        LOGGER.info("Handling the connection state event in the main thread {}", connectionState);
        // Every state other than CONNECTED is broadcast as not connected; sticky, so a late
        // receiver gets the latest state.
        this.sendStickyBroadcast(NavCloudInternalAPI.buildConnectionStateIntent(connectionState == ConnectionState.CONNECTED));

    }

    /**
     * Pushes the given Active Route into the {@link ActiveRouteFSM} to be sent to NavKit, using the default planning preferences.
     *
     * @param activeRoute
     *            the active route to set
     */
    final void newActiveRouteFromNavCloud(final ActiveRoute activeRoute) {
        // Routes arriving this way always use DEFAULT_PLANNING_PREFERENCES.
        this.newActiveRouteFromNavCloud(activeRoute, DEFAULT_PLANNING_PREFERENCES);
    }

    private void newActiveRouteFromNavCloud(final ActiveRoute activeRoute, final PlanningPreferences preferences) {
        this.activeRouteFSM.pushState(ActiveRouteFSM$StateType.SENDING_TO_NAVKIT
                .newStateBuilder()
                .setActiveRoute(activeRoute)
                .setPlanningPreferences(preferences)
                .build());
    }

    /**
     * Checks if the required NavCloud properties are present.
     *
     * @return true when all properties are set
     */
    private boolean checkNavCloudPropertiesPresent() {
        // An application identifier is always required; the certificate is required only when
        // encryption is enabled.
        boolean result = true;

        // get the encryption settings
        if (this.navCloudConnectionInternal.isEncryptionEnabled()) {
            /*
             * When using encryption, we need both the certificate and an application identifier.
             */
            if (!this.navCloudConnectionInternal.isCertificatePresent() || this.navCloudConnectionInternal.getNavCloudAppIdentifier() == null) {
                result = false;
            }
        } else {
            /*
             * Otherwise, we need only an application identifier.
             */
            if (this.navCloudConnectionInternal.getNavCloudAppIdentifier() == null) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Get server data as set in the properties file.
     *
     * @return the NavCloudServer
     */
    protected NavCloudServer getNavCloudServer() {
        URL serverUrl;
        URL streamingUrl;
        // get server urls
        try {
            // If either URL is malformed, both fall back to the defaults, even when the other one
            // was valid.
            serverUrl = new URL(this.navCloudConnectionInternal.getNavCloudServerUrl());
            streamingUrl = new URL(this.navCloudConnectionInternal.getNavCloudStreamingUrl());
        } catch (MalformedURLException me) {
            LOGGER.info("Wrong NavCloud server URL in the NavCloud.properties file. Fallback to default server URL.", me);
            serverUrl = NavCloudServerData.DEFAULT_NAVCLOUD_SERVER_URL;
            streamingUrl = NavCloudServerData.DEFAULT_NAVCLOUD_STREAMING_URL;
        }

        // get ssl pins
        final ImmutableSet sslPinStrings = this.navCloudConnectionInternal.getNavCloudSslPins();
        final X509EncodedKeySpec[] sslPins = (X509EncodedKeySpec[]) sslPinStrings.toArray(new X509EncodedKeySpec[sslPinStrings.size()]);

        return NavCloudServer.createNavCloudServer(serverUrl, streamingUrl, sslPins);
    }

    /**
     * Gets the {@link ServiceConnection} used to connect with NavKit using the reflection framework.
     *
     * @return - The {@link ServiceConnection} for the {@link ReferenceReflectionContextService}
     */
    ServiceConnection getReflectionConnectionServiceConnection() {
        return this.reflectionConnectionServiceConnection;
    }

    /**
     * The result should be null-checked, since the NavCloud client is created only when the service is bound in {@link #onBind(Intent)}.
     *
     * @return the {@link NavCloud} (may be null)
     */
    NavCloud getNavCloud() {
        // Only logs; the caller must still handle null.
        if (navCloud == null) {
            LOGGER.warn("NavCloud object is null, while it should have been initialized during onBind");
        }
        return this.navCloud;
    }
}
