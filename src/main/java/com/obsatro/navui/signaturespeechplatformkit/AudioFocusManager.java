/*
 * Tracks whether one audio source holds focus under an AudioPolicy, moving between RELEASED,
 * GAINED and LOST. requestAudioFocus registers a policy listener once and asks for the source; the
 * policy answers through clientCallback, which updates the state, notifies the optional
 * AudioFocusCallback through the executor and runs the matching action from the
 * AudioFocusActionSet. releaseAudioFocus stops the source, unregisters the listener and returns to
 * RELEASED. state and focusRegistered are shared between calls from the owner and events from the
 * policy.
 */
package com.obsatro.navui.signaturespeechplatformkit;

import com.obsatro.navui.promptkit.AudioPolicy;
import com.obsatro.navui.promptkit.AudioPolicy$AudioClientCallback;
import com.obsatro.navui.promptkit.AudioPolicy$AudioClientCallback$CallbackEvent;
import com.obsatro.navui.promptkit.AudioPolicy$AudioClientCallback$Result;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.signaturespeechplatformkit.audio.AudioFocusActionSet;
import com.obsatro.navui.speechkit.pooling.RunnableExecutor;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusCallback;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusType;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioFocusManager {

    /**
     * The source type is taken from the focus type once. The manager starts RELEASED with no
     * listener registered until the first request. callback may be null, but executor and
     * actionSet are used without checks and must be non-null.
     */
    public AudioFocusManager(
            AudioPolicy audioPolicy,
            AudioFocusType audioFocusType,
            AudioFocusCallback focusCallback,
            RunnableExecutor executor,
            AudioFocusActionSet actionSet,
            boolean forceGrantTries) {
        this.audioPolicy = audioPolicy;
        this.focusType = audioFocusType;
        this.sourceType = this.focusType.getAudioSourceType();
        this.callback = focusCallback;
        this.executor = executor;
        this.state = State.RELEASED;
        this.actionSet = actionSet;
        this.forceSourceChange = forceGrantTries;
        this.focusRegistered = new AtomicBoolean(false);

        this.clientCallback = new AudioPolicy$AudioClientCallback() {
            @Override
            public void receiveEvent(AudioPolicy$AudioSourceTypes type, AudioPolicy$AudioClientCallback$CallbackEvent event, AudioPolicy$AudioClientCallback$Result result) {
                if (Log.verboseEnabled) {
                    new StringBuilder("Focus event received: ").append(type.name()).append(" ").append(event.name())
                            .append(" ").append(result.name());
                }
                // Events for any other source type leave the state untouched.
                if (type != sourceType) {
                    return;
                }
                switch (event) {
                    case FOCUS_GAIN:
                        if (result == AudioPolicy$AudioClientCallback$Result.REQUEST_GRANTED) {
                            // A grant while already GAINED is ignored, so the gained callback and
                            // action run once per acquisition. The callback is queued on the
                            // executor, while the action runs at once on the thread delivering the
                            // event.
                            if (isInState(State.LOST, State.RELEASED)) {
                                setState(State.GAINED);
                                if (callback != null) {
                                    executor.submit(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onAudioFocusGained(focusType);
                                        }
                                    });
                                }
                                actionSet.getOnFocusGainedAction().execute(AudioFocusManager.this);
                            }
                        }

                        // A denial moves to LOST from any state, GAINED included, so a later
                        // requestAudioFocus may ask again.
                        if (result == AudioPolicy$AudioClientCallback$Result.REQUEST_DENIED) {
                            setState(State.LOST);
                            if (callback != null) {
                                executor.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onAudioFocusDenied(focusType);
                                    }
                                });
                            }
                            actionSet.getOnFocusDeniedAction().execute(AudioFocusManager.this);
                        }
                        break;
                    case FOCUS_LOSS:
                    case FOCUS_LOSS_TRANSIENT:
                    case FOCUS_LOSS_TRANSIENT_MAY_DUCK:
                        // Losses only count from GAINED. Unlike the gain path, onAudioFocusLost
                        // runs directly on the thread delivering the event, while the lost action
                        // is queued on the executor.
                        if (isInState(State.GAINED)) {
                            setState(State.LOST);
                            if (callback != null) {
                                callback.onAudioFocusLost(focusType);
                            }
                            executor.submit(new Runnable() {
                                @Override
                                public void run() {
                                    actionSet.getOnFocusLostAction().execute(AudioFocusManager.this);
                                }
                            });
                        }

                        break;

                    default:
                        break;
                }
            }
        };
    }

    public void requestAudioFocus() {

        // only request focus when it is not held

        if (isInState(State.RELEASED, State.LOST)) {
            if(!focusRegistered.getAndSet(true)){
                audioPolicy.registerAudioClientCallbackListener(sourceType, clientCallback);
            }
            // forceSourceChange is the forceGrantTries value given to the constructor, passed
            // through as is.
            audioPolicy.requestChangeSource(sourceType, forceSourceChange);
        }
    }

    public void releaseAudioFocus() {
        // When already RELEASED it only withdraws a pending request, so a second release neither
        // stops the source again nor notifies twice.
        if (isInState(State.LOST, State.GAINED)) {
            audioPolicy.onAudioSourceStopped(sourceType);
            // getAndSet flips the flag and reports its old value in one step, so the listener is
            // unregistered only if it was registered.
            if(focusRegistered.getAndSet(false)){
                audioPolicy.unregisterAudioClientCallbackListener(sourceType, clientCallback);
            }
            setState(State.RELEASED);
            if (this.callback != null) {
                this.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        AudioFocusManager.this.callback.onAudioFocusReleased(AudioFocusManager.this.focusType);

                    }
                });
            }
            actionSet.getOnFocusReleasedAction().execute(AudioFocusManager.this);

        } else if (focusRegistered.getAndSet(false)) {
            audioPolicy.onAudioSourceStopped(sourceType);
            audioPolicy.unregisterAudioClientCallbackListener(sourceType, clientCallback);
        }
    }

    public boolean hasAudioFocus() {
        return isInState(State.GAINED);
    }

    /**
     * Changes the state if it differs from the current one.
     */
    private void setState(State state) {
        if (Log.entryEnabled) {
            new StringBuilder("setState( ").append(state).append(" )");
        }
        if (!isInState(state)) {
            if (Log.verboseEnabled) {
                new StringBuilder("AudioFocus (").append(this.focusType).append(") state change: ").append(this.state)
                        .append(" -> ").append(state);
            }
            this.state = state;
        }
    }

    /**
     * True when the current state is any of those given; EnumSet.of takes one state plus a varargs
     * array, so at least one state is required.
     */
    private boolean isInState(State state, State... moreStates) {

        final EnumSet<State> enumSet = EnumSet.of(state, moreStates);
        if (Log.verboseEnabled) {
            new StringBuilder("isInState - currently in state: ").append(this.state).append(", verifying against: ")
                    .append(enumSet);
        }
        return enumSet.contains(this.state);
    }

    final AudioFocusType focusType;
    final AudioPolicy$AudioSourceTypes sourceType;
    private State state;
    final AudioFocusCallback callback;
    final RunnableExecutor executor;
    final AudioFocusActionSet actionSet;
    private final boolean forceSourceChange;

    private final AudioPolicy audioPolicy;
    private final AudioPolicy$AudioClientCallback clientCallback;
    /**
     * True while clientCallback is registered with audioPolicy; kept apart from state because
     * registration stays in place through LOST.
     */
    private final AtomicBoolean focusRegistered;

    private enum State {
        RELEASED, GAINED, LOST,
    }

}
