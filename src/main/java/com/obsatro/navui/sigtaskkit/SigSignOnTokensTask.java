/*
 * Passes sign-on token authorization requests from the sign-on tokens manager to an application
 * listener, and forwards that listener's authorize and revoke decisions back to the manager.
 * setSignOnTokensAuthorizationListener replaces any earlier listener and then replays each request
 * the manager still reports as pending, so a listener set late still sees requests that are
 * outstanding. Live requests arrive through onAuthorizationRequest and are posted to the listener
 * as callbacks. initialize registers this task with the manager, and release unregisters it,
 * passes the set to cancelCallbacks and clears it. Logging happens only when both the task's MSC
 * logging and info logging are on.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.SignOnTokensManager;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask;
import com.obsatro.navui.util.Log;

import java.util.List;
import com.obsatro.navui.sigtaskkit.managers.SignOnTokensManager$ServiceAuthorisationRequest;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnAccessToken;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnTokensAuthorizationListener;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnTokensError;

public class SigSignOnTokensTask extends SigTask implements SignOnTokensTask, SignOnTokensTask$SignOnTokensAuthorizationListener {

    private final SignOnTokensManager signOnTokensManager;
    /**
     * Only setSignOnTokensAuthorizationListener adds to this set, and it clears the set first, so
     * the set holds at most one listener.
     */
    private final ListenerSet<SignOnTokensTask$SignOnTokensAuthorizationListener> authorizationListeners = new ListenerSet<SignOnTokensTask$SignOnTokensAuthorizationListener>();

    /**
     * Creates an instance of the sign-on tokens task.
     * 
     * @param context The task context providing the sign-on tokens manager.
     */
    public SigSignOnTokensTask(SigTaskContext context) {
        super(context);
        signOnTokensManager = context.getManager(SignOnTokensManager.class);
    }

    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.SigSignOnTokensTask";
    }

    @Override
    void initialize() {
        // Live requests reach this task only after this registration; requests raised before it
        // are picked up through the pending list when a listener is set.
        signOnTokensManager.addSignOnTokensAuthorizationListener(this);
    }

    /**
     * @see com.obsatro.navui.sigtaskkit.SigTask#release()
     */
    @Override
    public void release() {
        super.release();
        // Unregistering before clearing keeps a late request from being posted into the set as it
        // is emptied.
        signOnTokensManager.removeSignOnTokensAuthorizationListener(this);
        cancelCallbacks(authorizationListeners);
        authorizationListeners.clear();
    }

    /**
     * @see com.obsatro.navui.taskkit.liveservice.SignOnTokensTask#setSignOnTokensAuthorizationListener(com.obsatro.navui.taskkit.liveservice.SignOnTokensTask.SignOnTokensAuthorizationListener)
     */
    @Override
    public void setSignOnTokensAuthorizationListener(SignOnTokensTask$SignOnTokensAuthorizationListener listener) {
        cancelCallbacks(authorizationListeners);
        // Clearing first makes the new listener replace any earlier one instead of joining it.
        authorizationListeners.clear();
        // The pending list is read before the listener is added. Each request in it becomes one
        // callback in list order, so two pending requests mean two callbacks; an empty list posts
        // nothing.
        List<SignOnTokensManager$ServiceAuthorisationRequest> requests = signOnTokensManager.getPendingServiceAuthorisationRequests();
        authorizationListeners.addListener(listener);
        for (SignOnTokensManager$ServiceAuthorisationRequest request : requests) {
            postCallback(new SignOnTokensRequestNotification(listener, request.getServiceProviderName(), request.getSignOnToken(), authorizationListeners));
        }
    }

    /**
     * @see com.obsatro.navui.taskkit.liveservice.SignOnTokensTask#removeSignOnTokensAuthorizationListener(com.obsatro.navui.taskkit.liveservice.SignOnTokensTask.SignOnTokensAuthorizationListener)
     */
    @Override
    public void removeSignOnTokensAuthorizationListener(SignOnTokensTask$SignOnTokensAuthorizationListener listener) {
        authorizationListeners.removeListener(listener);
        // Each notification is posted with its listener as the token, so this drops callbacks
        // already queued for the removed listener.
        cancelCallbacks(listener);
    }

    /**
     * @see com.obsatro.navui.taskkit.liveservice.SignOnTokensTask.SignOnTokensAuthorizationListener#onAuthorizationRequest(String,
     *      com.obsatro.navui.taskkit.liveservice.SignOnTokensTask.SignOnAccessToken)
     */
    @Override
    public void onAuthorizationRequest(String serviceProviderName, SignOnTokensTask$SignOnAccessToken signOnToken) {
        // Only the service provider name is written to the log; the token itself is never logged.
        if (mscLoggingEnabled && Log.infoEnabled)
            Log.i(getMSCTag(), "onAuthorizationRequest(" + serviceProviderName + ")");
        notifyAuthorizationRequest(serviceProviderName, signOnToken);
    }

    /**
     * @see com.obsatro.navui.taskkit.liveservice.SignOnTokensTask#authorize(String, com.obsatro.navui.taskkit.liveservice.SignOnTokensTask.SignOnAccessToken,
     *      com.obsatro.navui.taskkit.liveservice.SignOnTokensTask.SignOnTokensError)
     */
    @Override
    public void authorize(String serviceProviderName, SignOnTokensTask$SignOnAccessToken signOnToken, SignOnTokensTask$SignOnTokensError errorStatus) {
        if (mscLoggingEnabled && Log.infoEnabled)
            Log.i(getMSCTag(), "authorize(" + serviceProviderName + ")");
        // The error status is forwarded unchanged with the provider name and token.
        signOnTokensManager.authorize(serviceProviderName, signOnToken, errorStatus);
    }

    /**
     * @see com.obsatro.navui.taskkit.liveservice.SignOnTokensTask#revokeAuthorization(String,
     *      com.obsatro.navui.taskkit.liveservice.SignOnTokensTask.SignOnAccessToken)
     */
    @Override
    public void revokeAuthorization(String serviceProviderName, SignOnTokensTask$SignOnAccessToken signOnToken) {
        if (mscLoggingEnabled && Log.infoEnabled)
            Log.i(getMSCTag(), "revokeAuthorization(" + serviceProviderName + ")");
        // Forwarded to the manager as is; no listener is told of the revocation from here.
        signOnTokensManager.revokeAuthorization(serviceProviderName, signOnToken);
    }

    /**
     * Sends an authorization request notification to every registered listener.
     * 
     * @param serviceProviderName The name of the requesting service provider.
     * @param signOnToken The sign-on token of the request.
     */
    private void notifyAuthorizationRequest(String serviceProviderName, SignOnTokensTask$SignOnAccessToken signOnToken) {
        // With no listener set, nothing is posted; such a request reaches a later listener only if
        // the manager still lists it as pending when that listener is set.
        for (SignOnTokensTask$SignOnTokensAuthorizationListener listener : authorizationListeners) {
            postCallback(new SignOnTokensRequestNotification(listener, serviceProviderName, signOnToken, authorizationListeners));
        }

    }

    /**
     * Captures the provider name and token at posting time, so the queued callback delivers
     * exactly the request that produced it.
     */
    private static final class SignOnTokensRequestNotification extends ListenerSet$Callback<SignOnTokensTask$SignOnTokensAuthorizationListener> {
        private final String serviceProviderName;
        private final SignOnTokensTask$SignOnAccessToken signOnToken;
        private final SignOnTokensTask$SignOnTokensAuthorizationListener listener;

        SignOnTokensRequestNotification(SignOnTokensTask$SignOnTokensAuthorizationListener listener, String serviceProviderName, SignOnTokensTask$SignOnAccessToken signOnToken, ListenerSet<SignOnTokensTask$SignOnTokensAuthorizationListener> callbackReference) {
            super(callbackReference, listener);
            this.listener = listener;
            this.serviceProviderName = serviceProviderName;
            this.signOnToken = signOnToken;
        }

        @Override
        public final void doRun() {
            listener.onAuthorizationRequest(serviceProviderName, signOnToken);
        }
    }

}
