/*
 * Keeps a cloud connector task supplied with an access token while the single sign-on setting is
 * on, and logs the connector out while it is off. onCreate looks up the content kit, listens for
 * task-context readiness and for the setting, and once the task context is ready it creates the
 * connector task and evaluates the token state. updateTokenState keeps at most one token request
 * at a time, tracked by pendingTokenRequest, and onDone hands the token plus a hashed username to
 * the connector. Destroying the observer or losing the task context cancels the request first and
 * then releases the connector task.
 */
package com.obsatro.navui.mobileappkit.controllers.globalobservers;

import com.google.common.base.Charsets;
import com.google.common.base.Optional;
import com.google.common.hash.Hashing;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.requesterror.GetAccessTokenRequestError;
import com.obsatro.navui.contentkit.tokens.UamAccessToken;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext.ContextStateListener;
import com.obsatro.navui.taskkit.TaskContext.ContextStateListener.ErrorCode;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudConnectorState;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudConnectorStateListener;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnectorTask;

public class NavCloudTokenGlobalObserver extends BaseGlobalObserver implements RequestListener<UamAccessToken, GetAccessTokenRequestError>,
        OnSettingChangeListener, ContextStateListener, NavCloudConnectorStateListener {

    // salt mixed into the hashed username (placeholder value)
    private static final byte[] saltBytes = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    private final AppContext appContext;
    private final TaskContext taskContext;
    private final SystemSettings settings;

    /**
     * Session id of the outstanding token request, or -1 when none; it stops updateTokenState from
     * issuing a second request and lets cancelTokenRequest abort the current one.
     */
    private long pendingTokenRequest = -1L;
    /**
     * Created once the task context is ready and set back to null when it is lost or on destroy;
     * while it is null, updateTokenState and onDone do nothing.
     */
    private NavCloudConnectorTask connectorTask;
    private ContentContext contentContext;

    public NavCloudTokenGlobalObserver(final AppContext appContext) {
        super();
        this.taskContext = appContext.getTaskKit();
        this.settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        this.appContext = appContext;
    }

    @Override
    public void onCreate() {
        // Looked up here because onTaskContextReady, which may run just below, can start a token
        // request through it.
        contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
        taskContext.addContextStateListener(this);
        // Covers a task context that was already ready before the listener was added.
        if (taskContext.isReady()) {
            onTaskContextReady();
        }
        settings.registerOnSettingChangeListener(this, "com.obsatro.mobile.setting.MY_DRIVE_SSO_SERVICE_ENABLED");
    }

    @Override
    public void onDestroy() {
        cancelTokenRequest();
        releaseConnectorTask();
        taskContext.removeContextStateListener(this);
        settings.unregisterOnSettingChangeListener(this, "com.obsatro.mobile.setting.MY_DRIVE_SSO_SERVICE_ENABLED");
    }

    @Override
    public void onTaskContextReady() {
        // Prevents a second connector task when readiness is reported more than once, for example
        // by the direct call in onCreate and again by the listener.
        if (connectorTask == null) {
            connectorTask = taskContext.newTask(NavCloudConnectorTask.class);
            connectorTask.addNavCloudConnectorStateListener(this);
            updateTokenState();
        }
    }

    @Override
    public void onTaskContextLost(final Boolean resumed, final ErrorCode errorCode) {
        // Same order as onDestroy: abort the token request, then drop the connector; a new one is
        // built on the next onTaskContextReady.
        cancelTokenRequest();
        releaseConnectorTask();
    }

    @Override
    public void onTaskContextMapStateChange(final TaskContext$MapState mapState) {
        // no-op
    }

    private void releaseConnectorTask() {
        if (connectorTask != null) {
            connectorTask.release();
            connectorTask = null;
        }
    }

    @Override
    public void onSettingChanged(final SystemSettings settings, final String key) {
        // Only one key is registered, so any change re-evaluates the token state and the key
        // argument is not needed.
        updateTokenState();
    }

    @Override
    public void onNavCloudConsent(final String serviceId) {
        // no-op
    }

    @Override
    public void onNavCloudConnectorState(final NavCloudConnectorState state) {
        switch (state) {
        // The connector wants credentials, so a token is requested, or the connector is logged out
        // if single sign-on is off.
        case NEED_AUTHENTICATION:
            updateTokenState();
            break;
        case NEED_CONSENT:
            // Consent is given through the connector task, so a callback arriving without one is
            // treated as a state error.
            if (connectorTask == null) {
                throw new IllegalStateException("Got NavCloud callback without NavCloudConnectorTask");
            }
            // the consent of the single sign-on; otherwise the login screen asks the user
            if (settings.getBoolean("com.obsatro.mobile.setting.MY_DRIVE_SSO_SERVICE_ENABLED", false)) {
                connectorTask.consent(true);
            }
            break;
        default:
            // no-op
        }
    }

    /**
     * Does nothing before the connector task exists; a setting change that arrives earlier is
     * picked up when onTaskContextReady calls this again.
     */
    private void updateTokenState() {
        if (connectorTask != null) {
            final boolean isSsoEnabled = settings.getBoolean("com.obsatro.mobile.setting.MY_DRIVE_SSO_SERVICE_ENABLED", false);
            if (isSsoEnabled) {
                if (pendingTokenRequest == -1L) {
                    // The returned session id both marks the request as pending and allows it to
                    // be cancelled later.
                    pendingTokenRequest = contentContext.getAccessToken(Optional.absent(), this);
                }
            } else {
                cancelTokenRequest();
                connectorTask.logout();
            }
        }
    }

    @Override
    public void onDone(final UamAccessToken payload) {
        // A null payload or a connector released in the meantime skips the hand-over, but the
        // pending marker is still cleared below so a later request can start.
        if (payload != null && connectorTask != null) {
            // The second argument is the hex string of SHA-256 over the last valid username in
            // UTF-8 followed by the salt bytes; the third is the raw token value.
            connectorTask.provideAccessToken("tomtom_v2",
                    Hashing.sha256().newHasher().putString(contentContext.getLastValidUsername(), Charsets.UTF_8).putBytes(saltBytes).hash().toString(),
                    payload.getValue());
        }
        pendingTokenRequest = -1L;
    }

    @Override
    public void onError(final ResponseError<GetAccessTokenRequestError> responseError) {
        // No retry here; clearing the id lets the next NEED_AUTHENTICATION or setting change start
        // a new request.
        pendingTokenRequest = -1L;
    }

    @Override
    public void onProgress(final float progress) {
        // no-op
    }

    @Override
    public void onCancel() {
        // no-op
    }

    /**
     * Does nothing when no request is pending, so onDestroy and onTaskContextLost can both call
     * it.
     */
    private void cancelTokenRequest() {
        if (pendingTokenRequest != -1L) {
            contentContext.cancelSession(pendingTokenRequest);
            pendingTokenRequest = -1L;
        }
    }
}
