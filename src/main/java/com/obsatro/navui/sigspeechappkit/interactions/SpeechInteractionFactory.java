/*
 * Builds every kind of speech interaction from one set of shared collaborators. Audio focus,
 * conversations, settings and GUI are fixed at construction and passed to each new interaction,
 * while the UI-thread handler, listeners and per-dialog values come with each call. Each method
 * wraps the concrete interaction in a TypedSpeechInteraction tagged with its
 * SpeechInteractionType, attaches the caller's observer to the wrapper and returns it. Because the
 * wrapper forwards finish callbacks with itself as the argument, observers receive the typed
 * wrapper, never the inner interaction.
 */
package com.obsatro.navui.sigspeechappkit.interactions;

import android.os.Handler;

import com.obsatro.navui.sigspeechappkit.SpeechInteraction$SpeechInteractionObserver;
import com.obsatro.navui.sigspeechappkit.SpeechSettings;
import com.obsatro.navui.sigspeechappkit.conversations.ConversationsController;
import com.obsatro.navui.sigspeechappkit.wuw.WuwListener;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusController;
import com.obsatro.navui.speechkit.speechplatformkit.GuiController;
import com.obsatro.navui.speechkit.v2.speechappkit.MicrophoneStateListener;
import com.obsatro.navui.speechkit.v2.speechappkit.OnAlternativeRouteListener;
import com.obsatro.navui.speechkit.v2.speechappkit.OnDestinationPredictionListener;
import com.obsatro.navui.speechkit.v2.speechappkit.OnRouteSelectedListener;
import com.obsatro.navui.speechkit.v2.speechappkit.OnYesNoQueryListener;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechInteractionManager;

public class SpeechInteractionFactory {

    public SpeechInteractionFactory(AudioFocusController audioFocusController,
                                    ConversationsController conversations, SpeechSettings settings,
                                    GuiController guiController) {
        this.audioFocusController = audioFocusController;
        this.conversationsController = conversations;
        this.settings = settings;
        this.guiController = guiController;
    }

    /**
     * No observer is set, and the inner interaction ignores observers anyway, so this interaction
     * never reports finishing.
     */
    public TypedSpeechInteraction createEmptyInteraction() {
        return new TypedSpeechInteraction(SpeechInteractionType.EMPTY, new EmptyInteraction());
    }

    /**
     * Unlike the ASR variants, WuwInteraction gets no GuiController, and it takes the listener
     * before the conversations controller.
     */
    public TypedSpeechInteraction createWuwInteraction(final SpeechInteraction$SpeechInteractionObserver observer, final WuwListener listener, final Handler uiThreadHandler) {
        TypedSpeechInteraction speechInteraction = new TypedSpeechInteraction(SpeechInteractionType.WUW, new WuwInteraction(audioFocusController, uiThreadHandler, listener, conversationsController, settings));
        // The observer goes on the wrapper, not on the inner interaction, so that finish callbacks
        // carry the wrapper.
        speechInteraction.setObserver(observer);
        return speechInteraction;
    }

    /**
     * Plain ASR dialog driven by the main-menu script; StandardAsrInteraction's postStartDispatch
     * returns null, so the conversation starts without extra data.
     */
    public TypedSpeechInteraction createMainAsrInteraction(final SpeechInteraction$SpeechInteractionObserver observer, final Handler uiThreadHandler) {
        TypedSpeechInteraction speechInteraction = new TypedSpeechInteraction(SpeechInteractionType.ASR,
                new StandardAsrInteraction(audioFocusController, uiThreadHandler, conversationsController, ScriptUri.MAIN_MENU.getUri(), settings, guiController));
        speechInteraction.setObserver(observer);
        return speechInteraction;
    }

    /**
     * totalRoutes is passed through to AlternativeRouteInteraction unchanged; no range check
     * happens here.
     */
    public TypedSpeechInteraction createAlternativeRouteInteraction(final SpeechInteraction$SpeechInteractionObserver observer, final int totalRoutes, final OnAlternativeRouteListener listener, final Handler uiThreadHandler) {
        TypedSpeechInteraction speechInteraction = new TypedSpeechInteraction(SpeechInteractionType.ALTERNATIVE_ROUTE,
                new AlternativeRouteInteraction(audioFocusController, uiThreadHandler, conversationsController, settings, totalRoutes, listener, guiController));
        speechInteraction.setObserver(observer);
        return speechInteraction;
    }

    /**
     * Tagged ROUTE_SELECTION, the same tag used by createAvoidBlockedRoadInteraction, so getType
     * cannot tell these two apart.
     */
    public TypedSpeechInteraction createFindAlternativeRouteInteraction(final SpeechInteraction$SpeechInteractionObserver observer, final int totalRoutes,
                                                                        final OnRouteSelectedListener listener, final MicrophoneStateListener microphoneStateListener,
                                                                        final Handler uiThreadHandler) {
        TypedSpeechInteraction speechInteraction = new TypedSpeechInteraction(SpeechInteractionType.ROUTE_SELECTION,
                new FindAlternativeRouteInteraction(audioFocusController, uiThreadHandler, conversationsController, settings, totalRoutes, listener, microphoneStateListener, guiController));
        speechInteraction.setObserver(observer);
        return speechInteraction;
    }

    /**
     * Takes the same arguments and tag as the find-alternative-route variant; only the concrete
     * class differs.
     */
    public TypedSpeechInteraction createAvoidBlockedRoadInteraction(final SpeechInteraction$SpeechInteractionObserver observer, final int totalRoutes,
                                                                    final OnRouteSelectedListener listener, final MicrophoneStateListener microphoneStateListener,
                                                                    final Handler uiThreadHandler) {
        TypedSpeechInteraction speechInteraction = new TypedSpeechInteraction(SpeechInteractionType.ROUTE_SELECTION,
                new AvoidBlockedRoadInteraction(audioFocusController, uiThreadHandler, conversationsController, settings, totalRoutes, listener, microphoneStateListener, guiController));
        speechInteraction.setObserver(observer);
        return speechInteraction;
    }

    /**
     * The constructor order here puts settings before conversationsController, unlike the other
     * ASR interactions. targetLabel may be null, in which case no destination name is sent to the
     * script.
     */
    public TypedSpeechInteraction createDestinationPredictionInteraction(final SpeechInteraction$SpeechInteractionObserver observer,
                                                                         final String targetLabel, final SpeechInteractionManager.PredictedDestinationType destinationType,
                                                                         final OnDestinationPredictionListener listener, final Handler uiThreadHandler) {
        TypedSpeechInteraction speechInteraction = new TypedSpeechInteraction(SpeechInteractionType.DESTINATION_PREDICTION,
                new DestinationPredictionInteraction(audioFocusController, uiThreadHandler, settings, conversationsController, targetLabel,
                        destinationType, listener, guiController));
        speechInteraction.setObserver(observer);
        return speechInteraction;
    }

    /**
     * modelName, yesState, noState and amountResponseChoice go to YesNoQueryInteraction after the
     * shared collaborators, and the query listener sits before guiController in that call.
     */
    public TypedSpeechInteraction createYesNoQueryInteraction(SpeechInteraction$SpeechInteractionObserver observer, String modelName, String yesState, String noState,
                                                       int amountResponseChoice, OnYesNoQueryListener query, Handler uiThreadHandler) {
        TypedSpeechInteraction speechInteraction = new TypedSpeechInteraction(SpeechInteractionType.YES_NO_QUERY,
                new YesNoQueryInteraction(audioFocusController, uiThreadHandler, conversationsController, settings, query, guiController,
                        modelName, yesState, noState, amountResponseChoice));
        speechInteraction.setObserver(observer);
        return speechInteraction;
    }

    /**
     * Shared by every interaction this factory creates, for the factory's whole lifetime.
     */
    private final AudioFocusController audioFocusController;
    private final ConversationsController conversationsController;
    private final SpeechSettings settings;
    private final GuiController guiController;
}
