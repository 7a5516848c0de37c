/*
 * Arbitrates between wake-up-word (WUW) listening and ASR conversations, tracking each side with a
 * WuwState and an AsrState and keeping one current Conversation. Start, pause and stop requests
 * look at the pair of states and either start a conversation at once, park it in
 * pendingConversation and mark its side REQUESTED, or stop the current one. When a running
 * conversation ends, the shared conversationListener returns its side to IDLE, or to REQUESTED for
 * a paused WUW, and then starts whatever waits through tryResumeAsrSession or tryResumeWuwSession.
 * Certain state pairs count as an error state, in which requests and finish notifications do
 * nothing. The factory builds both controllers around a started HandlerManager, which destroy
 * shuts down together with the WUW controller.
 */
package com.obsatro.navui.sigspeechappkit.conversations;

import com.obsatro.navui.sigspeechappkit.HandlerManager;
import com.obsatro.navui.sigspeechappkit.SpeechAppInternalContext;
import com.obsatro.navui.sigspeechappkit.VolumeController;
import com.obsatro.navui.sigspeechappkit.wuw.WuwController;
import com.obsatro.navui.sigspeechappkit.wuw.WuwHelper;
import com.obsatro.navui.sigspeechappkit.wuw.WuwListener;
import com.obsatro.navui.speechappkit.ScriptPlatform;
import com.obsatro.navui.speechappkit.ScriptPlatformController;
import com.obsatro.navui.speechkit.SpeechConfiguration;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

/**
 * This class controls all conversations in the apps.
 *
 * It governs the states if conversations and asserts that preconditions for a conversation are
 * always met.
 * If the preconditions are by some reason not met, the request is postponed until the preconditions
 * are met.
 */
public class ConversationsController {
    /**
     * WUW side of the state pair; it is read without stateLock in most request methods and changed
     * only through setWuwState.
     */
    WuwState wuwState;
    AsrState asrState;
    /**
     * The conversation that was last started; onFinished and finishAsrConversation reset it to
     * null when it ends.
     */
    Conversation currentConversation;
    /**
     * Guards the start, stop and finish sections and every call of setAsrState; setWuwState does
     * not take it itself.
     */
    final Object stateLock;
    private final WuwController wuwController;
    private final AsrController asrController;
    private final HandlerManager handlerManager;

    /**
     * A created but not yet started conversation; WUW and ASR share this one slot, so a later
     * request overwrites an earlier waiting one, and onFinished checks its type to decide which
     * side to resume.
     */
    private Conversation pendingConversation;

    /**
     * Creates an instance of {@link ConversationsController}
     * @param wuwController Wuw controller implementation
     * @param asrController Asr controller implementation
     * @param handlerManager Handler manager
     */
    public ConversationsController(final WuwController wuwController, final AsrController asrController,
                                   final HandlerManager handlerManager) {
        // Either controller may be null: isWuwAvailable and the start methods check for that and
        // report an error instead of starting.
        this.wuwController = wuwController;
        this.asrController = asrController;
        this.handlerManager = handlerManager;
        stateLock = new Object();
        // Both sides begin IDLE, so the first request of either kind starts immediately.
        wuwState = WuwState.IDLE;
        asrState = AsrState.IDLE;
    }

    /**
     * Destroys conversation controller and corresponding resources.
     */
    public void destroy() {
        if (Log.INFO) {
            new StringBuilder("destroy WUW(").append(wuwState)
                                             .append(") ASR(").append(asrState).append(")");
        }

        // Only the WUW controller and the handler manager are released here.
        if (wuwController != null) {
            wuwController.destroy();
        }

        if (handlerManager != null) {
            handlerManager.shutdown(true);
        }
    }

    /**
     * Creates conversation controller with required implementation for each specific platform/device
     *
     * @param context Speech app internal context.
     * @param scriptPlatform Script platform.
     * @param scriptPlatformController Script platform controller.
     * @param wuwHelper Wuw helper.
     * @param volumeController Volume controller.
     * @param configuration Speech configuration.
     * @return {@code ConversationController} The controller instance.
     */
    public static ConversationsController createConversationController(final SpeechAppInternalContext context,
                                                                       final ScriptPlatform scriptPlatform,
                                                                       final ScriptPlatformController scriptPlatformController,
                                                                       final WuwHelper wuwHelper, final VolumeController volumeController,
                                                                       final SpeechConfiguration configuration) {
        // The manager is started under the name "WuwController" and its handler is handed to the
        // WUW controller only; the ASR controller is created without one.
        HandlerManager handlerManager = new HandlerManager();
        handlerManager.start("WuwController");

        WuwController wuwController = WuwController.createWuwController(context, wuwHelper, configuration, handlerManager.getHandler());
        AsrController asrController = AsrController.createAsrController(context, scriptPlatformController, volumeController);

        return new ConversationsController(wuwController, asrController, handlerManager);
    }

    /**
     * Indicates whether WUW is available.
     *
     * @return boolean True if WUW is available.
     */
    public boolean isWuwAvailable() {
        // When this is false, startWuwConversation answers every request with onError.
        return wuwController != null;
    }

    /**
     * Start a wuw conversation.
     *
     * @param wuwListener
     *            The listener to be notified about the consequent events. The
     *            listener can be {@code null}.
     */
    public void startWuwConversation(final WuwListener wuwListener) {
        if (Log.INFO) {
            new StringBuilder("startWuwConversation WUW(").append(wuwState)
                                                          .append(") ASR(").append(asrState).append(")");
        }

        // Without a WUW controller the request fails at once through onError; with a null listener
        // it fails silently.
        if (wuwController == null) {
            if (wuwListener != null) {
                wuwListener.onError();
            }
        } else {
            if (Log.DEBUG) {
                new StringBuilder("processWuwRequest WUW(").append(wuwState)
                                                           .append(") ASR(").append(asrState).append(")");
            }

            // In the error state the request is dropped and the listener is not notified.
            if (!isInErrorState()) {
                // Starts now when ASR is IDLE and WUW is IDLE or only REQUESTED; for example WUW
                // REQUESTED with ASR IDLE moves straight to ONGOING, which WuwState allows.
                if (wuwState == WuwState.IDLE && asrState == AsrState.IDLE
                        || wuwState == WuwState.REQUESTED && asrState == AsrState.IDLE) {
                    synchronized (stateLock) {
                        currentConversation = createWuwConversation(wuwListener);
                        currentConversation.start(conversationListener);
                        setWuwState(WuwState.ONGOING);
                    }
                } else if (wuwState == WuwState.IDLE && asrState == AsrState.ONGOING
                        || wuwState == WuwState.IDLE && asrState == AsrState.STOPPING
                        || wuwState == WuwState.PAUSING && asrState == AsrState.IDLE
                        || wuwState == WuwState.PAUSING && asrState == AsrState.REQUESTED
                        || wuwState == WuwState.STOPPING && asrState == AsrState.IDLE) {
                    // Waits while ASR runs or stops, or while WUW pauses or stops; the
                    // conversation is built now and started later by tryResumeWuwSession from
                    // onFinished. Pairs outside both branches, such as WUW already ONGOING, leave
                    // the request ignored.
                    pendingConversation = createWuwConversation(wuwListener);
                    setWuwState(WuwState.REQUESTED);
                }
            }
        }
    }

    /**
     * Stops Wuw recognition session.
     */
    public void stopWuwConversation() {
        if (Log.INFO) {
            new StringBuilder("stopWuwConversation WUW(").append(wuwState)
                                                         .append(") ASR(").append(asrState).append(")");
        }

        if (Log.DEBUG) {
            new StringBuilder("processStopWuw WUW(").append(wuwState)
                                                    .append(") ASR(").append(asrState).append(")");
        }

        // Acts only for ONGOING, PAUSING or REQUESTED; stopWuwSession handles each of the three
        // differently.
        if (!isInErrorState() && isWuwActive()) {
            stopWuwSession();
        }
    }

    /**
     * Pause wuw detection.
     */
    public void pauseWuwConversation() {
        if (Log.INFO) {
            new StringBuilder("pauseWuwConversation WUW(").append(wuwState)
                                                          .append(") ASR(").append(asrState).append(")");
        }

        if (Log.DEBUG) {
            new StringBuilder("processPauseWuw WUW(").append(wuwState)
                                                     .append(") ASR(").append(asrState).append(")");
        }

        // PAUSING must be set before stop, because onFinished branches on it and moves a pausing
        // WUW to REQUESTED rather than IDLE.
        if (!isInErrorState() && wuwState == WuwState.ONGOING) {
            setWuwState(WuwState.PAUSING);
            currentConversation.stop();
        }
    }

    /**
     * Request an Automatic Speech Recognition (ASR) conversation.
     *
     * @param startSource
     *            The start source of the conversation.
     * @param asrListener
     *            The listener to be notified about the consequent events. The
     *            listener can be {@code null}.
     * @return True if the conversation successfully requested or started. False otherwise.
     */
    public boolean startAsrConversation(final String startSource, final AsrConversationExecutionListener asrListener) {
        // Delegates with a null ASR configuration.
        return startAsrConversation(startSource, null, asrListener);
    }

    /**
     * Request an Automatic Speech Recognition (ASR) conversation.
     *
     * @param startSource
     *            The start source of the conversation.
     * @param asrConfiguration
     *            The asr configuration, can be {@code null}.
     * @param asrListener
     *            The listener to be notified about the consequent events. The
     *            listener can be {@code null}.
     * @return True if the conversation successfully requested or started. False otherwise.
     */
    public boolean startAsrConversation(final String startSource, final DataObject asrConfiguration, 
                                       final AsrConversationExecutionListener asrListener) {
        // Stays false when there is no ASR controller, in the error state, or when the pair fits
        // neither branch, e.g. WUW IDLE with ASR ONGOING, where the listener is not called either.
        boolean result = false;

        if (Log.INFO) {
            new StringBuilder("startAsrConversation WUW(").append(wuwState)
                                                          .append(") ASR(").append(asrState).append(")");
        }

        // A missing ASR controller is reported to the listener with a message and the method
        // returns false.
        if (asrController == null) {
            if (asrListener != null) {
                asrListener.onError("Asr controller is null.");
            }
        } else {
            if (Log.DEBUG) {
                new StringBuilder("processAsrRequest WUW(").append(wuwState)
                                                           .append(") ASR(").append(asrState).append(")")
                                                           .append(" : ").append(startSource);
            }

            if (!isInErrorState()) {
                // Starts now when WUW is IDLE or only REQUESTED and ASR is IDLE or only REQUESTED.
                if (wuwState == WuwState.IDLE && asrState == AsrState.IDLE
                        || wuwState == WuwState.IDLE && asrState == AsrState.REQUESTED
                        || wuwState == WuwState.REQUESTED && asrState == AsrState.IDLE) {
                    synchronized (stateLock) {
                        currentConversation = createAsrConversation(asrListener, startSource, asrConfiguration);
                        currentConversation.start(conversationListener);
                        setAsrState(AsrState.ONGOING);
                        result = true;
                    }
                } else if (wuwState == WuwState.ONGOING && asrState == AsrState.IDLE
                        || wuwState == WuwState.PAUSING && asrState == AsrState.IDLE
                        || wuwState == WuwState.STOPPING && asrState == AsrState.IDLE
                        || wuwState == WuwState.IDLE && asrState == AsrState.STOPPING
                        || wuwState == WuwState.REQUESTED && asrState == AsrState.STOPPING) {

                    // In the waiting branch true means the conversation was queued, not started.
                    pendingConversation = createAsrConversation(asrListener, startSource, asrConfiguration);
                    if (wuwState == WuwState.ONGOING) {
                        // The WUW conversation is paused, and the ASR request starts when it finishes.
                        setWuwState(WuwState.PAUSING);
                        setAsrState(AsrState.REQUESTED);
                        // The states are set before stop so that an onFinished fired by the stop
                        // sees WUW PAUSING, moves it to REQUESTED, and then tryResumeAsrSession
                        // finds ASR REQUESTED and starts the queued ASR conversation.
                        currentConversation.stop();
                    } else if (asrState != AsrState.STOPPING) {
                        // While ASR is stopping, the request waits in pendingConversation.
                        setAsrState(AsrState.REQUESTED);
                    }
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Stops the ongoing ASR conversation, or the WUW conversation if no ASR conversation is active.
     */
    public void stop() {
        if (Log.INFO) {
            new StringBuilder("stop WUW(").append(wuwState)
                                          .append(") ASR(").append(asrState).append(")");
        }

        if (Log.DEBUG) {
            new StringBuilder("processStop WUW(").append(wuwState)
                                                 .append(") ASR(").append(asrState).append(")");
        }

        if (!isInErrorState()) {
            // Make sure that stopping Asr is allowed before actually stopping the conversation
            final boolean isAsrActive = asrState == AsrState.ONGOING || asrState == AsrState.REQUESTED;

            // ASR takes priority; WUW is stopped only when no ASR conversation is ongoing or
            // requested.
            if (isAsrActive) {
                synchronized (stateLock) {
                    if (asrState == AsrState.ONGOING) {
                        // STOPPING is set before stop, and finishAsrConversation accepts STOPPING
                        // so the later onFinished returns ASR to IDLE.
                        setAsrState(AsrState.STOPPING);
                        currentConversation.stop();
                    } else if (asrState == AsrState.REQUESTED) {
                        // A requested ASR conversation was never started, so it is dropped by
                        // emptying the slot and going back to IDLE; its listener is not called.
                        pendingConversation = null;
                        setAsrState(AsrState.IDLE);
                    }
                }
            } else if (isWuwActive()) {
                stopWuwSession();
            }
        }
    }

    /**
     * Returns true if conversation is ongoing. New conversation can be started when method
     * returns false.
     */
    public boolean isConversationOngoing() {
        synchronized (stateLock) {
            if (Log.VERBOSE) {
                new StringBuilder("isConversationOngoing WUW(").append(wuwState)
                                                               .append(") ASR(").append(asrState).append(")");
            }

            // Any state other than IDLE on either side counts, including REQUESTED, PAUSING and
            // STOPPING.
            return asrState != AsrState.IDLE || wuwState != WuwState.IDLE;
        }
    }

    /**
     * Returns true if an ASR conversation is ongoing.
     */
    public boolean isInteractiveConversationOngoing() {
        synchronized (stateLock) {
            if (Log.VERBOSE) {
                new StringBuilder("isInteractiveConversationOngoing WUW(").append(wuwState)
                                                                          .append(") ASR(").append(asrState).append(")");
            }
            // REQUESTED and STOPPING ASR states also count as ongoing.
            return asrState != AsrState.IDLE;
        }
    }

    private void setWuwState(final WuwState targetState) {
        assert targetState != null;

        // A change not listed in WuwState's reachable table, or to the same state, is skipped with
        // only a debug message; for example ONGOING to REQUESTED is not listed, so such a call
        // leaves WUW ONGOING.
        if (wuwState != targetState && wuwState.isStateReachable(targetState)) {
            if (Log.DEBUG) {
                new StringBuilder("WUW state change: ").append(wuwState).append(" -> ").append(targetState);
            }
            wuwState = targetState;
        } else if (Log.DEBUG) {
            new StringBuilder("WUW state transition (").append(wuwState).append(" -> ").append(targetState).append(") is not possible.");
        }
    }

    private void setAsrState(final AsrState targetState) {
        synchronized (stateLock) {
            assert targetState != null;
            // Follows the same rule with AsrState's table; Java monitors are reentrant, so calling
            // this while already holding stateLock does not block.
            if (asrState != targetState && asrState.isStateReachable(targetState)) {
                if (Log.DEBUG) {
                    new StringBuilder("ASR state change: ").append(asrState).append(" -> ").append(targetState);
                }

                asrState = targetState;
            } else if (Log.DEBUG) {
                new StringBuilder("ASR state transition (").append(asrState).append(" -> ").append(targetState).append(") is not possible.");
            }
        }
    }

    /**
     * Returns true if conversation controller is in error state.
     */
    final boolean isInErrorState() {
        // The seven pairs are WUW ONGOING, PAUSING or STOPPING combined with ASR REQUESTED,
        // ONGOING or STOPPING, except PAUSING with REQUESTED and STOPPING with REQUESTED; the
        // first of those two is the normal wait while WUW pauses for an ASR request.
        final boolean errorState = (wuwState == WuwState.PAUSING && asrState == AsrState.STOPPING) ||
                                   (wuwState == WuwState.ONGOING && asrState == AsrState.STOPPING) ||
                                   (wuwState == WuwState.PAUSING && asrState == AsrState.ONGOING) ||
                                   (wuwState == WuwState.STOPPING && asrState == AsrState.STOPPING) ||
                                   (wuwState == WuwState.ONGOING && asrState == AsrState.REQUESTED) ||
                                   (wuwState == WuwState.STOPPING && asrState == AsrState.ONGOING) ||
                                   (wuwState == WuwState.ONGOING && asrState == AsrState.ONGOING);

        if (errorState && Log.ERROR) {
            new StringBuilder("Conversation controller is in ERROR state : WUW(").append(wuwState).append(") ASR(").append(asrState).append(")");
        }

        return errorState;
    }

    /**
     * One instance is passed to every conversation's start; WUW conversations call it through
     * their listener decorator on detection, error and stop.
     */
    private final Conversation.ConversationListener conversationListener = new Conversation.ConversationListener() {
        @Override
        public void onFinished() {
            if (Log.INFO) {
                new StringBuilder("onFinished WUW(").append(wuwState)
                                                    .append(") ASR(").append(asrState).append(")");
            }

            // Records that a WUW finish was handled, which decides between resuming a waiting ASR
            // and logging an unexpected notification.
            boolean wuwCallbackSentHere = false;

            synchronized (stateLock) {
                if (Log.DEBUG) {
                    new StringBuilder("processConversationFinished WUW(").append(wuwState).append(") ASR(").append(asrState).append(")");
                }

                if (!isInErrorState()) {
                    // ASR is checked first. If an ASR conversation just ended, a pending ASR or
                    // WUW request is resumed.
                    if (finishAsrConversation()) {
                        // The slot's type decides which side resumes; ASR is set to REQUESTED
                        // first so that the REQUESTED check in tryResumeAsrSession passes, e.g.
                        // ASR STOPPING with an ASR waiting goes IDLE, REQUESTED, then ONGOING.
                        if (pendingConversation instanceof AsrConversation) {
                            setAsrState(AsrState.REQUESTED);
                            tryResumeAsrSession();
                        } else {
                            // A WUW requested during the ASR conversation starts here; a REQUESTED
                            // WUW with an empty slot goes to IDLE instead.
                            tryResumeWuwSession();
                        }
                    } else {
                        // ONGOING covers a WUW that ended by itself through detection or error;
                        // STOPPING covers one ended by a stop request.
                        if (wuwState == WuwState.ONGOING || wuwState == WuwState.STOPPING) {
                            if (Log.DEBUG) {
                                new StringBuilder("Finishing active WUW conversation WUW(").append(wuwState)
                                                                                           .append(") ASR(").append(asrState).append(") ");
                            }
                            currentConversation = null;
                            setWuwState(WuwState.IDLE);
                            wuwCallbackSentHere = true;
                        } else if (wuwState == WuwState.PAUSING) {
                            if (Log.DEBUG) {
                                new StringBuilder("Pausing active WUW conversation WUW(").append(wuwState)
                                                                                          .append(") ASR(").append(asrState).append(") ");
                            }
                            // A paused WUW goes to REQUESTED rather than IDLE, leaving the way
                            // open for the ASR request that caused the pause.
                            currentConversation = null;
                            setWuwState(WuwState.REQUESTED);
                            wuwCallbackSentHere = true;
                        }

                        if (wuwCallbackSentHere) {
                            // Runs for both WUW branches and does nothing unless ASR is REQUESTED.
                            tryResumeAsrSession();
                        } else if (Log.ERROR) {
                            new StringBuilder("Shouldn't receive ConversationFinished notification in state WUW(").append(wuwState).append(") ASR(")
                                                                                                                  .append(asrState).append(")");
                        }

                    }
                }
            }
        }
    };

    /**
     * Called under stateLock from onFinished; returns true only when ASR was ONGOING or STOPPING,
     * after clearing the current conversation and setting ASR to IDLE, and false tells the caller
     * to treat the finish as a WUW one.
     */
    final boolean finishAsrConversation() {
        final boolean finished;
        if (asrState == AsrState.ONGOING || asrState == AsrState.STOPPING) {
            if (Log.DEBUG) {
                new StringBuilder("Finishing active ASR conversation WUW(").append(wuwState)
                                                                           .append(") ASR(").append(asrState).append(") ");
            }
            currentConversation = null;
            setAsrState(AsrState.IDLE);
            finished = true;
        } else {
            finished = false;
        }
        return finished;
    }

    /**
     * Takes no lock itself; onFinished calls it while holding stateLock.
     */
    public void tryResumeWuwSession() {
        if (wuwState == WuwState.REQUESTED) {
            if (pendingConversation != null) {
                if (Log.DEBUG) {
                    new StringBuilder("Resuming requested WUW conversation WUW(").append(wuwState)
                                                                                       .append(") ASR(").append(asrState).append(") ");
                }
                // The conversation is moved out of the slot before it starts, so a new request can
                // queue again, and the state becomes ONGOING only after start.
                currentConversation = pendingConversation;
                pendingConversation = null;
                currentConversation.start(conversationListener);

                setWuwState(WuwState.ONGOING);
            } else {
                // REQUESTED with nothing queued ends as IDLE, e.g. a WUW paused for an ASR
                // conversation that has now finished.
                setWuwState(WuwState.IDLE);
            }
        }
    }

    /**
     * Mirrors tryResumeWuwSession for the ASR side and likewise takes no lock itself.
     */
    public void tryResumeAsrSession() {
        if (asrState == AsrState.REQUESTED) {

            if (pendingConversation != null) {
                if (Log.DEBUG) {
                    new StringBuilder("Resuming requested ASR conversation WUW(").append(wuwState) 
                                                                                  .append(") ASR(").append(asrState).append(") ");
                }
                currentConversation = pendingConversation;
                pendingConversation = null;
                currentConversation.start(conversationListener);
                // REQUESTED to ONGOING is the only change this call needs from AsrState's table.
                setAsrState(AsrState.ONGOING);
            } else {
                setAsrState(AsrState.IDLE);
            }
        }
    }

    private boolean isWuwActive() {
        // REQUESTED counts as active although no WUW conversation is running yet.
        final boolean isWuwActive = wuwState == WuwState.ONGOING || wuwState == WuwState.PAUSING || wuwState == WuwState.REQUESTED;
        return isWuwActive;
    }

    private void stopWuwSession() {
        synchronized (stateLock) {
            // An ongoing WUW is marked STOPPING and stopped; the resulting onFinished sets it to
            // IDLE.
            if (wuwState == WuwState.ONGOING) {
                setWuwState(WuwState.STOPPING);
                currentConversation.stop();
            } else if (wuwState == WuwState.PAUSING) {
                // A pausing WUW has already been told to stop, so only the label changes, which
                // makes onFinished end it as IDLE instead of REQUESTED.
                setWuwState(WuwState.STOPPING);
            } else if (wuwState == WuwState.REQUESTED) {
                // A requested WUW was never started, so it goes straight to IDLE without a stop
                // call.
                setWuwState(WuwState.IDLE);
            }
        }
    }

    /**
     * Both factories build a conversation that is not started; callers start it or queue it in
     * pendingConversation.
     */
    private Conversation createWuwConversation(final WuwListener listener) {
        return new WuwConversation(wuwController, listener);
    }

    private Conversation createAsrConversation(final AsrConversationExecutionListener listener, final String startSource,
                                               final DataObject asrConfiguration) {

        return new AsrConversation(asrController, listener, startSource, asrConfiguration);
    }
}
