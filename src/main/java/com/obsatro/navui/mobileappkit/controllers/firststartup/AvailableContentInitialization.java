/*
 * Runs the first-startup check for available map content. It issues one request through the
 * content context and reports the request's outcome to the listener as OK, API_DEPRECATED or
 * INITIALIZATION_ERROR. requestSessionId holds the open request's session and is cleared when the
 * request finishes, fails, is cancelled or is handed over on save. After each error a delayed UI
 * callback issues the request again, waiting a time taken in turn from a fixed table. load and
 * save carry the session across a Bundle, and cancel tears down both the session and any pending
 * retry.
 */
package com.obsatro.navui.mobileappkit.controllers.firststartup;

import android.content.Context;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.controller.firststartup.Initialization;
import com.obsatro.navui.appkit.controller.firststartup.InitializationListener;
import com.obsatro.navui.appkit.controller.firststartup.InitializationListener$Status;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobileappkit.util.ContentRequestsUtils;
import com.obsatro.navui.mobileappkit.util.DelayedUICallback;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;
import java.util.List;

/**
 * Initialization for finding available content on first startup.
 */
public class AvailableContentInitialization implements Initialization,
        ContentContext.RequestListener<List<Content>, GenericRequestError>,
        DelayedUICallback.DelayedUICallbackListener {

    /**
     * Wait in ms before each retry: 5 s, 10 s, 1 min, 5 min, then 10 min, after which the sequence
     * starts over.
     */
    private static final int[] RETRY_DELAYS_MS = { 5 * 1000, 10 * 1000, 60 * 1000, 5 * 60 * 1000, 10 * 60 * 1000, };

    /**
     * Id given to DelayedUICallback and matched in onDelayedUICallback to pick the retry runnable.
     */
    private static final int INITIALIZATION_RETRY = 1;

    private final ContentContext contentContext;

    private final Context context;

    private DelayedUICallback delayedCallback;

    /**
     * Absent means no request is open; present holds the session id that cancel and save act on.
     */
    Optional<Long> requestSessionId = Optional.absent();

    /**
     * Index of the next retry delay. It is not reset by onDone, so after a success a later error
     * continues from where the sequence stopped.
     */
    private int retryIndex = 0;

    private InitializationListener listener;

    public AvailableContentInitialization(final Context _context,
            final ContentContext _contentContext, final InitializationListener _listener) {
        contentContext = _contentContext;
        context = _context;
        listener = _listener;
    }

    @Override
    public void start() {
        // Skips a second request when a session is already held, for example one re-attached by
        // load; INITIALIZING is reported either way.
        if (!requestSessionId.isPresent()) {
            requestSessionId = requestAvailableContent();
        }

        notifyStatus(InitializationListener$Status.INITIALIZING);
    }

    final Optional<Long> requestAvailableContent() {
        return Optional.of(contentContext.getAvailableContent(EnumSet.of(Content.Type.MAP), this));
    }

    @Override
    public void cancel() {
        clearDelayedCallback();

        // Only an open session is torn down. Clearing the id lets a later start() issue a fresh
        // request.
        if (requestSessionId.isPresent()) {
            final Long sessionId = requestSessionId.get();
            contentContext.detachFromSession(sessionId, this);
            contentContext.cancelSession(sessionId);
            requestSessionId = Optional.absent();
        }
    }

    private void clearDelayedCallback() {
        if (delayedCallback != null) {
            delayedCallback.clear();
            delayedCallback = null;
        }
    }

    @Override
    public void load(final Bundle in) {
        // Replaces the held id with whatever the preserver returns for the saved state.
        requestSessionId = ContentRequestsUtils.RequestPreserver.attachToSession(
                contentContext, this, in);
    }

    @Override
    public void save(final Bundle out) {
        // Hands the session over to the Bundle and clears the id, so a following cancel does not
        // cancel the session that was saved.
        if (requestSessionId.isPresent()) {
            ContentRequestsUtils.RequestPreserver.detachFromSession(
                    contentContext, requestSessionId.get(), this, out);
            requestSessionId = Optional.absent();
        }
    }

    @Override
    public void onDone(final List<Content> maps) {
        notifyStatus(InitializationListener$Status.OK);
        requestSessionId = Optional.absent();
    }

    @Override
    public void onError(final ContentContext.RequestListener.ResponseError<GenericRequestError> error) {
        if (Log.debugEnabled) {
            new StringBuilder("onError() ").append(error.getErrorType());
        }

        // Only the reported status differs between the two cases; both go on to schedule a retry.
        if (GenericRequestError.API_DEPRECATED.equals(error.getErrorType())) {
            notifyStatus(InitializationListener$Status.API_DEPRECATED);
        } else {
            notifyStatus(InitializationListener$Status.INITIALIZATION_ERROR);
        }

        requestSessionId = Optional.absent();

        // Schedule a retry, cycling through the retry delays
        clearDelayedCallback();
        // The earlier clear leaves at most one retry pending.
        delayedCallback = new DelayedUICallback(context, INITIALIZATION_RETRY, this);
        delayedCallback.executeAfter(RETRY_DELAYS_MS[retryIndex]);
        // Worked example: at index 4 this error waits 10 min, the index becomes 5 and wraps to 0,
        // so the next error waits 5 s.
        retryIndex++;
        if (retryIndex >= RETRY_DELAYS_MS.length) {
            retryIndex = 0;
        }
    }

    @Override
    public void onProgress(final float percent) {
    }

    @Override
    public void onCancel() {
        // Clears the id without reporting a status or scheduling a retry.
        requestSessionId = Optional.absent();
    }

    @Override
    public Runnable onDelayedUICallback(final int id) {
        // Any id other than INITIALIZATION_RETRY yields null.
        switch (id) {
        case INITIALIZATION_RETRY:
            return new Runnable() {
                @Override
                public void run() {
                    // Overwrites the id with a new request without checking for an open one, then
                    // reports INITIALIZING again.
                    requestSessionId = requestAvailableContent();
                    notifyStatus(InitializationListener$Status.INITIALIZING);

                    if (Log.debugEnabled) {
                        new StringBuilder("onDelayedUICallback() mContentRequestSessionId = ")
                                .append(requestSessionId.get());
                    }
                }
            };
        default:
            return null;
        }
    }

    final void notifyStatus(final InitializationListener$Status status) {
        listener.setStatus(status);
    }
}
