/*
 * Manages the speech interactions that are running, such as wake-up word (WUW), main ASR, route,
 * destination prediction and yes/no flows, in a map keyed by interaction type. Each start method
 * first asks the prerequisites checker, then builds an interaction through the factory with the
 * shared observer, registers it with addInteraction and starts it. The observer removes the map
 * entry when an interaction reports that it has finished. A state listener, registered in the
 * constructor, retries a deferred WUW start when the internal speech state becomes READY and stops
 * conversations on any other state. Several flows stop the WUW session before they start, and
 * several stop methods restart it after a successful stop.
 */
package com.obsatro.navui.sigspeechappkit;

import android.os.Handler;

import com.obsatro.navui.sigspeechappkit.conversations.ConversationsController;
import com.obsatro.navui.sigspeechappkit.interactions.SpeechInteractionFactory;
import com.obsatro.navui.sigspeechappkit.interactions.SpeechInteractionType;
import com.obsatro.navui.sigspeechappkit.interactions.TypedSpeechInteraction;
import com.obsatro.navui.sigspeechappkit.state.SpeechInternalState;
import com.obsatro.navui.sigspeechappkit.state.SpeechInternalStateManager;
import com.obsatro.navui.sigspeechappkit.state.SpeechInternalStateManager$InternalSpeechStateChangedListener;
import com.obsatro.navui.sigspeechappkit.wuw.WuwListener;
import com.obsatro.navui.speechkit.v2.speechappkit.MicrophoneStateListener;
import com.obsatro.navui.speechkit.v2.speechappkit.OnAlternativeRouteListener;
import com.obsatro.navui.speechkit.v2.speechappkit.OnDestinationPredictionListener;
import com.obsatro.navui.speechkit.v2.speechappkit.OnRouteSelectedListener;
import com.obsatro.navui.speechkit.v2.speechappkit.OnYesNoQueryListener;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechInteractionManager;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechInteractionManager;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.StreamlineAnnotator;

import java.util.HashMap;

/**
 * An implementation of SpeechInteractionManager.
 */
public class SigSpeechInteractionManager implements SpeechInteractionManager {

    private final SpeechInternalStateManager stateManager;
    private final Handler handler;
    private final SpeechInteractionFactory interactionFactory;
    private final SpeechFlowPrerequisitesChecker prerequisitesChecker;

    final ConversationsController conversations;
    /**
     * Holds at most one interaction per type. Entries are added only by addInteraction and removed
     * either by the observer or by stopInteractionOfType. EMPTY interactions are never stored
     * here, and isWuwRunning depends only on whether a WUW entry is present.
     */
    final HashMap<SpeechInteractionType, SpeechInteraction> interactions = new HashMap<SpeechInteractionType, SpeechInteraction>();

    /**
     * Created once by the factory. addInteraction returns it in place of a duplicate, so the
     * caller's start() runs on this instance and the interaction already registered keeps running.
     */
    private final TypedSpeechInteraction emptyInteraction;
    /**
     * If set to true, a WUW session is started as soon as the internal speech state becomes ready.
     */
    boolean wuwRequestPending;

    /**
     * Shared by every interaction this class creates. It removes the entry by the finished
     * interaction's type. An interaction that is not a TypedSpeechInteraction is ignored through
     * the ClassCastException catch.
     */
    private final SpeechInteraction$SpeechInteractionObserver interactionObserver = new SpeechInteraction$SpeechInteractionObserver() {
        @Override
        public void onInteractionFinished(final SpeechInteraction interaction) {
            try {
                TypedSpeechInteraction typedInteraction = (TypedSpeechInteraction) interaction;
                SpeechInteraction removedInteraction = interactions.remove(typedInteraction.getType());
                if (removedInteraction != null) {
                    if (Log.VERBOSE) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Interaction removed: ").append(typedInteraction.getType());
                    }                    
                    return;
                }
                else {
                    if (Log.VERBOSE) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Interaction not found: ").append(typedInteraction.getType());
                    }                    
                    return;
                }
            }
            catch (ClassCastException e) {
                return;
            }
        }
    };
    /**
     * READY with a pending request calls startWuwSession, which checks the prerequisites again and
     * may mark the request pending once more. Any state other than READY posts a conversation stop
     * to the handler.
     */
    private final SpeechInternalStateManager$InternalSpeechStateChangedListener stateListener = new SpeechInternalStateManager$InternalSpeechStateChangedListener() {
        @Override
        public void onInternalSpeechStateChanged(final SpeechInternalState newState) {
            if (newState == SpeechInternalState.READY) {
                if (wuwRequestPending) {
                    startWuwSession();
                }
            } else {
                stopInteraction();
            }
        }
    };
    /**
     * Passed only to the WUW interaction. Detecting the wake-up word starts the main ASR flow,
     * which in turn stops this WUW session.
     */
    private final WuwListener wuwListener = new WuwListener() {
        @Override
        public void onStarted() {
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.WUW_STARTED);
            }
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onWuwDetected() {
            if (Prof.timingEnabled) {
                Prof.timestamp("SigSpeechInteractionManager", "ASRKPI: WakeUpWord starting ASR session");
                StreamlineAnnotator.annotate_prof("SigSpeechInteractionManager","ASRKPI: WakeUpWord starting ASR session");
            }
            startAsrMainFlow();
        }
    };

    /**
     * Creates a new instance of SigSpeechInteractionManager
     * 
     * @param stateManager Internal speech state manager
     * @param conversations conversations controller
     * @param handler applications handler
     * @param interactionFactory interaction factory
     * @param prerequisitesChecker prerequisities checker
     */
    public SigSpeechInteractionManager(final SpeechInternalStateManager stateManager, final ConversationsController conversations,
            final Handler handler, SpeechInteractionFactory interactionFactory, SpeechFlowPrerequisitesChecker prerequisitesChecker) {
        this.stateManager = stateManager;
        this.handler = handler;
        this.conversations = conversations;
        this.interactionFactory = interactionFactory;
        emptyInteraction = interactionFactory.createEmptyInteraction();
        // From this point on, every internal state change can restart WUW or stop conversations,
        // for as long as the state manager keeps this listener.
        this.stateManager.registerInternalSpeechStateChangedListener(stateListener);
        this.prerequisitesChecker = prerequisitesChecker;
    }

    @Override
    public void startWuwSession() {
        // When the checker refuses, for example because WUW is disabled in settings or speech is
        // muted, the request is remembered and retried on the next READY state. If a WUW
        // interaction is already registered, addInteraction hands back the empty interaction, and
        // that is what gets started.
        if (prerequisitesChecker.canStartWakeUpWord()) {
            wuwRequestPending = false;
            SpeechInteraction newInteraction = addInteraction(interactionFactory.createWuwInteraction(
                    interactionObserver, wuwListener, handler));
            newInteraction.start();
        } else {
            wuwRequestPending = true;
        }
    }

    @Override
    public void stopWuwSession() {
        // A pending request is cancelled, and a running session is stopped as well.
        if (wuwRequestPending) {
            wuwRequestPending = false;
        }
        if (interactions.containsKey(SpeechInteractionType.WUW)) {
            stopInteractionOfType(SpeechInteractionType.WUW);
        }
    }

    public boolean isWuwRequestPending() {
        return wuwRequestPending;
    }

    /**
     * True from registration until the observer reports the finish or stopWuwSession removes the
     * entry.
     */
    public boolean isWuwRunning() {
        return interactions.get(SpeechInteractionType.WUW) != null;
    }

    @Override
    public void startAsrMainFlow() {
        // On failure the checker shows an error dialog and nothing else happens. On success the
        // WUW session is stopped and its pending request cleared before ASR starts.
        if (prerequisitesChecker.canStartMainFlowOrShowError()) {
            stopWuwSession();
            final SpeechInteraction newInteraction = addInteraction(interactionFactory.createMainAsrInteraction(interactionObserver, handler));
            newInteraction.start();
        }
    }

    @Override
    public void stopAsrMainFlow() {
        // Only stops the interaction. The map entry stays until the observer receives
        // onInteractionFinished.
        SpeechInteraction interaction = interactions.get(SpeechInteractionType.ASR);
        if (interaction != null) {
            interaction.stop();
        }
    }

    @Override
    public boolean startAlternativeRouteFlow(final int defaultRoute, final OnAlternativeRouteListener alternativeRouteListener) {
        // Uses the prompted-flow check, which shows no dialog, and leaves WUW running. The method
        // returns true even when addInteraction substituted the empty interaction.
        if (prerequisitesChecker.canStartPromptedFlow()) {
            final SpeechInteraction newInteraction = addInteraction(interactionFactory.createAlternativeRouteInteraction(interactionObserver,
                    defaultRoute, alternativeRouteListener, handler));
            newInteraction.start();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void stopAlternativeRouteSession() {
        // WUW is restarted only when an ALTERNATIVE_ROUTE entry existed and was removed. Calling
        // this with nothing registered does nothing.
        boolean interactionWasStopped = stopInteractionOfType(SpeechInteractionType.ALTERNATIVE_ROUTE);
        if(interactionWasStopped){
            startWuwSession();
        }
    }

    @Override
    public boolean startAvoidBlockedRoadFlow(
            final int defaultChoice,
            final OnRouteSelectedListener routeSelectedListener,
            final MicrophoneStateListener duckingNotifyer) {
        // Same gate and WUW handling as startAsrMainFlow. An error dialog may appear when the
        // method returns false.
        if (prerequisitesChecker.canStartMainFlowOrShowError()) {
            stopWuwSession();
            final SpeechInteraction newInteraction = addInteraction(interactionFactory.createAvoidBlockedRoadInteraction(
                    interactionObserver, defaultChoice, routeSelectedListener, duckingNotifyer, handler));
            newInteraction.start();
            return true;
        }

        return false;
    }

    @Override
    public void stopAvoidBlockedRoadSession() {
        // Stops whatever is registered under ROUTE_SELECTION, so this method and
        // stopFindAlternativeRouteSession act on the same entry.
        boolean interactionWasStopped = stopInteractionOfType(SpeechInteractionType.ROUTE_SELECTION);
        if(interactionWasStopped){
            startWuwSession();
        }
    }

    @Override
    public boolean startFindAlternativeRouteFlow(
            final int defaultChoice,
            final OnRouteSelectedListener routeSelectedListener,
            final MicrophoneStateListener duckingNotifyer) {
        if (prerequisitesChecker.canStartMainFlowOrShowError()) {
            stopWuwSession();
            final SpeechInteraction newInteraction = addInteraction(interactionFactory.createFindAlternativeRouteInteraction(
                    interactionObserver, defaultChoice, routeSelectedListener, duckingNotifyer, handler));
            newInteraction.start();
            return true;
        }

        return false;
    }

    @Override
    public void stopFindAlternativeRouteSession() {
        // Shares the ROUTE_SELECTION entry with stopAvoidBlockedRoadSession, so a stop here also
        // ends an avoid-blocked-road interaction registered under that type.
        boolean interactionWasStopped = stopInteractionOfType(SpeechInteractionType.ROUTE_SELECTION);
        if(interactionWasStopped){
            startWuwSession();
        }
    }

    @Override
    public boolean startDestinationPredictionFlow(final SpeechInteractionManager.PredictedDestinationType destinationType, final String spokenDestination,
            final OnDestinationPredictionListener destinationPredictionListener) {
        // Prompted check with no error dialog, but unlike the alternative-route flow it stops WUW
        // first.
        if (prerequisitesChecker.canStartPromptedFlow()) {
            stopWuwSession();
            final SpeechInteraction newInteraction = addInteraction(interactionFactory.createDestinationPredictionInteraction(
                    interactionObserver, spokenDestination, destinationType, destinationPredictionListener, handler));
            newInteraction.start();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void stopDestinationPredictionFlow() {
        boolean interactionWasStopped = stopInteractionOfType(SpeechInteractionType.DESTINATION_PREDICTION);
        if(interactionWasStopped){
            startWuwSession();
        }
    }

    @Override
    public boolean startYesNoFlow(String basePrompt, String yesAlternative, String noAlternative,
        int timeout, final OnYesNoQueryListener yesNoQueryListener) {
        // Leaves WUW running. The matching stopYesNoFlow also does not restart WUW.
        if (prerequisitesChecker.canStartPromptedFlow()) {
            final SpeechInteraction newInteraction = addInteraction(interactionFactory.createYesNoQueryInteraction(interactionObserver,
                    basePrompt, yesAlternative, noAlternative, timeout, yesNoQueryListener, handler));
            newInteraction.start();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void stopYesNoFlow() {
        stopInteractionOfType(SpeechInteractionType.YES_NO_QUERY);
    }

    @Override
    public void stopInteraction() {
        // Posting runs conversations.stop() later on the handler's thread, so callers, including
        // the state listener, return before the conversation has actually stopped.
        handler.post(new Runnable() {

            @Override
            public void run() {
                conversations.stop();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isInteractiveConversationOngoing() {
        return conversations != null ? conversations.isInteractiveConversationOngoing() : false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isConversationOngoing() {
        return conversations != null ? conversations.isConversationOngoing() : false;
    }

    @Override
    public boolean canStartPromptedFlow() {
        return prerequisitesChecker != null ? prerequisitesChecker.canStartPromptedFlow() : false;
    }

    @Override
    public boolean canStartForcedPromptedFlow() {
        return prerequisitesChecker != null ? prerequisitesChecker.canStartForcedPromptedFlow() : false;
    }

    @Override
    public boolean isInteractionPossible() {
        return this.prerequisitesChecker.checkSpeechAllowed();
    }

    /**
     * Stops interaction of a given type
     * @param type to stop
     * @return true if interaction was stopped, false if interaction was not found
     */
    private boolean stopInteractionOfType(SpeechInteractionType type) {
        // The entry is removed before stop() is called, so if stop() triggers the observer, it
        // finds no entry and only logs. The return value reports whether the key was present, not
        // whether stop succeeded.
        if (Log.ENTRY) {
            StringBuilder sb = new StringBuilder();
            sb.append("stopInteraction: ").append(type);
        }
        if (interactions.containsKey(type)) {
            if (Log.VERBOSE) {
                StringBuilder sb = new StringBuilder();
                sb.append("Interaction found, stopping it: ").append(type);
            }
            final SpeechInteraction interactionToStop = interactions.remove(type);
            if (interactionToStop != null) {
                interactionToStop.stop();
            } else {
                if (Log.ERROR) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Interaction not found in runnable: ").append(type);
                }
            }                
            return true;
        }
        return false;
    }

    /**
     * Registers the interaction unless one of the same type is still present.
     * Empty interactions are returned without being registered.
     */
    private TypedSpeechInteraction addInteraction(final TypedSpeechInteraction interaction) {
        if (Log.ENTRY) {
            StringBuilder methodName = new StringBuilder();
            methodName.append("addInteraction: ").append(interaction.getType());
        }
        // EMPTY interactions bypass the map and are returned as they are. Example: with a WUW
        // entry present, a second startWuwSession gets get(WUW) != null, receives
        // emptyInteraction, and the first session is left untouched.
        if (!interaction.getType().equals(SpeechInteractionType.EMPTY)) {
            if (interactions.get(interaction.getType()) == null) {
                interactions.put(interaction.getType(), interaction);
            } else {
                if (Log.WARN) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Interaction not added, previous one still exists: ").append(interaction.getType());
                }
                return emptyInteraction;
            }
        }
        return interaction;
    }
}
