/*
 * Decides when a connection attempt should start and passes that decision to a
 * ConnectionPolicy.Listener. A request schedules an immediate attempt; each error raises a retry
 * count that picks a longer delay from a fixed table, while success or a new request resets it. A
 * connectivity model listener restarts the sequence once the device is connected again after an
 * error. All timing goes through one Handler and one runnable, and connectPending stops a second
 * onConnect until an outcome is reported. Losing the content context cancels everything and
 * releases the connectivity observable.
 */
package com.obsatro.navui.mobilecontentkit.federatedauth.impl.connectionpolicies;

import android.os.Handler;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.ObservableContext.ContextStateListener;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemConnectivityObservable;
import com.obsatro.navui.systemport.SystemConnectivityObservable$Attributes;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;

/**
 * Connect once on first request and indefinitely with incremental backoff
 */
public class BackoffPolicy implements ContextStateListener, Model.ModelChangedListener, ConnectionPolicy {

    /**
     * Delay chosen by retry count: 0 for the first attempt, then 30 s, 60 s, 90 s, 120 s and 300
     * s, the last reused for every later retry.
     */
    private static final int[] retryDelaysMs = { 0, 30000, 60000, 90000, 120000, 300000 };
    private final Handler handler;
    private final RequestConnectionRunnable requestConnectionRunnable = new RequestConnectionRunnable(this);
    private final EnumSet<GenericRequestError> retryableErrors = EnumSet.of(
            GenericRequestError.INTERNAL_ERROR,
            GenericRequestError.NO_INTERNET_CONNECTION,
            GenericRequestError.LOCAL_TIME_INVALID);
    private ContentContext contentContext;
    private SystemContext systemContext;
    private int retryCount = 0;
    private Optional<GenericRequestError> lastError;
    private boolean modelListenerRegistered = false;
    private SystemConnectivityObservable connectivityObservable;
    private Model<SystemConnectivityObservable$Attributes> connectivityModel;

    ConnectionPolicy.Listener listener;

    /**
     * True from onConnect until onSuccess, onError or onCancel reports the outcome.
     */
    boolean connectPending = false;

    /**
     * constructor
     * @param contentContext for registering context listener
     * @param systemContext to access connectivity model
     * @param handler to schedule connection requests
     */
    private BackoffPolicy(ContentContext contentContext, SystemContext systemContext, Handler handler) {
        this.contentContext = contentContext;
        this.systemContext = systemContext;
        this.handler = handler;
        lastError = Optional.absent();
        // Registers for context lifecycle so onContextLost can tear down timers and listeners.
        this.contentContext.addContextStateListener(this);
        connectivityObservable = this.systemContext.getSystemObservable(SystemConnectivityObservable.class);
        connectivityModel = connectivityObservable.getModel();
    }

    public BackoffPolicy(ContentContext contentContext, SystemContext systemContext){
        // A Handler created with no arguments uses the current thread's Looper, so this
        // constructor must run on a thread that has one.
        this(contentContext, systemContext, new Handler());
    }

    @Override
    public void setListener(ConnectionPolicy.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onRequest() {
        // Clears earlier backoff so the new request starts at index 0, a zero delay.
        resetBackoff();
        scheduleRequest();
        if(connectivityModel!=null) {
            if(!modelListenerRegistered){
                // Added at most once, guarded by the flag, until success or context loss removes
                // it.
                connectivityModel.addModelChangedListener(SystemConnectivityObservable$Attributes.CONNECTED, this);
                modelListenerRegistered = true;
            }
        }
    }

    @Override
    public void onSuccess() {
        unregisterConnectivityListener();
        connectPending = false;
        resetBackoff();
    }

    private void resetBackoff(){
        cancelScheduledRequest();
        retryCount = 0;
        lastError = Optional.absent();
    }

    private void cancelScheduledRequest(){
        handler.removeCallbacks(requestConnectionRunnable);
    }

    @Override
    public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> responseError) {
        connectPending = false;
        lastError = Optional.of(responseError.getErrorType());
        // Capped at the table length; for example after three errors retryCount is 3 and
        // scheduleRequest waits 90000 ms, and from the sixth error on it stays at 6 and the index
        // is held at 5.
        retryCount = Math.min(retryDelaysMs.length, retryCount + 1);

        if(retryableErrors.contains(responseError.getErrorType())){
            scheduleRequest();
        } else {
            // A non-retryable error stops automatic retries, but lastError is still set, so a
            // later connectivity change can restart attempts.
            cancelScheduledRequest();
        }

    }

    @Override
    public void onCancel() {
        connectPending = false;
        // Retries with the current count and does not increase it, so a cancel does not lengthen
        // the delay.
        scheduleRequest();
    }

    private void scheduleRequest(){
        final int currentRetryIndex = Math.min(retryCount, retryDelaysMs.length - 1);
        if (Log.debugEnabled) {
            new StringBuilder("doRequest with delay in msec: ").append(retryDelaysMs[currentRetryIndex]);
        }
        // Posts without removing earlier posts, so several may be queued; connectPending lets only
        // the first reach onConnect until an outcome is reported.
        handler.postDelayed(requestConnectionRunnable, retryDelaysMs[currentRetryIndex]);
    }

    @Override
    public void onContextReady() {
    }

    @Override
    public void onContextLost() {
        resetBackoff();
        contentContext.removeContextStateListener(this);
        unregisterConnectivityListener();
        connectivityModel = null;
        // After this, connectivityModel is null, so onRequest and onModelChanged no longer touch
        // connectivity.
        connectivityObservable.release();
    }

    private void unregisterConnectivityListener() {
        if(connectivityModel!=null) {
            if(modelListenerRegistered) {
                connectivityModel.removeModelChangedListener(SystemConnectivityObservable$Attributes.CONNECTED, this);
                modelListenerRegistered = false;
            }
        }
    }

    @Override
    public void onModelChanged() {
        if(connectivityModel !=null){
            final boolean isConnected = connectivityModel.getBoolean(SystemConnectivityObservable$Attributes.CONNECTED);
            // Restarts only after an error has been recorded and no attempt is in flight, then
            // tries at once with zero delay.
            if(isConnected && !connectPending && lastError.isPresent()) {
                resetBackoff();
                scheduleRequest();
            }
        }
    }

    /**
     * Static class holding an explicit reference, so the handler queue keeps the policy alive only
     * while a post is pending.
     */
    private static class RequestConnectionRunnable implements Runnable {
        final BackoffPolicy policy;

        private RequestConnectionRunnable(BackoffPolicy policy) {
            this.policy = policy;
        }

        @Override
        public void run() {
            if(!policy.connectPending) {
                policy.connectPending = true;
                // The listener must be set through setListener before the first scheduled run.
                policy.listener.onConnect();
            }
        }
    }
}
