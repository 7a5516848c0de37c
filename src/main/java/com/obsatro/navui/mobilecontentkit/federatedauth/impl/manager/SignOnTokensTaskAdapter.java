/*
 * Connects a SignOnTokensTask from the task context to the FederatedAuthorizationManager.
 * Authorization requests from the task arrive with a provider id, are resolved through a
 * name-to-ServicesProvider map built once from the manager's supported providers, and are passed
 * on to the manager. Tokens the manager grants go back to the task through authorize, and
 * revocations through revokeAuthorization followed by a fresh request. The task exists only while
 * the context is ready: it is created in onTaskContextReady and released on context loss or
 * shutdown, and callbacks arriving with no task are only logged.
 */
package com.obsatro.navui.mobilecontentkit.federatedauth.impl.manager;

import com.google.common.base.Optional;
import com.obsatro.navui.mobilecontentkit.federatedauth.FederatedAuthorizationManager;
import com.obsatro.navui.mobilecontentkit.federatedauth.FederatedAuthorizationManager.FederatedAuthorizationManagerListener;
import com.obsatro.navui.mobilecontentkit.federatedauth.FederatedAuthorizationProvider.FederatedAuthorizationProviderListener;
import com.obsatro.navui.mobilecontentkit.federatedauth.ServicesProvider;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext.ContextStateListener;
import com.obsatro.navui.taskkit.TaskContext.ContextStateListener.ErrorCode;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnAccessToken;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnTokensAuthorizationListener;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnTokensError;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ThreadRequirementsVerificationUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class fills the gap between mobilecontentkit.federatedauth and taskkit.liveservice by adapting the two worlds.
 */
public class SignOnTokensTaskAdapter implements FederatedAuthorizationManagerListener, FederatedAuthorizationProviderListener,
        ContextStateListener, SignOnTokensTask$SignOnTokensAuthorizationListener {

    private final FederatedAuthorizationManager authorizationManager;
    private final TaskContext taskContext;
    private Optional<SignOnTokensTask> taskHolder;
    /**
     * Snapshot of the manager's supported providers keyed by name, taken once at construction.
     */
    private final Map<String, ServicesProvider> servicesProviders;

    /**
     * Registers itself as both listeners on the manager, replacing earlier ones; the task is
     * created here only if the context is already ready.
     */
    public SignOnTokensTaskAdapter(final FederatedAuthorizationManager federatedAuthorizationManager, final TaskContext taskContext) {
        if (federatedAuthorizationManager == null) {
            throw new IllegalStateException("FederatedAuthorizationProvider not provided");
        }
        if (taskContext == null) {
            throw new IllegalStateException("TaskContext not provided");
        }
        this.authorizationManager = federatedAuthorizationManager;

        final Map<String, ServicesProvider> providersMap = new HashMap<>();
        for (final ServicesProvider servicesProvider : authorizationManager.getSupportedServicesProviders()) {
            providersMap.put(servicesProvider.getName(), servicesProvider);
        }
        // Read-only so the lookup in onAuthorizationRequest always sees the construction snapshot.
        this.servicesProviders = Collections.unmodifiableMap(providersMap);

        this.authorizationManager.setFederatedAuthorizationProviderListener(this);
        this.authorizationManager.setFederatedAuthorizationManagerListener(this);

        this.taskContext = taskContext;
        this.taskHolder = Optional.absent();

        this.taskContext.addContextStateListener(this);
        // When the context is already ready no ready callback may follow, so the task is created
        // directly; a later callback is harmless because onTaskContextReady skips creation when a
        // task exists.
        if (this.taskContext.isReady()) {
            onTaskContextReady();
        }
    }

    /**
     * Listener is removed first so a ready callback cannot create a new task after it has been
     * released.
     */
    public void shutdown() {
        this.taskContext.removeContextStateListener(this);
        releaseTask();
    }

    /**
     * Ids with no matching services provider are ignored; a null token becomes an absent holder
     * for the manager.
     */
    @Override
    public void onAuthorizationRequest(final String providerId, final SignOnTokensTask$SignOnAccessToken accessToken) { // Note: currently the provider Id is the same as ServicesProvider's name
        final ServicesProvider servicesProvider = servicesProviders.get(providerId);

        if (servicesProvider != null) {
            authorizationManager.requestAuthorization(servicesProvider, Optional.fromNullable(accessToken));
        }
    }

    @Override
    public void onAuthorizationTokenRetrieved(final ServicesProvider servicesProvider, final SignOnTokensTask$SignOnAccessToken accessToken) {

        // Must run on the main thread; the utility checks this before the task is touched.
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();
        if (!taskHolder.isPresent()) {
            if (Log.errorEnabled) {
                new StringBuilder("SignOnTokenTask lost, could not authorize the ServicesProvider: ").append(servicesProvider);
            }
        } else {
            // NONE as error marks the authorization as successful.
            taskHolder.get().authorize(servicesProvider.getName(), accessToken, SignOnTokensTask$SignOnTokensError.NONE);
        }
    }

    @Override
    public void onAuthorizationTokenRevoked(final ServicesProvider servicesProvider) {
        if (!taskHolder.isPresent()) {
            if (Log.errorEnabled) {
                new StringBuilder("SignOnTokenTask lost, could not revoke the authorization for the ServicesProvider: ").append(servicesProvider);
            }
        } else {
            // After revoking, it requests again with no token, so the manager stores a pending
            // request that is resumed when consent returns. Trace: revoke for X, then
            // onAuthorizationRequest(X, null), then requestAuthorization(X, absent), held as
            // pending while consent is denied.
            taskHolder.get().revokeAuthorization(servicesProvider.getName(), null);
            onAuthorizationRequest(servicesProvider.getName(), null);
        }
    }

    @Override
    public void onTaskContextReady() {
        // Guard against creating a second task when the ready callback repeats.
        if (!taskHolder.isPresent()) {
            this.taskHolder = Optional.of(taskContext.newTask(SignOnTokensTask.class));
            taskHolder.get().setSignOnTokensAuthorizationListener(this);
        }
    }

    @Override
    public void onTaskContextMapStateChange(final TaskContext$MapState mapState) {
        // We are not interested
    }

    /**
     * Losing the context releases the task; onTaskContextReady creates a new one later.
     */
    @Override
    public void onTaskContextLost(final Boolean poiTheftProtectionEnabled, final ErrorCode error) {
        releaseTask();
    }

    /**
     * Releases the task and clears the holder, so calling it again does nothing.
     */
    private void releaseTask() {
        if (taskHolder.isPresent()) {
            taskHolder.get().release();
            this.taskHolder = Optional.absent();
        }
    }
}
