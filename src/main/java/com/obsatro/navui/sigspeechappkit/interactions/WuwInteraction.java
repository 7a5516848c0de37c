/*
 * Runs a wake-up-word conversation as an audio-focus-aware interaction, tracking it through a
 * five-value state machine that starts PAUSED. runInteraction moves to ONGOING and starts the
 * conversation; recogniser callbacks arrive through a wrapper that reposts them onto the
 * interaction's Handler, so state changes and focus callbacks run on that thread. Detection, error
 * or stop move to FINISHING and try to abandon focus; the interaction is finished either at once,
 * when abandoning reports false, or later from onFocusReleased or onFocusLost. Losing focus while
 * ONGOING pauses the conversation via PAUSING, which onStopped turns into PAUSED.
 */
package com.obsatro.navui.sigspeechappkit.interactions;

import android.os.Handler;

import com.obsatro.navui.sigspeechappkit.SpeechSettings;
import com.obsatro.navui.sigspeechappkit.conversations.ConversationsController;
import com.obsatro.navui.sigspeechappkit.wuw.WuwListener;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusController;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusType;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;

public class WuwInteraction extends BaseSpeechInteraction {

    private final WuwListener wuwListener;
    private final ConversationsController conversations;
    private final SpeechSettings settings;

    /**
     * ONGOING means the conversation is running, PAUSING and FINISHING mean a pause or stop was
     * requested and its onStopped or focus callback is still awaited.
     */
    enum State {
        ONGOING,
        PAUSING,
        PAUSED,
        FINISHING,
        FINISHED,
    }

    State state;

    public WuwInteraction(final AudioFocusController audioFocusController, final Handler handler, final WuwListener wuwListener, final ConversationsController conversations, final SpeechSettings settings) {
        super(audioFocusController, handler);

        // The caller's listener is wrapped so every recogniser callback is handled on the Handler,
        // and the wrapper, not the raw listener, is what gets passed to startWuwConversation.
        this.wuwListener = new MyWuwListener(this, wuwListener);
        this.conversations = conversations;
        this.settings = settings;
        // Starts PAUSED, which is the only state in which onFocusGained forwards to the base class
        // and so lets the interaction begin.
        this.state = State.PAUSED;
    }

    static class MyWuwListener implements WuwListener {
        final WuwInteraction interaction;
        final WuwListener listener;

        public MyWuwListener(WuwInteraction interaction, WuwListener listener) {
            this.interaction = interaction;
            this.listener = listener;
        }

        @Override
        public void onStarted() {
            // The caller's listener may be null; each callback checks for it before forwarding.
            interaction.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)listener.onStarted();
                }
            });
        }

        @Override
        public void onWuwDetected() {
            interaction.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // FINISHING is set before the listener runs, so a stop requested from inside
                    // onWuwDetected sees FINISHING and does not stop the conversation a second
                    // time.
                    interaction.setState(State.FINISHING);
                    if (listener != null)listener.onWuwDetected();
                    // A false result means no release callback will follow, so the interaction is
                    // finished here; otherwise onFocusReleased or onFocusLost completes it.
                    if (!interaction.abandonAudioFocus()) {
                        interaction.setState(State.FINISHED);
                        interaction.finishInteraction();
                    }
                }
            });
        }

        @Override
        public void onError() {
            interaction.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    interaction.setState(State.FINISHING);
                    if (listener != null)listener.onError();
                    if (!interaction.abandonAudioFocus()) {
                        interaction.setState(State.FINISHED);
                        interaction.finishInteraction();
                    }
                }
            });
        }

        @Override
        public void onStopped() {
            interaction.getHandler().post(new Runnable() {
                @Override
                @com.obsatro.navui.util.SuppressWarnings("SF_SWITCH_FALLTHROUGH")
                public void run() {
                    if (Log.V) new StringBuilder("WuW conversation stops in ").append(interaction.state).append(" state.");
                    if (listener != null) listener.onStopped();
                    // ONGOING becomes FINISHING and falls through to the finishing path; PAUSING,
                    // set by onFocusLost, settles into PAUSED so it can resume on the next focus
                    // gain.
                    switch (interaction.state) {
                    case ONGOING:
                        interaction.setState(State.FINISHING);
                        // fall through
                    case FINISHING:
                        if (!interaction.abandonAudioFocus()) {
                            interaction.setState(State.FINISHED);
                            interaction.finishInteraction();
                        }
                        break;

                    case PAUSING:
                        interaction.setState(State.PAUSED);
                        break;

                    default:
                        if (Log.E)
                            new StringBuilder("Shouldn't happen in this state (").append(interaction.state).append(")");
                    }
                }
            });
        }

    }

    @Override
    protected final boolean requiresAudioFocus() {
        // Focus is required only when WUW is enabled and not set to ignore focus, e.g.
        // enabled=true, ignores=false gives true, while enabled=true, ignores=true gives false.
        return !settings.getWuwIgnoresAudioFocus() && settings.getWuwEnabled();
    }

    @Override
    protected final boolean usesAudioFocus() {
        return false;
    }

    @Override
    protected final AudioFocusType audioFocusType() {
        return AudioFocusType.WUW;
    }

    @Override
    protected final void runInteraction() {
        setState(State.ONGOING);
        // completeStart(true) is called before the conversation is started, so the start is
        // reported whether or not startWuwConversation succeeds.
        completeStart(true);
        settings.setPriorityBoostStatus(settings.getWuwPriorityBoost());
        conversations.startWuwConversation(wuwListener);
    }

    @Override
    protected final void onInteractionStopped() {
        if (Log.V) new StringBuilder("Interaction stop called in state: ").append(state);

        // From ONGOING the conversation is stopped; from PAUSING only the state changes, because a
        // pause is already pending and its onStopped will now take the FINISHING path and abandon
        // focus; from FINISHING nothing more is needed.
        if (isInState(State.PAUSING, State.ONGOING, State.FINISHING)) {
            boolean stop;
            if (isInState(State.PAUSING, State.ONGOING)) {
                stop = isInState(State.ONGOING);
                setState(State.FINISHING);
            } else {
                stop = false;
            }

            if (stop) {
                conversations.stopWuwConversation();
            }
        } else if (isInState(State.PAUSED)) {
            setState(State.FINISHING);
            if (!abandonAudioFocus()) {
                setState(State.FINISHED);
                finishInteraction();
            }
        }
    }

    @Override
    protected final void onFocusGained() {
        if (Log.ENTRY) new StringBuilder("handleAudioFocusGained (").append(state).append(")");
        if (isInState(State.PAUSED))
            super.onFocusGained();
    }

    @Override
    protected final void onFocusLost() {
        if (Log.ENTRY) new StringBuilder("handleAudioFocusLost (").append(state).append(")");
        super.onFocusLost();

        // From ONGOING the conversation is paused, not stopped, and onStopped later moves PAUSING
        // to PAUSED.
        if (isInState(State.ONGOING)) {
            if (Log.V) new StringBuilder("Interaction pause called in state: ").append(state);
            if (isInState(State.ONGOING)) {
				setState(State.PAUSING);
				conversations.pauseWuwConversation();
			}
        } else if (isInState(State.FINISHING)) {
            setState(State.FINISHED);
            releaseFocus();
            finishInteraction();
        } else if (isInState(State.FINISHED)) {
            releaseFocus();
        }
    }

    @Override
    protected final void releaseFocusIfHeld() {
        if (Log.ENTRY) new StringBuilder("handleAudioFocusDenied (").append(state).append(")");
        // Outside FINISHING or FINISHED the interaction falls back to PAUSED so it can start again
        // on a later focus gain; while finishing the focus is only released.
        if (! isInState(State.FINISHING, State.FINISHED)) {
            setState(State.PAUSED);
            super.releaseFocusIfHeld();
        } else {
            releaseFocus();
        }
    }

    @Override
    protected final void onFocusReleased() {
        if (Log.ENTRY) new StringBuilder("handleAudioFocusReleased (").append(state).append(")");

        // Completes an interaction whose abandonAudioFocus returned true; the state is checked so
        // a release in any other state does not finish it.
        if (isInState(State.FINISHING)) {
            setState(State.FINISHED);
            finishInteraction();
        }

        super.onFocusReleased();
    }

    private void setState(State state) {
        if (Log.V) new StringBuilder("WuwInteraction state changed: ").append(this.state).append(" -> ").append(state);
        this.state = state;
    }

    private boolean isInState(State state, State... other) {
        // EnumSet.of needs the first argument, so at least one state must be passed; the result is
        // true when the current state matches any argument.
        return EnumSet.of(state, other).contains(this.state);
    }

}
