/*
 * Connects the navigation UI to a NavCloud connector service. Requests go out as Messages through
 * a Messenger that exists only while the service is bound. The connector's broadcasts become a
 * connector state, which is published to pub/sub and pushed to state listeners. Login looks up
 * credentials on an AsyncTask, then sends the access-token message on the main thread, and any
 * failure becomes a state. Connector broadcasts are received only while at least one route-plan
 * proposal listener is registered. A proposed active route is kept until navCloudRoutePlanProposal
 * answers it, and consent needs the privacy agreement that arrives with a NEED_CONSENT broadcast.
 */
package com.obsatro.navui.stocksystemport.navcloud;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obsatro.navcloud.connector.api.NavCloudConnectionProvider;
import com.obsatro.navcloud.connector.api.NavCloudConnectorAPI;
import com.obsatro.navcloud.connector.api.OAuthCredentialException;
import com.obsatro.navcloud.connector.api.TomTomOAuthProviderException;
import com.obsatro.navcloud.connector.domain.NCActiveRoute;
import com.obsatro.navcloud.connector.domain.NCConsent;
import com.obsatro.navcloud.connector.domain.NCLocation;
import com.obsatro.navcloud.connector.domain.NCOAuth;
import com.obsatro.navcloud.connector.domain.NCPrivacyAgreement;
import com.obsatro.navcloud.connector.domain.NCProviderToken;
import com.obsatro.navui.stocksystemport.StockSystemContext;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemPubSubManager.OnValueChangeListener;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.navcloud.SystemNavCloudConnectorManager;
import com.obsatro.navui.systemport.navcloud.SystemNavCloudConnectorManager$ReadyListener;
import com.obsatro.navui.systemport.navcloud.SystemNavCloudConnectorManager$SystemNavCloudConnectorStateListener;
import com.obsatro.navui.systemport.navcloud.SystemNavCloudConnectorManager$SystemNavCloudRoutePlanProposalListener;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudConnectorState;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BroadcastManager;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.util.BroadcastManager$OnBroadcastListener;

/**
 * Implementation of the {@link com.obsatro.navui.systemport.navcloud.SystemNavCloudConnectorManager}.
 * This class will be responsible for integrating with the navcloud connector. It will communicate
 * both with the NavCloud service for service requests and with the connector to obtain login info.
 */

public class StockNavCloudConnectorManager implements ServiceConnection, OnValueChangeListener, SystemNavCloudConnectorManager,
BroadcastManager$OnBroadcastListener {

    /**
     * Both flags are written only by the broadcast handling that is posted to the handler.
     * Together they pick the state reported for CONNECTION_STATE, EXCEPTION_HAPPENED and
     * SESSION_CREATED broadcasts.
     */
    boolean serviceConnected = false;
    boolean sessionActive = false;

    /**
     * Read in initialize, it decides whether the active-route proposal receiver is added and
     * removed together with the other receivers.
     */
    private boolean activeDestinationSync = true;
    /**
     * Mirrors the debug login pub/sub value; while true, onBroadcastReceived reports
     * NEED_CREDENTIALS broadcasts as handled by returning true.
     */
    private boolean debugLoginEnabled =false;

    /**
     * Copy-on-write sets let a listener unregister during a notification loop without a
     * ConcurrentModificationException, and registering the same listener twice keeps one entry.
     */
    private final Set<SystemNavCloudConnectorManager$ReadyListener> readyListeners = new CopyOnWriteArraySet<SystemNavCloudConnectorManager$ReadyListener>();
    private final Set<SystemNavCloudConnectorManager$SystemNavCloudConnectorStateListener> stateListeners =
            new CopyOnWriteArraySet<SystemNavCloudConnectorManager$SystemNavCloudConnectorStateListener>();
    private SystemSettings settings = null;

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; sendMessage throws
     * IllegalStateException while it is null.
     */
    Messenger messenger;
    /**
     * Set from the latest NEED_CONSENT broadcast; consent and the NEED_CONSENT branch of
     * updateConnectorState both dereference it, so they rely on that broadcast having arrived
     * first.
     */
    NCPrivacyAgreement privacyAgreement;
    /**
     * Holds the latest proposal until navCloudRoutePlanProposal answers and clears it; a newer
     * proposal replaces an unanswered one.
     */
    NCActiveRoute activeRoute;
    final Set<SystemNavCloudConnectorManager$SystemNavCloudRoutePlanProposalListener> routePlanProposalListeners =
            new CopyOnWriteArraySet<SystemNavCloudConnectorManager$SystemNavCloudRoutePlanProposalListener>();
    /**
     * Starts as NEED_AUTHENTICATION. login and a rejected consent assign it directly without
     * notifying listeners, and every other change goes through updateConnectorState.
     */
    private NavCloudConnectorState state;
    final StockSystemContext systemContext;

    /**
     * The broadcast receivers are shared by all proposal listeners. The first registration adds
     * them, and the unregistration of the last listener removes them.
     */
    private boolean receiversRegistered;

    /**
     * Forwards track-sync setting changes to the connector, reading the setting with a default of
     * true. A change made while no service is bound is dropped, because sendMessage would throw
     * then.
     */
    private final SystemSettings.OnSettingChangeListener settingChangeListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(final SystemSettings settings, final String key) {
            if ("com.obsatro.navui.setting.feature.TrackSync".equals(key)) {
                if (messenger != null) {
                    sendMessage(NavCloudConnectorAPI.buildTrackSynchronizationMessage(settings.getBoolean(key, true)));
                }
            }
        }
    };

    /**
     * Runs the credential lookup off the main thread. The result Message, or else a recorded
     * failure state, is handled in onPostExecute on the main thread. Being static, it reaches the
     * manager only through the explicit reference.
     */
    private final static class LoginAsyncTask extends AsyncTask<String, Void, Message> {

        final StockNavCloudConnectorManager manager;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible to the main-thread read.
         */
        private NavCloudConnectorState failureState;

        private LoginAsyncTask(final StockNavCloudConnectorManager _manager) {
            manager = _manager;
        }

        @Override
        protected Message doInBackground(final String... params) {
            // params holds the username and then the password, in the order login passes them.
            return requestAccessToken(params);
        }

        @Override
        protected void onPostExecute(final Message response) {
            // Null means one of the catch blocks has recorded a failure state, which is applied
            // here on the main thread.
            if (response != null) {
                try {
                    // If the service was unbound by the time the token is ready, sendMessage
                    // throws IllegalStateException; catching it turns that into OTHER_ERROR
                    // instead of an exception on the main thread.
                    manager.sendMessage(response);
                } catch (final IllegalStateException e) {
                    manager.updateConnectorState(NavCloudConnectorState.OTHER_ERROR);
                }
            } else if (failureState != null) {
                manager.updateConnectorState(failureState);
            }
        }

        @Override
        protected void onCancelled() {}

        /**
         * Builds a connection provider from the NavCloud properties file path and asks it for
         * credentials for params[0] and params[1]. It wraps them in an access-token message with
         * the same selector used elsewhere in this class. Returns null when any of the three
         * caught exceptions occurs.
         */
        private Message requestAccessToken(final String... params) {
            Message response = null;

            try {
                final NavCloudConnectionProvider navCloudConnectionProvider = new NavCloudConnectionProvider(
                        manager.systemContext.getNavCloudPropertiesFilePath());

                response = NavCloudConnectorAPI.buildAccessTokenMessage(
                        navCloudConnectionProvider.createTomTomCredentials(params[0], params[1]), "the_selector");
            } catch (final IOException e) {
                if (Log.errorEnabled) {
                    new StringBuilder("Exception happened while querying NavCloud server for access token: ")
                            .append(e.getMessage());
                }
                // This runs on the AsyncTask background thread, so the failure state is recorded
                // and applied in onPostExecute. Transport and provider failures map to
                // NEED_AUTHENTICATION, while rejected credentials map to INVALID_CREDENTIALS.
                failureState = NavCloudConnectorState.NEED_AUTHENTICATION;
            } catch (final OAuthCredentialException e) {
                if (Log.errorEnabled) {
                    new StringBuilder("Access denied for NavCloud server: ").append(e.getMessage());
                }
                failureState = NavCloudConnectorState.INVALID_CREDENTIALS;
            } catch (final TomTomOAuthProviderException e) {
                if (Log.errorEnabled) {
                    new StringBuilder("Credential provider is not available: ").append(e.getMessage());
                }
                failureState = NavCloudConnectorState.NEED_AUTHENTICATION;
            }

            return response;
        }
    }

    /**
     * Instantiates a new Cloud connector manager.
     * @param _systemContext The {@link StockSystemContext} instance.
     */
    public StockNavCloudConnectorManager(final StockSystemContext _systemContext) {
        systemContext = _systemContext;
        state = NavCloudConnectorState.NEED_AUTHENTICATION;
        receiversRegistered = false;

        // systemContext must be assigned before this call, because initialize reads the settings
        // and the pub/sub manager from it.
        initialize();
    }

    /**
     * Initialize the properties of this instance.
     */
    public void initialize() {
        // The settings reference is kept so release can unregister the same listener from the same
        // object.
        settings = systemContext.getSettings("com.obsatro.navui.settings");
        settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.TrackSync");
        activeDestinationSync = settings.getBoolean("com.obsatro.navui.setting.feature.ActiveDestinationSync", true);
        // Only changes are observed: the current flag value is not read here, so debugLoginEnabled
        // stays false until the first change is published.
        systemContext.getPubSubManager().registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.debug_navcloud_login_enabled");
    }

    /**
     * Release the resources of this instance.
     */
    public void release() {
        // Undoes only the two registrations made in initialize; broadcast receivers are removed
        // only when the last proposal listener unregisters.
        systemContext.getPubSubManager().unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.debug_navcloud_login_enabled");
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.feature.TrackSync");
    }

    @Override
    public void registerNavCloudConnectorStateListener(final SystemNavCloudConnectorManager$SystemNavCloudConnectorStateListener _listener) {
        checkListenerNotNull(_listener);
        stateListeners.add(_listener);
    }

    @Override
    public void unregisterNavCloudConnectorStateListener(final SystemNavCloudConnectorManager$SystemNavCloudConnectorStateListener _listener) {
        checkListenerNotNull(_listener);
        stateListeners.remove(_listener);
    }

    @Override
    public void registerReadyListener(final SystemNavCloudConnectorManager$ReadyListener _listener) {
        checkListenerNotNull(_listener);
        readyListeners.add(_listener);

        // A new ready listener is told the current binding state at once, so registering after the
        // service is bound still yields onNavCloudConnectorManagerReady.
        notifyReadyListener(_listener);
    }

    @Override
    public void unregisterReadyListener(final SystemNavCloudConnectorManager$ReadyListener _listener) {
        checkListenerNotNull(_listener);
        readyListeners.remove(_listener);
    }

    @Override
    public void registerNavCloudRoutePlanProposalListener(final SystemNavCloudConnectorManager$SystemNavCloudRoutePlanProposalListener _listener) {
        checkListenerNotNull(_listener);
        routePlanProposalListeners.add(_listener);

        // The flag keeps a second or later proposal listener from adding the same receivers again.
        if (!receiversRegistered) {
            BroadcastManager.INSTANCE.addReceiver("com.obsatro.navcloud.connector.NEED_CREDENTIALS", this, 999);
            BroadcastManager.INSTANCE.addReceiver("com.obsatro.navcloud.connector.CONNECTION_STATE", this);
            BroadcastManager.INSTANCE.addReceiver("com.obsatro.navcloud.connector.NEED_CONSENT", this);
            BroadcastManager.INSTANCE.addReceiver("com.obsatro.navcloud.connector.EXCEPTION_HAPPENED", this);
            BroadcastManager.INSTANCE.addReceiver("com.obsatro.navcloud.connector.SESSION_CREATED", this);
            BroadcastManager.INSTANCE.addReceiver("com.obsatro.navcloud.connector.INVALID_MISSING_PROPERTIES_FILE", this);
            BroadcastManager.INSTANCE.addReceiver("com.obsatro.navcloud.connector.CONNECTOR_VERSION", this);


            // This receiver is removed under the same flag, so adds and removes stay paired as
            // long as activeDestinationSync does not change in between.
            if (activeDestinationSync) {
                BroadcastManager.INSTANCE.addReceiver("com.obsatro.navcloud.connection.ACTIVE_ROUTE_PROPOSAL", this);

            }
            receiversRegistered = true;
        }
    }

    @Override
    public void unregisterNavCloudRoutePlanProposalListener(final SystemNavCloudConnectorManager$SystemNavCloudRoutePlanProposalListener _listener) {
        checkListenerNotNull(_listener);
        routePlanProposalListeners.remove(_listener);

        // Receivers go away only when the set is empty. Unregistering a listener that was never
        // added also triggers this if the set is already empty.
        if (receiversRegistered && routePlanProposalListeners.isEmpty()) {
            BroadcastManager.INSTANCE.removeReceiver("com.obsatro.navcloud.connector.NEED_CREDENTIALS", this);
            BroadcastManager.INSTANCE.removeReceiver("com.obsatro.navcloud.connector.CONNECTION_STATE", this);
            BroadcastManager.INSTANCE.removeReceiver("com.obsatro.navcloud.connector.NEED_CONSENT", this);
            BroadcastManager.INSTANCE.removeReceiver("com.obsatro.navcloud.connector.EXCEPTION_HAPPENED", this);
            BroadcastManager.INSTANCE.removeReceiver("com.obsatro.navcloud.connector.SESSION_CREATED", this);
            BroadcastManager.INSTANCE.removeReceiver("com.obsatro.navcloud.connector.INVALID_MISSING_PROPERTIES_FILE", this);
            BroadcastManager.INSTANCE.removeReceiver("com.obsatro.navcloud.connector.CONNECTOR_VERSION", this);

            if (activeDestinationSync) {
                BroadcastManager.INSTANCE.removeReceiver("com.obsatro.navcloud.connection.ACTIVE_ROUTE_PROPOSAL", this);
            }
            receiversRegistered = false;
        }
    }

    @Override
    public void login(final String _username, final String _password) {
        // Set directly, without notifying listeners; listeners next hear from the task's failure
        // state or from the connector's broadcasts.
        state = NavCloudConnectorState.AUTHENTICATION_IN_PROGRESS;
        final LoginAsyncTask loginAsyncTask = new LoginAsyncTask(this);
        loginAsyncTask.execute(_username, _password);
    }

    @Override
    public void logout() {
        // Throws IllegalStateException when the service is not bound. Local state is not changed
        // here and follows the connector's later broadcasts.
        sendMessage(NavCloudConnectorAPI.buildLogoutMessage());
    }

    @Override
    public void consent(final boolean _accepted) {
        final Message message;
        // Accepting sends a consent built from the agreement's tag. Rejecting sends the whole
        // agreement back and quietly resets state to NEED_AUTHENTICATION.
        if (_accepted) {
            final NCConsent consent = new NCConsent("the_selector", privacyAgreement.getTag());
            message = NavCloudConnectorAPI.buildPrivacyAgreementAcceptedMessage(consent);
        } else {
            state = NavCloudConnectorState.NEED_AUTHENTICATION;
            message = NavCloudConnectorAPI.buildPrivacyAgreementRejectedMessage(privacyAgreement);
        }

        sendMessage(message);
    }

    @Override
    public void provideAccessToken(final String s, final String s1, final String _token) {
        // Wraps the given token as a provider token and passes s and s1 through unchanged, with
        // null for the remaining fields. The message uses the same selector as the login path.
        final NCOAuth token = new NCOAuth(s, s1, new NCProviderToken(_token, null), null);
        final Message message = NavCloudConnectorAPI.buildAccessTokenMessage(token, "the_selector");
        sendMessage(message);
    }

    @Override
    public boolean onBroadcastReceived(final Context _context, final Intent _intent) {
        if (Log.debugEnabled) {
            new StringBuilder("onBroadcastReceived():").append(_intent.getAction());
        }
        handleAsyncWork(_intent);

        if (_intent.getAction().equals("com.obsatro.navcloud.connector.NEED_CREDENTIALS")) {
            if (debugLoginEnabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handle the Broadcast async, this will make sure that no blocking occurs on broadcast.
     *
     * @param _intent The {@link android.content.Intent} that contains the broadcast data.
     */
    private void handleAsyncWork(final Intent _intent) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final String action = _intent.getAction();
                // Maps the two flags to a state. Connected with a session gives
                // CONNECTED_TO_SERVER, and connected without one gives NEED_AUTHENTICATION.
                // Disconnected with a session gives NOT_CONNECTED_TO_SERVER, and disconnected
                // without one gives NO_DATA_CONNECTION.
                if (action.equals("com.obsatro.navcloud.connector.CONNECTION_STATE")) {
                    serviceConnected = NavCloudConnectorAPI.isServiceConnected(_intent);
                    if (!serviceConnected) {
                        if (sessionActive) {
                            updateConnectorState(NavCloudConnectorState.NOT_CONNECTED_TO_SERVER);
                        } else {
                            updateConnectorState(NavCloudConnectorState.NO_DATA_CONNECTION);
                        }
                    } else {
                        if (sessionActive) {
                            updateConnectorState(NavCloudConnectorState.CONNECTED_TO_SERVER);
                        } else {
                            updateConnectorState(NavCloudConnectorState.NEED_AUTHENTICATION);
                        }
                    }
                } else if (action.equals("com.obsatro.navcloud.connector.NEED_CREDENTIALS")) {
                    // A credentials request means the session is gone, so later connection-state
                    // broadcasts map to the no-session states.
                    sessionActive = false;
                    updateConnectorState(NavCloudConnectorState.NEED_AUTHENTICATION);
                } else if (action.equals("com.obsatro.navcloud.connector.NEED_CONSENT")) {
                    // The agreement must be stored before updateConnectorState, which reads its
                    // body for each listener.
                    privacyAgreement = NavCloudConnectorAPI.getPrivacyAgreement(_intent);
                    updateConnectorState(NavCloudConnectorState.NEED_CONSENT);
                } else if (action.equals("com.obsatro.navcloud.connector.EXCEPTION_HAPPENED")) {

                    // An exception while both session and service are up is reported as lost
                    // server connection; in every other case it becomes OTHER_ERROR.
                    if (sessionActive && serviceConnected) {
                        updateConnectorState(NavCloudConnectorState.NOT_CONNECTED_TO_SERVER);
                    } else {
                        updateConnectorState(NavCloudConnectorState.OTHER_ERROR);
                    }
                } else if (action.equals("com.obsatro.navcloud.connector.SESSION_CREATED")) {
                    // Records the session first, so later CONNECTION_STATE broadcasts choose the
                    // session states.
                    sessionActive = true;
                    if (serviceConnected) {
                        updateConnectorState(NavCloudConnectorState.CONNECTED_TO_SERVER);
                    } else {
                        updateConnectorState(NavCloudConnectorState.NOT_CONNECTED_TO_SERVER);
                    }
                }

                else if (action.equals("com.obsatro.navcloud.connection.ACTIVE_ROUTE_PROPOSAL")) {
                    // Kept so navCloudRoutePlanProposal can later send the accept or reject
                    // response for this proposal.
                    activeRoute = NavCloudConnectorAPI.getActiveRoute(_intent);

                    // Listeners always get a plan. When the route or its destination is null, both
                    // the destination and the waypoint list of the plan stay null.
                    final StockNavCloudRoutePlan routePlan = new StockNavCloudRoutePlan(null, null);

                    if (activeRoute != null) {
                        final NCLocation dest = activeRoute.getDestination();
                        if (dest != null) {
                            if (Log.debugEnabled) {
                                new StringBuilder("Active Route is Proposed from navCloud: ").append(dest);
                            }
                            // Latitude and longitude are passed through in the same E6 integer
                            // units the connector supplies.
                            final Wgs84CoordinateImpl destinationCoordinates = new Wgs84CoordinateImpl(dest.getLatitudeE6(),
                                    dest.getLongitudeE6());
                            final List<NCLocation> waypoints = activeRoute.getWaypoints();
                            final List<Wgs84Coordinate> coords = new ArrayList<Wgs84Coordinate>();
                            // A null or empty waypoint list still leaves the plan with an empty,
                            // non-null list.
                            if (!ComparisonUtil.collectionIsEmpty(waypoints)) {
                                for (final NCLocation waypoint : waypoints) {
                                    final Wgs84CoordinateImpl c = new Wgs84CoordinateImpl(waypoint.getLatitudeE6(), waypoint.getLongitudeE6());
                                    coords.add(c);
                                }
                            }
                            routePlan.setWaypoints(coords);
                            routePlan.setDestinationCoordinate(destinationCoordinates);
                        }
                        // Every listener receives the same plan instance.
                        for (final SystemNavCloudConnectorManager$SystemNavCloudRoutePlanProposalListener routePlanProposalListener : routePlanProposalListeners) {
                            routePlanProposalListener.onSystemNavCloudRoutePlanProposal(routePlan);
                        }
                    } else {
                        for (final SystemNavCloudConnectorManager$SystemNavCloudRoutePlanProposalListener routePlanProposalListener : routePlanProposalListeners) {
                            routePlanProposalListener.onSystemNavCloudRoutePlanProposal(routePlan);
                        }
                    }
                } else if (action.equals("com.obsatro.navcloud.connector.INVALID_MISSING_PROPERTIES_FILE")) {
                    if(Log.errorEnabled) {
                    }
                } else if (action.equals("com.obsatro.navcloud.connector.CONNECTOR_VERSION")) {
                    // Only a non-empty version is published; an empty or missing one leaves any
                    // earlier published value in place.
                    final String version = NavCloudConnectorAPI.getConnectorVersion(_intent);
                    if (!TextUtils.isEmpty(version)) {
                        systemContext.getPubSubManager().putString("com.obsatro.navui.pubsub.navcloud_version", version);
                    }
                }
            }
        };

        // new Handler() binds to the calling thread's Looper, so the work runs on the thread that
        // delivered the broadcast, after onBroadcastReceived has returned. That thread must have a
        // Looper.
        final Handler handler = new Handler();
        handler.post(runnable);
    }

    /**
     * This method can be used to send messages to the Tomtom Cloud Connector service.
     *
     * @param _message The message to be sent to the connector
     */
    void sendMessage(final Message _message) {
        // A null message is a caller error and is rejected before the messenger is checked.
        if (_message == null) {
            throw new IllegalArgumentException("message is NULL");
        }
        try {
            if (messenger == null) {
                // This is thrown inside the try block, but it is not a RemoteException, so it
                // reaches the caller. Only a failed send maps to OTHER_ERROR.
                throw new IllegalStateException("NavCloud Connector is not ready!!");
            }
            messenger.send(_message);
        } catch (final RemoteException exception) {
            if (Log.errorEnabled) {
                new StringBuilder("Unable to send response to NavCloud Connector Service, error: ")
                        .append(exception.getMessage());
            }
            updateConnectorState(NavCloudConnectorState.OTHER_ERROR);
        }
    }

    /**
     * Update the connector state. Notify listeners accordingly of the new state.
     *
     * @param _state The new {@link com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudConnectorState} of the connector.
     */
    void updateConnectorState(final NavCloudConnectorState _state) {
        // Only CONNECTED_TO_SERVER counts as logged in. Every other state, including NEED_CONSENT,
        // publishes false and logs a logged-out event, even when the state has not changed.
        final boolean loggedIn = NavCloudConnectorState.CONNECTED_TO_SERVER.equals(_state);
        systemContext.getPubSubManager().putBoolean("com.obsatro.navui.pubsub.cloudservice_logged_in", loggedIn);
        if (EventLog.enabled) {
            EventLog.logEvent(loggedIn ? EventType.NAVCLOUD_LOGGED_IN : EventType.NAVCLOUD_LOGGED_OUT);
        }
        // Assigned before listeners run, so a callback that calls getNavCloudConnectorState sees
        // the new state.
        state = _state;
        for (final SystemNavCloudConnectorManager$SystemNavCloudConnectorStateListener stateListener : stateListeners) {
            stateListener.onSystemNavCloudConnectorState(_state);
            // For NEED_CONSENT, each listener gets the state first and then the agreement body.
            if (NavCloudConnectorState.NEED_CONSENT.equals(_state)) {
                stateListener.onSystemNavCloudConsent(privacyAgreement.getBody());
            }
        }
    }

    @Override
    public void onServiceConnected(final ComponentName _name, final IBinder _service) {
        // Once the binder is wrapped, sendMessage can deliver; ready listeners are notified after
        // the messenger is set, so they can send immediately.
        messenger = new Messenger(_service);
        notifyReadyListeners();
    }

    @Override
    public void onServiceDisconnected(final ComponentName _name) {
        // From here until the next bind, every send throws IllegalStateException, and ready
        // listeners receive the disconnected callback.
        messenger = null;
        notifyReadyListeners();
    }

    @Override
    public void navCloudRoutePlanProposal(final boolean _performActiveRouteProposal, final RoutePlan.Criteria _criteria) {
        // Does nothing when no proposal is pending, including after the current one has already
        // been answered.
        if (activeRoute != null) {
            final NavCloudConnectorAPI.ServiceMessageType responseSelector;
            if (_performActiveRouteProposal) {
                responseSelector = NavCloudConnectorAPI.ServiceMessageType.ACTIVE_ROUTE_ACCEPTED;
            } else {
                responseSelector = NavCloudConnectorAPI.ServiceMessageType.ACTIVE_ROUTE_REJECTED;
            }
            if (EventLog.enabled) {
                EventLog.logEvent(_performActiveRouteProposal ? EventType.NAVCLOUD_ROUTE_ACCEPTED : EventType.NAVCLOUD_ROUTE_REJECTED);
            }
            // Planning preferences are sent only when accepting a proposal that has a destination.
            // For example, a rejection sends null, and so does accepting a route whose destination
            // is null.
            final boolean destinationAvailable = _performActiveRouteProposal ? activeRoute.getDestination() != null : false;
            sendMessage(NavCloudConnectorAPI.buildActiveRouteProposalResponseMessage(responseSelector, activeRoute,
                    destinationAvailable ? NavCloudRoutePlanningPreferencesUtil.getRoutePlanningPreferences(_criteria) : null));
            // Cleared after sending, so a repeated call does not answer twice; if sendMessage
            // throws, the proposal stays pending.
            activeRoute = null;
        }
    }

    @Override
    public void onValueChanged(final SystemPubSubManager p, final String s) {
        if ("com.obsatro.navui.pubsub.debug_navcloud_login_enabled".equals(s)) {
            // Reads the flag with a default of false when it is unset.
            debugLoginEnabled = p.getBoolean(s, false);
        }
    }

    private static void checkListenerNotNull(final Object _listener) {
        if (_listener == null) {
            throw new IllegalArgumentException("listener is NULL");
        }
    }

    /**
     * Notify the {@link SystemNavCloudConnectorManager$ReadyListener}s about the current service connection state.
     */
    private void notifyReadyListeners() {
        for (final SystemNavCloudConnectorManager$ReadyListener readyListener : readyListeners) {
            notifyReadyListener(readyListener);
        }
    }

    /**
     * Notify the given {@link ReadyListener} about the current service connection state.
     *
     * @param _listener The {@link ReadyListener} to notify.
     */
    private void notifyReadyListener(final SystemNavCloudConnectorManager$ReadyListener _listener) {
        // Whether the messenger exists is the only readiness signal the listeners get.
        if (messenger != null) {
            _listener.onNavCloudConnectorManagerReady();
        } else {
            _listener.onNavCloudConnectorManagerDisconnected();
        }
    }

    @Override
    public String getMSCTag() {
        return "StockSystemPort.Cloud.CloudManager";
    }

    @Override
    public NavCloudConnectorState getNavCloudConnectorState() {
        // Returns the last assigned state, including the states login and a rejected consent set
        // without notifying listeners.
        return state;
    }

}
