package com.obsatro.navui.sigspeechappkit;

import com.obsatro.navui.library.R;
import com.obsatro.navui.sigspeechappkit.conversations.ConversationsController;
import com.obsatro.navui.sigspeechappkit.state.SpeechInternalStateManager;
import com.obsatro.navui.speechkit.speechplatformkit.GuiController;
import com.obsatro.navui.util.Log;

/**
 * Class responsible for checking prerequisites for every interaction 
 */
public class SpeechFlowPrerequisitesChecker {
    /**
     * minimum system volume used for speech flow 
     */
    private static final int MINIMUM_SYSTEM_VOLUME = 20;

    private final SpeechInternalStateManager stateManager;

    private final SpeechAppInternalContext appContext;

    private final ConversationsController conversations;

    private final SpeechSettings settings;
    
    private final GuiController guiController;

    private final VolumeController volumeController;

    /**
     * creates new SpeechFlowPrerequisitesChecker
     * @param stateManager internal speech state manager
     * @param appContext speech application context
     * @param conversations ConversationController used
     * @param settings SpeechIO settings
     * @param volumeController Controls the Android stream volume
     * @param guiController {@link GuiController}
     */
    public SpeechFlowPrerequisitesChecker (final SpeechInternalStateManager stateManager, final SpeechAppInternalContext appContext,
            final ConversationsController conversations, final SpeechSettings settings, final VolumeController volumeController,
            final GuiController guiController) {
        this.stateManager = stateManager;
        this.appContext = appContext;
        this.conversations = conversations;
        this.settings = settings;
        this.volumeController = volumeController;
        this.guiController = guiController;
    }

    /**
     * Whether a promted flow ( Prompt, TTS response... ) can be started at a minimum audio level of 20%.
     * @return true if the main flow can start.
     */
    public boolean canStartPromptedFlow() {
        return canStartPromptedFlow(SpeechFlowPrerequisitesChecker.MINIMUM_SYSTEM_VOLUME);
    }
    
    public boolean canStartForcedPromptedFlow() {
        return canStartForcedPromptedFlow(SpeechFlowPrerequisitesChecker.MINIMUM_SYSTEM_VOLUME);
    }

    /**
     * Whether a promted flow ( Prompt, TTS response... ) can be started at the specified minimum audio level.
     * Also takes into consideration Dialogs.
     * @param requestedAudioLevel The audio level in the range 0-100
     * @return true if the main flow can start.
     */
    public boolean canStartPromptedFlow(final int requestedAudioLevel) {

        // A prompted flow is refused while an interactive conversation is ongoing. The forced
        // variant below skips that check.
        return isSpeechReady()
                && isVolumeAtLeast(requestedAudioLevel)
                && conversations.isInteractiveConversationOngoing() == false;
    }

    /**
     * Whether a promted flow can started at the specified minumum audio level.
     * @param requestedAudioLevel The audio level in the range 0-100.
     * @return true if the main flow can start.
     */
    public boolean canStartForcedPromptedFlow(final int requestedAudioLevel) {

        return isSpeechReady()
                && isVolumeAtLeast(requestedAudioLevel);
    }

    /**
     * Whether the main ASR flow can be started. Checks that speech is available, allowed and not muted,
     * and shows an error dialog if not.
     * 
     * @return true if the main flow can start, false otherwise.
     */
    public boolean canStartMainFlowOrShowError() {
        // During an interactive conversation this returns false without showing any dialog.
        // Messages are chosen in this order: not allowed, then muted, then not available. For
        // example, allowed and muted gives the muted message whether or not speech is available.
        if (!conversations.isInteractiveConversationOngoing()) {
            final boolean ready = isSpeechAvailable();
            final boolean allowed = checkSpeechAllowed();
            final boolean notMuted = isNotMuted();
            if (ready && allowed && notMuted) {
                return true;
            } else if (!allowed) {
                showErrorDialog(getResourceString(R.string.navui_asr_currently_unavailable));
            } else if (!notMuted) {
                showErrorDialog(getResourceString(R.string.navui_asr_currently_muted));
            } else {
                showErrorDialog(getResourceString(R.string.navui_asr_not_ready));
            }
        }
        return false;
    }

    /**
     * Whether wakeup word can be started.
     * @return true if wakeup word can be started.
     */
    public boolean canStartWakeUpWord() {
        // settings is used without a null check, unlike in SpeechFeatures.
        final boolean isWakeUpWordEnabled = settings.getWuwEnabled();
        return isSpeechReady() && isWakeUpWordEnabled && conversations.isWuwAvailable();
    }

    private boolean isSpeechReady() {
        // Speech is ready only when it is available, allowed and not muted. Volume is checked
        // separately.
        return isSpeechAvailable() && checkSpeechAllowed() && isNotMuted();
    }

    /**
     * Whether speech is available.
     * @return true if speech is available.
     */
    private boolean isSpeechAvailable() {
        return stateManager.isSpeechAvailable();
    }

    /**
     * Returns true if speech is currently enabled from the user point of view.
     * @return true if interaction with speech is allowed.
     */
    public boolean checkSpeechAllowed() {
        return stateManager.isSpeechAllowed();
    }

    /**
     * Returns true when speech is not muted from the user point of view.
     * @return true if speech is not muted.
     */
    private boolean isNotMuted() {
        return !volumeController.isMuted();
    }

    /**
     * Validates whether volume is at least the given value.
     * 
     * @param level of the volume required
     * @return true if the system volume is at least the given value.
     */
    private boolean isVolumeAtLeast(final int level) {
        // A level of 0 or less always passes. For example, level 20 with system volume 15 fails,
        // and with volume 20 it passes.
        boolean isVolumeOne = true;

        // Non-positive levels skip the volume check
        if (level > 0) {
            final int systemVolume = volumeController.getSystemVolume();

            isVolumeOne = systemVolume >= level;
            if (!isVolumeOne && Log.DEBUG) {
                StringBuilder sb = new StringBuilder();
                sb.append("Audio level is below requested minimum (").append(level).append(") : ").append(systemVolume);
            }                
        }

        return isVolumeOne;
    }

    /**
     * Displays the Speech error dialog.
     *
     * @param message String to display.
     */
    private void showErrorDialog(String message) {
        if (Log.ENTRY) {
            StringBuilder sb = new StringBuilder();
            sb.append("displayErrorDialog( ").append(message).append(" )");
        }
        guiController.showErrorDialog(message);
    }

    /**
     * returns resource string from resourceId
     * @param resId String resource Id
     * @return resource String from resourceId
     */
    private String getResourceString(int resId) {
        // Uses the Android Context from the app context to resolve the localized message.
        return appContext.getContext().getResources().getString(resId);
    }
}
