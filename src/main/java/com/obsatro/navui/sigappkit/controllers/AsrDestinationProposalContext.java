/*
 * Runs a spoken proposal of a predicted destination. Start maps the destination type, calls
 * stopWuwSession, and asks the speech interaction manager for a prediction flow. The flow's
 * listener writes Boolean.TRUE (accepted) or Boolean.FALSE (rejected) into the current
 * SessionResultReporter and posts it to the main looper. Start, stop and both listener callbacks
 * lock the same instance and share the reporter field. Stop ends the flow, restarts the wake
 * session and withdraws any posted reporter that has not run yet. Two settings keys, both
 * defaulting to true, decide whether voice selection and the proposal may be used.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.speechkit.v2.speechappkit.OnDestinationPredictionListener;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechInteractionManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

/**
 * Handles proposing a predicted destination to the user through speech recognition.
 */
public class AsrDestinationProposalContext {
    
    public enum AsrDestinationType{
        HOME,
        WORK,
        OTHER
    }
    
    public enum ProactiveAsrSessionResult{
        ACCEPTED,
        REJECTED,
        INTERRUPTED
    }
    
    /**
     * A result is stored through setSessionResult and then the reporter is run as a Runnable; the
     * listener passes a Boolean, not a ProactiveAsrSessionResult value.
     */
    public interface SessionResultReporter extends Runnable {
        void setSessionResult(Object result);
    }
    
    private final SystemSettings settings;

    /**
     * Bound to the main looper, so reporters posted from speech callbacks run on the UI thread
     * whichever thread the callback uses.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    private final SpeechAppContext speechAppContext;
    
    /**
     * Guarded by this instance's lock; null when no session is running, which turns late listener
     * callbacks into no-ops.
     */
    SessionResultReporter sessionResultReporter;
    
    /**
     * True only when startDestinationPredictionFlow reported a started flow; stays false when the
     * speech context or manager is null.
     */
    private boolean awaitingResult;
        
    
    public AsrDestinationProposalContext(AppContext context) {
        settings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
        speechAppContext = context.getSpeechAppKit();
    }

    public synchronized void startAsrDestinationPredictionSession(AsrDestinationType type, final String label, final SessionResultReporter reporter) {
        // HOME and WORK map directly; any other value, including null, becomes OTHER.
        SpeechInteractionManager.PredictedDestinationType predictedDestinationType = type == AsrDestinationType.HOME ? SpeechInteractionManager.PredictedDestinationType.HOME :
            (type == AsrDestinationType.WORK ? SpeechInteractionManager.PredictedDestinationType.WORK : 
                SpeechInteractionManager.PredictedDestinationType.OTHER);
        sessionResultReporter = reporter;
        // Reset before the attempt so that a missing manager leaves the session marked as not
        // awaiting a result.
        awaitingResult = false;
        if (speechAppContext != null) {
            SpeechInteractionManager speechInteractionManager = speechAppContext.getSpeechInteractionManager();
            if (speechInteractionManager != null) {
                // The wake session is stopped before the prompted flow starts;
                // stopAsrDestinationPredictionSession starts it again.
                speechInteractionManager.stopWuwSession();
                awaitingResult = speechInteractionManager.startDestinationPredictionFlow(predictedDestinationType, label,
                        new OnDestinationPredictionListener() {
                            
                            @Override
                            public void onRejected() {
                                // Locks the outer instance, not the listener, so the callback
                                // cannot interleave with stop clearing the reporter. It reads the
                                // field rather than the parameter, so after a later start the
                                // newer reporter receives this result.
                                synchronized (AsrDestinationProposalContext.this) {
                                    if (sessionResultReporter!= null) {
                                        sessionResultReporter.setSessionResult(Boolean.FALSE);
                                        mainHandler.post(sessionResultReporter);
                                    }
                                }
                            }
                            
                            @Override
                            public void onAccepted() {
                                synchronized (AsrDestinationProposalContext.this) {
                                    if (sessionResultReporter!= null) {
                                        sessionResultReporter.setSessionResult(Boolean.TRUE);
                                        mainHandler.post(sessionResultReporter);
                                    }
                                }
                                
                            }
                        });
            }
        }
        if (Log.exitEnabled) {
            new StringBuilder("startAsrDestinationPredictionSession : awaiting: ").append(awaitingResult);
        }
    }
    
    public synchronized void stopAsrDestinationPredictionSession() {
        if (Log.entryEnabled) {
            new StringBuilder("stopAsrDestinationPredictionSession: awaiting: ").append(awaitingResult);
        }
        
        awaitingResult = false;
        
        if (speechAppContext != null) {
            SpeechInteractionManager speechInteractionManager = speechAppContext.getSpeechInteractionManager();
            if (speechInteractionManager != null) {
                speechInteractionManager.stopDestinationPredictionFlow();
                speechInteractionManager.startWuwSession();
            }
        }
        if (sessionResultReporter != null) {
            // Drops a reporter that was posted but has not run yet, so no result reaches the
            // caller once stop has returned.
            mainHandler.removeCallbacks(sessionResultReporter);
            sessionResultReporter = null;
        }
        
    }

    public boolean canUseAsrMode() {
        boolean canStartPromptedFlow = false;
        if (speechAppContext != null) {
            SpeechInteractionManager speechInteractionManager = speechAppContext.getSpeechInteractionManager();
            if (speechInteractionManager != null) {
                canStartPromptedFlow = speechInteractionManager.canStartPromptedFlow();
            }
        }
        // Needs both the voice-selection setting and the manager's consent; a null speech context
        // or manager yields false.
        return isVoiceSelectionEnabled() && canStartPromptedFlow;
    }

    public boolean isAsrPredictedDestinationProposalEnabled() {
        // Both keys default to true when unset, so the proposal stays enabled unless one of them
        // is explicitly false.
        return isVoiceSelectionEnabled() && settings.getBoolean("com.obsatro.navui.setting.feature.Asr.PredictedDestinationProposal", true);
    }
    
    private boolean isVoiceSelectionEnabled() {
        return settings.getBoolean("com.obsatro.navui.setting.UseVoiceToChooseSuggestedDestination", true);
    }


}
