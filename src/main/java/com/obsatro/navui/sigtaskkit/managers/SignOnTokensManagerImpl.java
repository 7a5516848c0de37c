/*
 * Connects sign-on token authorisation in the internals layer to task-kit listeners. onInitialize
 * registers this manager with SignOnTokensInternals, and each incoming request is stored in
 * pendingRequests under its service provider name and announced to every listener. Listeners
 * answer through authorize or revokeAuthorization. Both drop the stored request for that service
 * and pass the answer to the internals, using the stored request id when one exists. Concurrent
 * collections are used because requests, answers and listener changes may come from different
 * threads.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.SignOnTokensInternals;
import com.obsatro.navui.sigtaskkit.internals.SignOnTokensInternals$ServiceAuthorisationRequestListener;
import com.obsatro.navui.sigtaskkit.managers.signontokens.SigServiceAuthorisationRequest;
import com.obsatro.navui.sigtaskkit.managers.signontokens.SigServiceAuthorisationRequest$SigSignOnAccessToken;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnAccessToken;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnTokensAuthorizationListener;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnTokensError;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Manages Service authorization using access token.
 */
public class SignOnTokensManagerImpl extends TaskKitManagerBase implements SignOnTokensInternals$ServiceAuthorisationRequestListener, SignOnTokensManager {

    /**
     * Shared by all instances. The static block lists what must exist before this manager is
     * built, and collectDependenciesAndRegister publishes that list.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess =
            new TaskKitManagerBase$ManagerDependencyAccess(SignOnTokensManager.class, SignOnTokensManagerImpl.class);

    static {
        dependencyAccess.addManagerDependency(SettingsManager.class);
        dependencyAccess.addInternalDependency(SignOnTokensInternals.class);
    }

    /**
     * Keyed by service provider name, so at most one request per service is pending, and a second
     * request for the same name replaces the first. ConcurrentHashMap rejects null keys, so a null
     * service name makes put or remove throw.
     */
    private final Map<String, com.obsatro.navui.sigtaskkit.managers.signontokens.SigServiceAuthorisationRequest> pendingRequests;
    /**
     * Copy-on-write set: adding the same listener twice keeps one entry. The notification loop
     * iterates a snapshot, so listeners added or removed during a callback do not affect that
     * round.
     */
    private final Set<SignOnTokensTask$SignOnTokensAuthorizationListener> authorizationListeners;
    private SignOnTokensInternals internals;

    public static void collectDependenciesAndRegister(TaskDependencies dependencies) {
        dependencyAccess.registerDependencies(dependencies);
    }

    /**
     * Creates a new SignOnTokensManager.
     * @param taskKitContext Provides access to other components.
     * @param observer Allows to notify the result of initialization.
     */
    public SignOnTokensManagerImpl(final SigTaskContext taskKitContext, final TaskKitManager$InitializationObserver observer) {
        super(taskKitContext, observer);
        pendingRequests = new ConcurrentHashMap<String, SigServiceAuthorisationRequest>();
        authorizationListeners = new CopyOnWriteArraySet<SignOnTokensTask$SignOnTokensAuthorizationListener>();
        // Must be set here because onInitialize registers this manager with it.
        internals = dependencyAccess.getInternal(taskKitContext, SignOnTokensInternals.class);
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.TaskKitManagerBase#onInitialize ()
     */
    @Override
    protected final void onInitialize() {
        internals.setServiceAuthorisationRequestListener(this);
        completeInitialization();
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.TaskKitManagerBase#onShutdown ()
     */
    @Override
    protected final void onShutdown() {
        // Unregistering first stops new requests from reaching listeners that are about to be
        // cleared.
        internals.removeServiceAuthorisationRequestListener(this);
        authorizationListeners.clear();
        completeShutdown();
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.TaskKitManagerBase#onNoMap()
     */
    @Override
    protected void onNoMap() {
        // Do nothing
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.TaskKitManagerBase#onMapActivated()
     */
    @Override
    protected final void onMapActivated() {
        completeInitialization();
    }

    @Override
    public List<SignOnTokensManager$ServiceAuthorisationRequest> getPendingServiceAuthorisationRequests() {
        // Returns a read-only snapshot copied from the map values, so later requests or answers do
        // not change a list already handed out. Order follows map iteration and is not sorted.
        return Collections.unmodifiableList(new ArrayList<SignOnTokensManager$ServiceAuthorisationRequest>(pendingRequests.values()));
    }

    @Override
    public void addSignOnTokensAuthorizationListener(final SignOnTokensTask$SignOnTokensAuthorizationListener listener) {
        authorizationListeners.add(listener);
    }

    @Override
    public void removeSignOnTokensAuthorizationListener(final SignOnTokensTask$SignOnTokensAuthorizationListener listener) {
        authorizationListeners.remove(listener);
    }

    @Override
    public void authorize(final String serviceName, final SignOnTokensTask$SignOnAccessToken accessToken, final SignOnTokensTask$SignOnTokensError errorCode) {
        SigServiceAuthorisationRequest pendingRequest = pendingRequests.remove(serviceName);
        // The pending entry is already removed at this point, but the internals are told only when
        // a token is present or the error is not NONE. For example, token null with error NONE
        // drops the request and sends nothing.
        if (accessToken != null || errorCode != SignOnTokensTask$SignOnTokensError.NONE) {
            // Without a pending request the id stays 0 and the marker text reads NOT_PENDING.
            short requestId = 0;
            String pending = ",NOT_PENDING)";
            if (pendingRequest != null) {
                requestId = pendingRequest.getRequestId();
                pending = ",PENDING)";
            }
            if (Log.messageSequenceChartEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("authorize(");
                sb.append(serviceName);
                sb.append(pending);
            }
            internals.authorize(requestId, serviceName, accessToken, errorCode);
        }
    }

    @Override
    public void revokeAuthorization(final String serviceName, SignOnTokensTask$SignOnAccessToken token) {
        // Dropping the pending request first means it no longer appears in
        // getPendingServiceAuthorisationRequests once revoked.
        pendingRequests.remove(serviceName);
        // without a token, revoke with an empty one for this service
        if (token == null) {
            token = new SigServiceAuthorisationRequest$SigSignOnAccessToken(serviceName, "", "");
        }
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("revokeAuthorization(");
            sb.append(serviceName);
            sb.append(")");
        }
        internals.revokeAuthorization(token);
    }

    @Override
    public void onServiceAuthorisationRequest(com.obsatro.navui.sigtaskkit.managers.signontokens.SigServiceAuthorisationRequest request) {
        // The request is stored before listeners are notified, so a listener that answers
        // synchronously from onAuthorizationRequest finds it still pending and authorize picks up
        // its request id.
        pendingRequests.put(request.getServiceProviderName(), request);
        for (SignOnTokensTask$SignOnTokensAuthorizationListener listener : authorizationListeners) {
            listener.onAuthorizationRequest(request.getServiceProviderName(), request.getSignOnToken());
        }
    }
}
