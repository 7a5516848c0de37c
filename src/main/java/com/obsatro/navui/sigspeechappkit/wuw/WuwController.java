/*
 * Runs one wake-up-word recognition session at a time on the speech engine's recognition
 * controller, using a three-state cycle of IDLE, ONGOING and STOPPING. startWuw and every engine
 * callback post their work to the shared handler, so the state, the listener and the detection
 * flag change on that handler's thread. stopWuw reads the volatile state from the caller's thread
 * and blocks on a condition variable until its posted stop has run. An engine result only marks
 * the session as detected. The listener hears onWuwDetected, onStopped or onError once the engine
 * reports finish or error and the state is back at IDLE.
 */
package com.obsatro.navui.sigspeechappkit.wuw;

import android.os.ConditionVariable;
import android.os.Handler;

import com.obsatro.navui.sigspeechappkit.SpeechAppInternalContext;
import com.obsatro.navui.speechengineport.v2.Grammar;
import com.obsatro.navui.speechkit.SpeechConfiguration;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionCallback;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionController;
import com.obsatro.navui.speechkit.speechenginekit.RecognitionError;
import com.obsatro.navui.speechkit.speechenginekit.SpeechEngineContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.StreamlineAnnotator;

import java.util.ArrayList;

public class WuwController {

	/**
	 * Each state can only move on to its single successor.
	 */
	enum State {

		IDLE,
		ONGOING,
		STOPPING;

		static {
			IDLE.nextState = ONGOING;
			ONGOING.nextState = STOPPING;
			STOPPING.nextState = IDLE;
		}
		/**
		 * Set in the static block because a constant cannot name a later constant while the enum
		 * is still being initialised.
		 */
		private State nextState;
		/**
		 * True only for the single successor, so no state reaches itself: IDLE accepts ONGOING but
		 * rejects both STOPPING and IDLE.
		 */
		public final boolean isReachable(State stateToCheck) {
			return this.nextState == stateToCheck;
		}
	}

    /**
     * Volatile because stopWuw reads it outside the handler thread; every write goes through
     * setState.
     */
    volatile State state = State.IDLE;
    /**
     * Listener of the running session; it is set when a session starts and cleared once the
     * session ends with detection, stop or error.
     */
    WuwListener listener;
    /**
     * Reset at start, set by a result that arrives while ONGOING, and read on finish to choose
     * onWuwDetected over onStopped.
     */
    boolean wuwDetected;

    final RecognitionController recognitionController;
    final WuwGrammarProvider grammarProvider;
    /**
     * Every setState call and every listener call runs in a runnable posted here.
     */
    final Handler handler;

    /**
     * Closed by stopWuw and opened once the stop has been handed to the engine, or opened at once
     * when no session is ONGOING.
     */
    final ConditionVariable stopCondition;

    /**
     * Connects a grammar provider built from the given context, helper and configuration to the
     * engine's recognition controller.
     */
    public static WuwController createWuwController(SpeechAppInternalContext wuwContext, WuwHelper wuwHelper, SpeechConfiguration speechConfiguration, Handler handler) {
        SpeechEngineContext engineContext = wuwContext.getSpeechEngineKit();
        WuwGrammarProvider wuwGrammarProvider = new WuwGrammarProvider(wuwContext, wuwHelper, speechConfiguration);
        return new WuwController(engineContext.getEngineController().getRecognitionController(),wuwGrammarProvider, handler);
    }

    public WuwController(RecognitionController recognitionController, WuwGrammarProvider grammarProvider, Handler handler){
        this.recognitionController = recognitionController;
        this.grammarProvider = grammarProvider;
        this.handler = handler;

        stopCondition = new ConditionVariable();
    }

    /**
     * Moves only to the successor of the current state; any other request is logged and ignored,
     * e.g. setState(IDLE) while ONGOING leaves ONGOING in place.
     */
    final synchronized void setState(State newState){
       if( state.isReachable(newState) ){
           if(Log.debugEnabled) Log.d(" WUWLOG ","setState(" + newState + ")");
           state = newState;
       } else {
           if(Log.errorEnabled) Log.e(" WUWLOG ","setState(" + newState + ") - not reachable in " + state);
       }
    }

	/**
	 * Returns at once; the state check and the start happen later on the handler. If a session is
	 * already ONGOING or STOPPING, the new listener only gets onError and the running session
	 * keeps its own listener.
	 */
	public void startWuw(final WuwListener wuwListener){
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch(state){
                case IDLE:
                    wuwDetected = false;


                    setState(State.ONGOING);
                    listener = wuwListener;
                    final WuwListener startedListener = listener;
                    if(startedListener != null) {
                        // Posted rather than called, so onStarted runs after this runnable ends,
                        // which is after beginRecognition has been called.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                startedListener.onStarted();
                            }
                        });
                    }
                    ArrayList<Grammar> grammars = grammarProvider.getGrammars();
                    Parameters params = grammarProvider.getRecognitionParameters();
                    RecognitionCallback recognitionCallback = new WuwRecognitionCallback(WuwController.this);

                    if(Prof.timingEnabled) {
                        Prof.timestamp("WuwController", "ASRKPI: WakeUpWord recognition started");
                        StreamlineAnnotator.annotate_prof("WuwController", "ASRKPI: WakeUpWord recognition started");
                    }

                    // A thrown exception takes the same path as an engine error, which posts a
                    // walk from ONGOING through STOPPING to IDLE and then posts onError, so the
                    // listener sees onStarted followed by onError.
                    try {
                        recognitionController.beginRecognition(grammars, params, recognitionCallback, null);
                    } catch (Exception e) {
                        recognitionCallback.onRecognitionError(RecognitionError.GENERAL);
                    }
                    break;
                default:
                     if(wuwListener != null) {
                         handler.post(new Runnable() {
                             @Override
                             public void run() {
                                     wuwListener.onError();
                             }
                         });
                     }
                }
            }
        });

	}

	/**
	 * When called on the handler's own thread while ONGOING, the posted stop cannot run before
	 * this method returns, so block waits the full three seconds.
	 */
	public void stopWuw(){
        stopCondition.close();
        if(state == State.ONGOING){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is not told here; onRecognitionFinished later sees STOPPING and
                    // reports onStopped, or onWuwDetected if a result had already arrived.
                    setState(State.STOPPING);
                    recognitionController.stopRecognition();
                    stopCondition.open();
                }
            });
        } else {
            stopCondition.open();
        }

        // wait up to 3 seconds for the handler thread to process the stop
        stopCondition.block(3000);

	}

	public void destroy(){
	}

	/**
	 * True in both ONGOING and STOPPING, so a session counts as running until the engine's finish
	 * or error brings it back to IDLE.
	 */
	public synchronized boolean isWuwOngoing(){
        return state != State.IDLE;
	}

    /**
     * Turns engine callbacks into controller work; each callback only posts to the controller's
     * handler, so engine threads never change the controller's fields themselves.
     */
    static class WuwRecognitionCallback implements RecognitionCallback {

        final WuwController controller;

        private WuwRecognitionCallback(WuwController controller){
            this.controller = controller;
        }

        /**
         * Marks detection and leaves notifying to onRecognitionFinished; only a result seen while
         * ONGOING counts, and later ones arrive in STOPPING and change nothing.
         */
        @Override
        public void onRecognitionResult(Object hypothesis, Object hypothesisinfo) {

            controller.handler.post(new Runnable() {
                @Override
                public void run() {
                    if(controller.state == State.ONGOING) {
                        controller.setState(State.STOPPING);
                        controller.wuwDetected = true;
                    }
                }
            });
        }

        @Override
        public void onRecognitionFinished() {
            controller.handler.post(new Runnable() {
                @Override
                public void run() {
                    // STOPPING is the normal end, reached through a result or through stopWuw; the
                    // listener is notified after the state is IDLE, so isWuwOngoing already
                    // returns false inside its callback.
                    switch(controller.state) {
                        case STOPPING:
                            controller.setState(State.IDLE);
                            if(controller.wuwDetected) {
                                final WuwListener currentListener = controller.listener;
                                if(currentListener != null) {
                                    controller.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            currentListener.onWuwDetected();
                                        }
                                    });
                                }
                            } else {
                                final WuwListener currentListener = controller.listener;
                                if(currentListener != null) {
                                    controller.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            currentListener.onStopped();
                                        }
                                    });
                                }
                            }
                            // Cleared after the notification was queued; the posted runnable keeps
                            // its own reference to the listener.
                            controller.listener = null;
                            break;
                        default:
                            if(Log.errorEnabled) Log.e(WuwController.class.getSimpleName(), "This shouldn't happen in state: " + controller.state);
                            // The state is read again when this second runnable runs, so a stop or
                            // result posted in between is taken into account.
                            controller.handler.post(new Runnable() {
                                @com.obsatro.navui.util.SuppressWarnings("SF_SWITCH_FALLTHROUGH")
                                @Override
                                public void run() {
                                    switch(controller.state) {
                                        // Falls through on purpose: because setState accepts only
                                        // single steps, ONGOING has to pass through STOPPING
                                        // before reaching IDLE.
                                        case ONGOING:
                                            controller.setState(State.STOPPING);
                                        case STOPPING:
                                            controller.setState(State.IDLE);
                                            final WuwListener errorListener = controller.listener;
                                            if(errorListener != null) {
                                                controller.handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        errorListener.onError();
                                                    }
                                                });
                                            }
                                            controller.listener = null;
                                            break;
                                        default:
                                            if(Log.errorEnabled) Log.e(WuwController.class.getSimpleName(), "This shouldn't happen in state: " + controller.state);
                                            break;
                                    }
                                }
                            });
                    }
                }
            });
        }

        @Override
        public void onRecognitionError(final RecognitionError error) {
            if(Log.debugEnabled) Log.d(WuwController.class.getSimpleName(), "Recognition error: " + error);
            controller.handler.post(new Runnable() {
                @com.obsatro.navui.util.SuppressWarnings("SF_SWITCH_FALLTHROUGH")
                @Override
                public void run() {
                    // Same walk as in onRecognitionFinished: from ONGOING or STOPPING the state
                    // ends in IDLE and the listener gets onError, while in IDLE the error is only
                    // logged.
                    switch(controller.state) {
                        case ONGOING:
                            controller.setState(State.STOPPING);
                        case STOPPING:
                            controller.setState(State.IDLE);
                            final WuwListener errorListener = controller.listener;
                            if(errorListener != null) {
                                controller.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        errorListener.onError();
                                    }
                                });
                            }
                            controller.listener = null;
                            break;
                        default:
                            if(Log.errorEnabled) Log.e(WuwController.class.getSimpleName(), "This shouldn't happen in state: " + controller.state);
                            break;
                    }
                }
            });
        }

        @Override
        public void onEndOfSpeechDetected() {

        }

    }
}
