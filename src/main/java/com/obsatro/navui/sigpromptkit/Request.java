/*
 * Abstract base for one prompt request that gets audio focus from a system audio policy and reacts
 * to focus events through a small state machine. requestAudioFocus fetches a facade from the pool
 * and asks for the source change, while receiveEvent later moves the state and calls the abstract
 * hooks subclasses implement. Subclasses report playback start and finish, so that on focus loss
 * the request waits up to about a second for audio to end before surrendering focus.
 * requestAudioFocus, receiveEvent, releaseFocus and cancel synchronize on the instance, while the
 * playback flag uses its own playbackLock, so playbackFinished can still run while a focus-loss
 * handler holds the instance monitor and waits.
 */
package com.obsatro.navui.sigpromptkit;

import android.os.SystemClock;

import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes$DeniedBehaviour;
import com.obsatro.navui.promptport.SystemAudioPolicy;
import com.obsatro.navui.promptport.SystemAudioPolicy.AudioClientCallback.CallbackEvent;
import com.obsatro.navui.promptport.SystemAudioPolicy.AudioClientCallback.Result;
import com.obsatro.navui.promptport.SystemAudioPolicy.SystemAudioSourceTypes;
import com.obsatro.navui.promptport.SystemAudioPolicyFacade;
import com.obsatro.navui.promptport.SystemAudioPolicyPool;
import com.obsatro.navui.util.Log;

import java.util.UUID;

public abstract class Request implements SystemAudioPolicy.AudioClientCallback {
    protected final UUID requestId;

    protected final AudioPolicy$AudioSourceTypes audioSourceType;

    /**
     * When false, requestAudioFocus grants at once without the pool, and releaseFocus does
     * nothing.
     */
    protected boolean requiresFocus;
    /**
     * Set by the first transient loss that enters EXPIRING; after that, any later transient loss
     * is handled as a full loss, so that path runs at most once per request.
     */
    protected boolean hasExpired;
    protected Request$RequestState state;
    /**
     * Guarded by playbackLock, never by the instance monitor, so playback threads are not blocked
     * by a focus handler that is waiting.
     */
    protected boolean playbackActive;
    protected final Object playbackLock;
    /**
     * Set in requestAudioFocus and cleared by releaseFocus, which makes surrendering focus happen
     * once per acquired facade.
     */
    protected SystemAudioPolicyFacade audioPolicy;

    public Request(UUID requestId, AudioPolicy$AudioSourceTypes audioSourceType, boolean requiresFocus) {
        this.requestId = requestId;
        this.audioSourceType = audioSourceType;
        this.requiresFocus = requiresFocus;
        hasExpired = false;
        state = Request$RequestState.CREATED;
        playbackLock = new Object();
    }

    /**
     * Only a request still in CREATED with a facade from the pool moves to REQUESTING_FOCUS and
     * waits for receiveEvent; a null pool, a null facade or any other state ends in FOCUS_DENIED
     * with onFocusDenied called synchronously, so calling this a second time denies the request.
     */
    public synchronized void requestAudioFocus(final SystemAudioPolicyPool pool) {
        boolean requestingFocus = false;
        if (requiresFocus) {
            if (pool != null) {
                // Passing this as the callback is what routes later focus events to receiveEvent.
                audioPolicy = pool.getSystemAudioPolicy(audioSourceType.convertToSystemAudioSourceType(), this);
                if (audioPolicy != null) {
                    if (state == Request$RequestState.CREATED) {
                        requestingFocus = true;
                        state = Request$RequestState.REQUESTING_FOCUS;
                        final AudioPolicy$AudioSourceTypes$DeniedBehaviour deniedBehaviour = audioSourceType.getDeniedBehaviour();
                        // WaitTillAvailable and WaitAndExpire use the overload taking true; Ignore
                        // and any other value use the plain overload.
                        switch (deniedBehaviour) {
                            case Ignore:
                                audioPolicy.requestChangeSource();
                                break;
                            case WaitTillAvailable:
                            case WaitAndExpire:
                                audioPolicy.requestChangeSource(true);
                                break;
                            default:
                                audioPolicy.requestChangeSource();
                                break;
                        }
                    }
                }
            }
            if (!requestingFocus) {
                state = Request$RequestState.FOCUS_DENIED;
                onFocusDenied();
            }
        } else {
            // No focus needed: gained at once, and audioPolicy stays null so releaseFocus is a
            // no-op.
            state = Request$RequestState.FOCUS_GAINED;
            onFocusGained();
        }
    }

    @Override
    public synchronized void receiveEvent(final SystemAudioPolicy.SystemAudioSourceTypes type,
                                          final SystemAudioPolicy.AudioClientCallback.CallbackEvent event,
                                          final SystemAudioPolicy.AudioClientCallback.Result result) {
        if (Log.entryEnabled) {
            new StringBuilder("Audio focus event received. type: ").append(type).append(" event: ")
                    .append(event.name()).append(" result: ").append(result.name());
        }
        // A focus gain is read against the current state; the loss events go to handlers that act
        // only in FOCUS_GAINED.
        switch (event) {
            case FOCUS_GAIN:
                switch (state) {
                    case REQUESTING_FOCUS:
                        switch (result) {
                            case REQUEST_GRANTED:
                                state = Request$RequestState.FOCUS_GAINED;
                                onFocusGained();
                                break;
                            case REQUEST_DENIED:
                                // A denial follows the source type's behaviour: Ignore gives up,
                                // WaitTillAvailable stays in REQUESTING_FOCUS for a later grant,
                                // and WaitAndExpire enters EXPIRING.
                                switch (audioSourceType.getDeniedBehaviour()) {
                                    case Ignore:
                                        state = Request$RequestState.FOCUS_DENIED;
                                        onFocusDenied();
                                        break;
                                    case WaitTillAvailable:
                                        state = Request$RequestState.REQUESTING_FOCUS;
                                        break;
                                    case WaitAndExpire:
                                        state = Request$RequestState.EXPIRING;
                                        onExpiring();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    // A grant while EXPIRING ends the expiry first, then reports the gain; another
                    // denial leaves the state as it is.
                    case EXPIRING:
                        switch (result) {
                            case REQUEST_GRANTED:
                                state = Request$RequestState.FOCUS_GAINED;
                                onExpiryEnded();
                                onFocusGained();
                                break;
                            default:
                                break;
                        }
                        break;
                    // A grant that arrives after cancel is reported as denied and handed straight
                    // back to the policy.
                    case CANCELLED:
                        onFocusDenied();
                        releaseFocus();
                        break;
                    default:
                        if (Log.errorEnabled) {
                            new StringBuilder("Incorrect state transition. Focus gain received while in state: ")
                                    .append(state);
                        }
                        break;
                }
                break;
            // Both transient variants take the same path; ducking is not treated differently.
            case FOCUS_LOSS_TRANSIENT_MAY_DUCK:
                handleTransientFocusLoss();
                break;
            case FOCUS_LOSS_TRANSIENT:
                handleTransientFocusLoss();
                break;
            case FOCUS_LOSS:
                handleFocusLoss();
                break;
            default:
                if (Log.errorEnabled) {
                    new StringBuilder("Unknown callback event: ").append(event);
                }
                break;
        }
    }

    /**
     * Order matters: state and onFocusLost first, then the bounded wait so audio already playing
     * can finish, and only then the focus release.
     */
    private void handleFocusLoss() {
        // should really never get here if we're not in the FOCUS_GAINED state.
        switch (state) {
            case FOCUS_GAINED:
                state = Request$RequestState.FOCUS_DENIED;
                onFocusLost();
                waitForPlaybackFinish();
                releaseFocus();
                break;
            default:
                if (Log.errorEnabled) {
                    new StringBuilder("Incorrect state transition. Focus loss received while in state: ").append(state);
                }
                break;
        }
    }

    private void handleTransientFocusLoss() {
        // should really never get here if we're not in the FOCUS_GAINED state.
        switch (state) {
            case FOCUS_GAINED:
                // Example: a source type with expiration time 0, or a second transient loss after
                // hasExpired is set, goes to handleFocusLoss and releases focus; otherwise focus
                // is kept while EXPIRING awaits a new grant.
                if (audioSourceType.getExpirationTime() > 0 && !hasExpired) {
                    state = Request$RequestState.EXPIRING;
                    hasExpired = true;
                    onFocusLost();
                    waitForPlaybackFinish();
                    onExpiring();
                } else {
                    handleFocusLoss();
                }
                break;
            default:
                if (Log.errorEnabled) {
                    new StringBuilder("Incorrect state transition. Focus loss received while in state: ").append(state);
                }
                break;
        }
    }

    /**
     * Ends the request as EXPIRED, reports the denial and surrenders any focus held.
     */
    public void expire() {
        state = Request$RequestState.EXPIRED;
        onFocusDenied();
        releaseFocus();
    }

    /**
     * Repeated calls, such as expire followed by a cancelled grant, notify the policy only once
     * because the facade is cleared here.
     */
    public synchronized void releaseFocus() {
        if (audioPolicy != null && requiresFocus) {
            audioPolicy.onAudioSourceStopped();
            audioPolicy = null;
        }
    }

    /**
     * An EXPIRING request ends its expiry and expires, releasing focus; a FOCUS_GAINED request
     * only gets onFocusLost. In every case the state ends as CANCELLED, replacing the EXPIRED set
     * by expire.
     */
    public synchronized void cancel() {
        switch (state) {
            case EXPIRING:
                onExpiryEnded();
                expire();
                break;
            case FOCUS_GAINED:
                onFocusLost();
                break;
            default:
                break;
        }
        this.state = Request$RequestState.CANCELLED;
    }

    /**
     * The hooks are mostly invoked from synchronized methods such as receiveEvent, so they run
     * holding this request's monitor.
     */
    protected abstract void onFocusGained();

    protected abstract void onFocusLost();

    protected abstract void onFocusDenied();

    protected abstract void onExpiring();

    protected abstract void onExpiryEnded();

    public Request$RequestState getRequestState() {
        return state;
    }

    public UUID getId() {
        return requestId;
    }

    /**
     * Playback must signal start and completion so focus is only released once the audio has
     * completed.
     */
    public void playbackStarted() {
        if (Log.verboseEnabled) {
            new StringBuilder("Playback STARTED: ").append(requestId);
        }
        synchronized (playbackLock) {
            playbackActive = true;
        }
    }

    public void playbackFinished() {
        if (Log.verboseEnabled) {
            new StringBuilder("Playback FINISHED: ").append(requestId);
        }
        synchronized (playbackLock) {
            playbackActive = false;
            playbackLock.notifyAll();
        }
    }

    /**
     * Waits at most about 1000 ms measured with elapsedRealtime; the loop rechecks the flag after
     * each wake. Example: playbackFinished at 300 ms notifies and the loop exits; without it the
     * loop ends once 1000 ms have passed. An interrupt also ends the wait early.
     */
    private void waitForPlaybackFinish() {
        if (Log.verboseEnabled) {
            new StringBuilder("Waiting for playback to finish: ").append(requestId);
        }
        synchronized (playbackLock) {
            long enterTime = SystemClock.elapsedRealtime();
            try {
                while (playbackActive && SystemClock.elapsedRealtime() - enterTime < 1000l) {
                    playbackLock.wait(1000l);
                }
            } catch (final InterruptedException e) {
            }
        }
    }

    public AudioPolicy$AudioSourceTypes getAudioSourceType() {
        return audioSourceType;
    }
}
