package com.obsatro.navui.sigspeechappkit.conversations;

import android.os.ConditionVariable;

import com.obsatro.navui.scriptport.ScriptEngine;
import com.obsatro.navui.scriptport.ScriptExecutionListener;
import com.obsatro.navui.sigspeechappkit.VolumeController;
import com.obsatro.navui.speechappkit.ScriptPlatformController;
import com.obsatro.navui.speechkit.SpeechInternalContext;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * Controller to handle ASR Conversations.
 */
public class AsrController {

    private final Object stateLock = new Object();

    private final ScriptEngine scriptEngine;
    private final ScriptPlatformController platformController;
    private final VolumeController volumeController;

    private final ScriptExecutionListener executionListener;
    private AsrConversationExecutionListener conversationListener;

    /**
     * Signals if the currently ongoing conversation is executing or has finished.
     */
    final ConditionVariable executionDone;

    /**
     * Each callback opens executionDone before calling the synchronized notify methods. stop() can
     * hold this object's monitor while blocked on executionDone, and opening first lets stop()
     * return before notification needs that monitor.
     */
    private class ExecutionListener implements ScriptExecutionListener {

            private ExecutionListener() {
                // Nothing
            }

            @Override
            public void onError(final String errMsg) {
                executionDone.open();
                notifyError("Error during script execution: " + errMsg);
                setState(State.STOPPED);
            }

            @Override
            public void onSuccess() {
                executionDone.open();
                notifySuccess();
                setState(State.STOPPED);
            }

            @Override
            public void onStopped() {
                executionDone.open();
                notifyStopped();
                setState(State.STOPPED);
            }
    }

    // Container class for result
    private DataObject result;

    /**
     * The state of the conversation.
     */
    private State state;

    /**
     * Create an ASR controller for a specific Context.
     * 
     * @param appContext
     *            The ScriptEngine used.
     */
    private AsrController(final ScriptEngine appContext, final ScriptPlatformController platformController, final VolumeController volumeController) {

        // The factory already returns null for a missing or not-ready engine; this check guards
        // the constructor itself.
        if (!appContext.isReady()) {
            throw new RuntimeException("Script engine not ready!");
        }
        this.scriptEngine = appContext;
        this.state = State.STOPPED;
        this.platformController = platformController;
        this.executionListener = new ExecutionListener();
        this.volumeController = volumeController;
        // Starts open, so that with no execution pending stop() does not block.
        this.executionDone = new ConditionVariable(true);
    }

    /**
     * Create an ASR controller for the given controllers.
     * 
     * @param context
     *            The speech kit context
     * @param platformController
     *            The platform controller
     * @param volumeController The volume controller.
     * @return An AsrController or null if one could not be created.
     */
    public static AsrController createAsrController(final SpeechInternalContext context, final ScriptPlatformController platformController, final VolumeController volumeController) {
        AsrController controller = null;

        final ScriptEngine se = context.getScriptEngine();
        if (se != null) {
            if (se.isReady()) {
                controller = new AsrController(se, platformController, volumeController);
            }
        }

        return controller;
    }

    /**
     * Start ASR Conversation.
     * 
     * @param asrScript
     *            The conversation script
     * @param asrListener
     *            The callback to give result/errors to.
     */
    public void start(final String asrScript, final AsrConversationExecutionListener asrListener) {
        start(asrScript, null, asrListener);
    }

    /**
     * Start ASR Conversation.
     * 
     * @param script
     *            The conversation script
     * @param parameters
     *            parameter data object, can be null
     * @param asrListener
     *            The callback to give result/errors to.
     */
    public synchronized void start(final String script, final DataObject parameters, final AsrConversationExecutionListener asrListener) {

        // Only STOPPED can reach ONGOING. A second start during a running conversation is reported
        // to the current listener, because the new one is not yet stored.
        if (!canTransitionTo(State.ONGOING)) {
            notifyError("Conversation STARTED, can not start new one.");
        } else {
            platformController.enableScriptRequests(true);

            this.conversationListener = asrListener;

            DataObject paramsDataObj;
            if (parameters == null) {
                paramsDataObj = new DataObject();
            } else {
                paramsDataObj = parameters; // Take the parameters.
            }

            // A fresh Result object for each conversation, registered under the same name each
            // time.
            result = new DataObject();
            // Set before executing, so a callback during executeScript finds ONGOING and can move
            // to STOPPED. This transition also triggers handleAsrConversationStarted.
            setState(State.ONGOING);
            this.scriptEngine.registerObject("Parameters", paramsDataObj);
            this.scriptEngine.registerObject("Result", result);

            // Closed before executeScript so stop() waits for this run's callback. Closing
            // afterwards could undo an open from a callback that arrives during the call.
            executionDone.close();
            this.scriptEngine.executeScript(script, this.executionListener);

        }
    }

    /**
     * Stops the ongoing ASR conversation, does nothing if stopped. This is a blocking call and will return as soon as all stopping and cleanup has been done in the
     * calling thread.
     */
    public synchronized void stop() {

        if (isInAnyState(State.STOPPED)) {
            // Already stopped
        } else if (!canTransitionTo(State.STOPPED)) {
            notifyError("Can not stop conversation in current state: " + getState());
        } else {
            this.platformController.interrupt(true);
            scriptEngine.stopExecution();

            // Blocks until a listener callback opens executionDone. The callbacks already set
            // STOPPED, so the following call changes nothing and the finished volume handler is
            // not called twice.
            executionDone.block();

            setState(State.STOPPED);
        }
    }

    /**
     * Notify the listener of an error.
     * 
     * @param errDesc
     *            The error description.
     */
    private synchronized void notifyError(final String errDesc) {
        if (this.conversationListener != null) {
            this.conversationListener.onError(errDesc);
        }
    }

    /**
     * Notify the listener of a successfully completed conversation.
     */
    private synchronized void notifySuccess() {
        if (this.conversationListener != null) {
            this.conversationListener.onSuccess(this.result);
        }
    }

    final synchronized void notifyStopped() {
        if (this.conversationListener != null) {
            this.conversationListener.onStopped();
        }
    }

    private void setState(final State stateToSet) {
        synchronized (stateLock) {

            // The volume handlers fire only on STOPPED to ONGOING and ONGOING to STOPPED, so a
            // repeated STOPPED request is silent.
            if (isInAnyState(State.STOPPED) && (stateToSet == State.ONGOING)) {
                volumeController.handleAsrConversationStarted();
            } else if ((state == State.ONGOING) && (stateToSet == State.STOPPED)) {
                volumeController.handleAsrConversationFinished();
            }
            if (state.isReachable(stateToSet)) {
                if (Log.debugEnabled) {
                    new StringBuilder("Conversation state changed: ").append(state).append(" -> ").append(stateToSet);
                }

                state = stateToSet;
            }
        }
    }

    private State getState() {
        synchronized (stateLock) {
            return state;
        }
    }

    private boolean isInAnyState(final State... asrStates) {
        // EnumSet.of(first, rest) repeats the first value harmlessly. At least one state must be
        // passed.
        return EnumSet.of(asrStates[0], asrStates).contains(getState());
    }

    private boolean canTransitionTo(final State nextState) {
        return getState().isReachable(nextState);
    }

    /**
     * States of a conversation, each with the states reachable from it.
     */
    enum State {
        /**
         * Each state reaches only the other, so setting the current state again is ignored.
         */
        STOPPED, ONGOING;

        private List<State> reachableStates;

        static {
            STOPPED.reachableStates = new ArrayList<State>(Collections.singletonList(ONGOING));
            ONGOING.reachableStates = new ArrayList<State>(Collections.singletonList(STOPPED));
        }

        public final boolean isReachable(State nextState) {
            return this.reachableStates.contains(nextState);
        }
    }

}
