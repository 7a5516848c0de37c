/*
 * Tracks speech availability from three inputs and a requested public speech state; the inputs are
 * engine readiness, TTS availability and locale support. Each synchronized setter stores its input
 * and recomputes both states in updateState. Changes go through changeSpeechState and
 * changeInternalState, which publish ASR flags to the pub/sub manager and submit notifier
 * runnables to the executor. A requested public state that cannot be applied while the engine is
 * not ready is held in pendingSpeechState and applied once the engine reports ready. The two
 * listener sets are guarded by their own locks, which the notifiers share.
 */
package com.obsatro.navui.sigspeechappkit.state;

import com.obsatro.navui.speechkit.pooling.RunnableExecutor;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechStateManager;
import com.obsatro.navui.speechkit.v2.speechappkit.state.SpeechState;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.util.Log;

import java.util.HashSet;

public class SpeechComponentStateManager implements SpeechInternalStateManager {

    /**
     * Marks that no requested speech state is waiting; pendingSpeechState holds either this null
     * or a state to apply when the engine becomes ready.
     */
    private final static SpeechState NO_PENDING_STATE = null;

    /**
     * The notifier runnables read these sets, and every access shown locks the set itself, not the
     * manager.
     */
    final HashSet<SpeechInternalStateManager$InternalSpeechStateChangedListener> internalListeners;
    final HashSet<SpeechStateManager.SpeechStateChangedListener> listeners;
    private final RunnableExecutor executor;

    private final SystemPubSubManager pubSubManager;
    /**
     * The three inputs start false. After setEngineReady(true) alone, the internal state therefore
     * becomes UNSUPPORTED_LOCALE, not READY.
     */
    private boolean engineReady;
    private boolean ttsAvailable;
    private boolean localeSupported;
    private SpeechState pendingSpeechState;
    private SpeechInternalState internalState;
    private SpeechState speechState;

    public SpeechComponentStateManager(RunnableExecutor executor, SystemPubSubManager pubSubManager) {
        // Only the pub/sub manager is checked, because it is used on every speech state change.
        if (pubSubManager == null) {
            throw new IllegalArgumentException(
                    "Cannot create SpeechStateManager instance without SystemPubSubManager instance.");
        }
        this.pubSubManager = pubSubManager;

        this.internalState = SpeechInternalState.ENGINE_NOT_READY;
        this.speechState = SpeechState.DISABLED;
        // Starting with AVAILABLE pending means the first setEngineReady(true) moves the public
        // state from DISABLED to AVAILABLE, unless another state was requested first.
        this.pendingSpeechState = SpeechState.AVAILABLE;

        this.executor = executor;
        this.internalListeners = new HashSet<SpeechInternalStateManager$InternalSpeechStateChangedListener>();
        this.listeners = new HashSet<SpeechStateManager.SpeechStateChangedListener>();
    }

    @Override
    public synchronized void setEngineReady(boolean isReady) {
        if (Log.debugEnabled) { // kind of entry
            new StringBuilder("setEngineReady( ").append(isReady).append(" )");
        }

        this.engineReady = isReady;
        updateState();
    }

    @Override
    public synchronized void setTtsAvailable(boolean isAvailable) {
        if (Log.debugEnabled) { // kind of entry
            new StringBuilder("setTtsAvailable( ").append(isAvailable).append(" )");
        }

        this.ttsAvailable = isAvailable;
        updateState();
    }

    @Override
    public synchronized void setLocaleSupported(boolean isSupported) {
        if (Log.debugEnabled) { // kind of entry
            new StringBuilder("setLocaleSupported( ").append(isSupported).append(" )");
        }

        this.localeSupported = isSupported;
        updateState();
    }

    @Override
    public synchronized void setSpeechState(SpeechState newState) {
        if (Log.debugEnabled) { // kind of entry
            new StringBuilder("setSpeechState( ").append(newState).append(" )");
        }

        // A null request is ignored and leaves any earlier pending state in place.
        if (null != newState) {
            this.pendingSpeechState = newState;

            // While the engine is not ready, the request only replaces the pending state. In the
            // other three internal states it is applied at once and the pending slot is cleared,
            // so updateState will not reapply it later.
            switch (this.internalState) {
                case ENGINE_NOT_READY: {
                    if (Log.debugEnabled) {
                        new StringBuilder("Can't change the state right now. SpeechKit internal state doesn't allow it. ")
                                .append(this.internalState);
                    }
                    break;
                }
                case READY:
                case UNSUPPORTED_LOCALE:
                case NO_TTS: {
                    changeSpeechState(this.pendingSpeechState);
                    this.pendingSpeechState = SpeechComponentStateManager.NO_PENDING_STATE;
                    break;
                }
                default: {
                    break;
                }
            }
        }

        if (Log.exitEnabled) { // kind of exit
            new StringBuilder("setSpeechState( ").append(newState).append(" )");
        }
    }

    @Override
    public SpeechState getSpeechState() {
        return this.speechState;
    }

    @Override
    public void registerSpeechStateChangedListener(SpeechStateManager.SpeechStateChangedListener listener) {
        // Registering the same listener twice keeps a single entry, since the set is a HashSet;
        // this lock is the one the notifier takes for its snapshot.
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void unregisterSpeechStateChangedListener(SpeechStateManager.SpeechStateChangedListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public SpeechInternalState getSpeechInternalState() {
        return this.internalState;
    }

    @Override
    public void registerInternalSpeechStateChangedListener(SpeechInternalStateManager$InternalSpeechStateChangedListener listener) {
        synchronized (this.internalListeners) {
            this.internalListeners.add(listener);
        }
    }

    @Override
    public void unregisterInternalSpeechStateChangedListener(SpeechInternalStateManager$InternalSpeechStateChangedListener listener) {
        synchronized (this.internalListeners) {
            this.internalListeners.remove(listener);
        }
    }

    @Override
    public boolean isSpeechAvailable() {
        // False whenever the public state is DISABLED or the engine is not ready; updateState
        // makes both true together when the engine is lost.
        return !this.speechState.equals(SpeechState.DISABLED)
                && !this.internalState.equals(SpeechInternalState.ENGINE_NOT_READY);
    }

    @Override
    public boolean isSpeechAllowed() {
        // Stricter than isSpeechAvailable: NOT_ALLOWED with NO_TTS counts as available but not
        // allowed, and only AVAILABLE with READY is allowed.
        return this.speechState.equals(SpeechState.AVAILABLE)
                && this.internalState.equals(SpeechInternalState.READY);
    }

    private void updateState() {
        // Engine readiness is checked first, then locale support and TTS availability

        if (this.engineReady) {
            // The pending state is applied before the internal state is recomputed, so its
            // notifier is submitted first.
            if (this.pendingSpeechState != SpeechComponentStateManager.NO_PENDING_STATE) {
                changeSpeechState(this.pendingSpeechState);
                this.pendingSpeechState = SpeechComponentStateManager.NO_PENDING_STATE;
            }

            // Locale support outranks TTS: with the locale unsupported, the result is
            // UNSUPPORTED_LOCALE whatever ttsAvailable holds.
            if (this.localeSupported) {
                if (this.ttsAvailable) {
                    changeInternalState(SpeechInternalState.READY);
                } else {
                    changeInternalState(SpeechInternalState.NO_TTS);
                }
            } else {
                changeInternalState(SpeechInternalState.UNSUPPORTED_LOCALE);
            }
        } else {
            // Remembers the current public state so it returns when the engine is back, unless a
            // request is already pending, which takes precedence. Example: from AVAILABLE, losing
            // the engine gives DISABLED with AVAILABLE pending, and the engine becoming ready
            // again restores AVAILABLE.
            if (this.pendingSpeechState == SpeechComponentStateManager.NO_PENDING_STATE) {
                this.pendingSpeechState = this.speechState;
            }
            changeSpeechState(SpeechState.DISABLED);
            changeInternalState(SpeechInternalState.ENGINE_NOT_READY);
        }
    }

    /**
     * Both callers make sure the argument is not null before calling, which matters because a
     * switch on a null enum throws NullPointerException.
     */
    private void changeSpeechState(SpeechState state) {
        if (Log.entryEnabled) {
            new StringBuilder("doStateChange( ").append(state).append(" )");
        }

        // Passing the current state again publishes nothing and notifies no one.
        if (this.speechState != state) {
            if (Log.verboseEnabled) {
                new StringBuilder("state change: ").append(this.speechState).append(" -> ").append(state);
            }

            // Publishes device support and current availability: DISABLED gives false and false,
            // NOT_ALLOWED gives true and false, and AVAILABLE gives true and true.
            switch (state) {
                case DISABLED: {
                    this.pubSubManager.putBoolean("com.obsatro.navui.pubsub.asr_device_support", false);
                    this.pubSubManager.putBoolean("com.obsatro.navui.pubsub.asr_currently_available", false);
                    this.speechState = state;
                    break;
                }
                case NOT_ALLOWED: {
                    this.pubSubManager.putBoolean("com.obsatro.navui.pubsub.asr_device_support", true);
                    this.pubSubManager.putBoolean("com.obsatro.navui.pubsub.asr_currently_available", false);
                    this.speechState = state;
                    break;
                }
                case AVAILABLE: {
                    this.pubSubManager.putBoolean("com.obsatro.navui.pubsub.asr_device_support", true);
                    this.pubSubManager.putBoolean("com.obsatro.navui.pubsub.asr_currently_available", true);
                    this.speechState = state;
                    break;
                }
            }

            if (Log.entryEnabled) {
                new StringBuilder("notifySpeechStateChanged( ").append(state).append(" )");
            }

            // Listeners are not called here under the manager's lock; instead the executor runs a
            // notifier that holds this state.
            this.executor.submit(new SpeechStateChangedNotifier(this, state));

        }
    }

    private void changeInternalState(SpeechInternalState state) {
        if (state != this.internalState) {
            if (Log.debugEnabled) {
                new StringBuilder("internal state change: ").append(this.internalState).append(" -> ").append(state);
            }

            this.internalState = state;
            // The notifier is given this captured value, so later changes do not alter what this
            // round delivers.
            final SpeechInternalState fState = this.internalState;

            if (Log.entryEnabled) {
                new StringBuilder("notifySpeechInternalStateChanged( ").append(this.internalState).append(" )");
            }

            this.executor.submit(new InternalSpeechStateChangedNotifier(this, fState));
        }
    }
}
