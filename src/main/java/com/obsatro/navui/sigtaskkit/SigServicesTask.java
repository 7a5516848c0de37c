/*
 * Relays services authentication events from an internals handler, and authorization and
 * subscription events from a services manager, to registered listeners, posting each notification
 * as a callback instead of calling the listener directly. initialize registers this task with both
 * sources. release unregisters it, passes each listener set to cancelCallbacks and clears the set.
 * The latest authentication and authorization states are cached under stateLock, so a listener
 * added after a change is posted the current state straight away. Login, logout and the
 * subscription queries are handed straight to the handler or manager, and their answers are not
 * cached here.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.internals.ServicesAuthenticationInternals;
import com.obsatro.navui.sigtaskkit.managers.ServicesManager;
import com.obsatro.navui.taskkit.liveservice.ServicesTask;
import com.obsatro.navui.taskkit.liveservice.SubscriptionDetails;
import com.obsatro.navui.util.Log;

import java.util.List;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$AuthenticationState;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$AuthorizationState;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$ServicesAuthenticationListener;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$ServicesAuthorizationListener;

/**
 * Signal task that forwards services authentication and authorization state to its listeners.
 */
public class SigServicesTask extends SigTask implements ServicesTask$ServicesAuthenticationListener, ServicesTask$ServicesAuthorizationListener, ServicesTask {

    /**
     * Each notification for these listeners is built with this set as its callback reference, and
     * release hands the set to cancelCallbacks before clearing it.
     */
    private final ListenerSet<ServicesTask$ServicesAuthenticationListener> authenticationListeners = new ListenerSet<ServicesTask$ServicesAuthenticationListener>();
    private final ServicesAuthenticationInternals authenticationInternals;
    private final ServicesManager servicesManager;
    /**
     * Guards both cached states, both add paths and both state-change broadcasts, so adding a
     * listener and broadcasting a change cannot interleave. A new listener gets either the cached
     * state followed by the broadcast, or only the new state.
     */
    private final Object stateLock = new Object();
    /**
     * Null until the first onAuthenticationStateChange; while it is null, a newly added
     * authentication listener gets no initial callback.
     */
    private ServicesTask$AuthenticationState authenticationState;
    private final ListenerSet<ServicesTask$ServicesAuthorizationListener> authorizationListeners = new ListenerSet<ServicesTask$ServicesAuthorizationListener>();
    /**
     * Null until the first onAuthorizationStateChange; while it is null, a newly added
     * authorization listener gets no initial callback.
     */
    private ServicesTask$AuthorizationState authorizationState;

    @Override
    protected final String getMscTagPrefix() {
        // Combined by SigTask.getMSCTag with the hash code or a task name to form this task's
        // logging tag.
        return "TaskKit.Task.ServicesAuthenticationTask";
    }

    public SigServicesTask(SigTaskContext context) {
        super(context);
        // The handler comes from the context's internals provider and the manager from the context
        // itself; both must exist before initialize registers this task with them.
        authenticationInternals = context.getInternalsProvider().getInternalHandler(ServicesAuthenticationInternals.class);
        servicesManager = context.getManager(ServicesManager.class);
    }

    @Override
    void initialize() {
        // Until this registration runs, no state change reaches this task and both cached states
        // stay null.
        authenticationInternals.addServicesAuthenticationListener(this);
        servicesManager.addServicesAuthorizationListener(this);
    }

    @Override
    public void login(String emailAddress, String password) {
        authenticationInternals.servicesAuthLogin(emailAddress, password);
    }

    @Override
    public void logout() {
        authenticationInternals.servicesAuthLogout();
    }

    @Override
    public void addAuthenticationListener(ServicesTask$ServicesAuthenticationListener listener) {
        // The lock keeps the add and the replay of the cached state atomic with respect to
        // onAuthenticationStateChange.
        synchronized (stateLock) {
            authenticationListeners.addListener(listener);
            if (authenticationState != null) {
                postCallback(new SigServicesTask.ServicesAuthenticationNotification(listener, authenticationState, authenticationListeners));
            }
        }
    }

    @Override
    public void removeAuthenticationListener(ServicesTask$ServicesAuthenticationListener listener) {
        // postCallback posts each notification with its listener as the token, so cancelling by
        // listener drops notifications already queued for it but not yet run.
        authenticationListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public void onAuthenticationStateChange(ServicesTask$AuthenticationState state) {
        if (Log.debugEnabled) {
            Log.d("SigServiceAuthenticationControlTask", "AuthenticationState = " + state);
        }
        synchronized (stateLock) {
            // The state is cached before the fan-out, so a listener added after this point is
            // replayed this value.
            authenticationState = state;
            // One callback is posted per listener present now, each carrying this state value.
            for (ServicesTask$ServicesAuthenticationListener listener : authenticationListeners) {
                postCallback(new SigServicesTask.ServicesAuthenticationNotification(listener, state, authenticationListeners));
            }
        }
    }

    @Override
    public boolean isServiceAuthenticated() {
        // Asks the handler directly rather than reading the cached authenticationState.
        return authenticationInternals.isServicesAuthenticated();
    }

    @Override
    public void release() {
        super.release();
        // Unregistering from both sources before clearing the sets keeps new notifications from
        // being posted while the sets are emptied.
        servicesManager.removeServicesAuthorizationListener(this);
        cancelCallbacks(authorizationListeners);
        authorizationListeners.clear();
        authenticationInternals.removeServicesAuthenticationListener(this);
        cancelCallbacks(authenticationListeners);
        authenticationListeners.clear();
    }

    /**
     * @see com.obsatro.navui.taskkit.liveservice.ServicesTask#addAuthorizationListener(ServicesAuthorizationListener)
     */
    @Override
    public void addAuthorizationListener(ServicesTask$ServicesAuthorizationListener listener) {
        synchronized (stateLock) {
            authorizationListeners.addListener(listener);
            if (authorizationState != null) {
                // Replays the last authorization state to the new listener only, under the same
                // lock as the broadcast.
                postCallback(new SigServicesTask.ServicesAuthorizationNotification(listener, authorizationState, authorizationListeners));
            }
        }
    }

    /**
     * @see com.obsatro.navui.taskkit.liveservice.ServicesTask#removeAuthorizationListener(ServicesAuthorizationListener)
     */
    @Override
    public void removeAuthorizationListener(ServicesTask$ServicesAuthorizationListener listener) {
        authorizationListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    /**
     * @see com.obsatro.navui.taskkit.liveservice.ServicesTask.ServicesAuthorizationListener#onAuthorizationStateChange(com.obsatro.navui.taskkit.liveservice.ServicesTask.AuthorizationState)
     */
    @Override
    public void onAuthorizationStateChange(ServicesTask$AuthorizationState state) {
        synchronized (stateLock) {
            authorizationState = state;
            for (ServicesTask$ServicesAuthorizationListener listener : authorizationListeners) {
                // Under the lock the field has just been set to state, so each listener receives
                // the value from this call.
                postCallback(new SigServicesTask.ServicesAuthorizationNotification(listener, authorizationState, authorizationListeners));
            }
        }

    }

    /**
     * @see com.obsatro.navui.sigtaskkit.managers.ServicesManager#getSubscriptionInfo()
     */
    @Override
    public void getSubscriptionInfo() {
        servicesManager.getSubscriptionInfo();
    }

    /**
     * @see com.obsatro.navui.sigtaskkit.managers.ServicesManager#getAssociationSubscriptionInfo(java.lang.String)
     */
    @Override
    public void getAssociationSubscriptionInfo(String associationId) {
        servicesManager.getAssociationSubscriptionInfo(associationId);
    }

    /**
     * @see com.obsatro.navui.sigtaskkit.managers.ServicesManager#invalidate()
     */
    @Override
    public void invalidate() {
        servicesManager.invalidate();
    }

    /**
     * @see com.obsatro.navui.taskkit.liveservice.ServicesTask#isServicesAuthorizationComplete()
     */
    @Override
    public boolean isServicesAuthorizationComplete() {
        return servicesManager.isServicesAuthorizationComplete();
    }

    /**
     * @see com.obsatro.navui.sigtaskkit.managers.ServicesManager#getSubscriptionList()
     */
    @Override
    public List<SubscriptionDetails> getSubscriptionList() {
        return servicesManager.getSubscriptionList();
    }

    /**
     * @see com.obsatro.navui.taskkit.liveservice.ServicesTask#isValidSubscription(com.obsatro.navui.taskkit.liveservice.SubscriptionDetails)
     */
    @Override
    public boolean isValidSubscription(SubscriptionDetails subsInfo) {
        return servicesManager.isValidSubscription(subsInfo);
    }

    /**
     * Subscription details are neither cached nor guarded by stateLock, so a listener added
     * afterwards does not receive them.
     */
    @Override
    public void onSubscriptionDetails(final List<SubscriptionDetails> subscriptionList) {
        for (final ServicesTask$ServicesAuthorizationListener listener : authorizationListeners) {
            // The anonymous callback captures this listener and this list, so each run delivers
            // the list passed to this call.
            postCallback(new ListenerSet$Callback<ServicesTask$ServicesAuthorizationListener>(authorizationListeners, listener) {
                @Override
                public void doRun() {
                    listener.onSubscriptionDetails(subscriptionList);
                }
            });
        }
    }

    /**
     * Freezes the listener and the state at posting time, so a later change does not alter what
     * this queued notification delivers.
     */
    private static final class ServicesAuthenticationNotification extends ListenerSet$Callback<ServicesTask$ServicesAuthenticationListener> {
        private final ServicesTask$AuthenticationState authenticationState;
        private final ServicesTask$ServicesAuthenticationListener listener;

        ServicesAuthenticationNotification(ServicesTask$ServicesAuthenticationListener listener, ServicesTask$AuthenticationState authenticationState, ListenerSet<ServicesTask$ServicesAuthenticationListener> callbackReference) {
            super(callbackReference, listener);
            this.listener = listener;
            this.authenticationState = authenticationState;
        }

        @Override
        public final void doRun() {
            // Runs when the system adaptation's queue executes the posted callback, not on the
            // thread that reported the change.
            listener.onAuthenticationStateChange(authenticationState);
        }
    }

    /**
     * Freezes the listener and the authorization state at posting time for delivery when the queue
     * runs it.
     */
    private static final class ServicesAuthorizationNotification extends ListenerSet$Callback<ServicesTask$ServicesAuthorizationListener> {
        private final ServicesTask$AuthorizationState authorizationState;
        private final ServicesTask$ServicesAuthorizationListener listener;

        ServicesAuthorizationNotification(ServicesTask$ServicesAuthorizationListener listener, ServicesTask$AuthorizationState authorizationState, ListenerSet<ServicesTask$ServicesAuthorizationListener> callbackReference) {
            super(callbackReference, listener);
            this.listener = listener;
            this.authorizationState = authorizationState;
        }

        @Override
        public final void doRun() {
            listener.onAuthorizationStateChange(authorizationState);
        }
    }

}
