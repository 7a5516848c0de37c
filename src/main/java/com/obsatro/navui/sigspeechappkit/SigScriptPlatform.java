/*
 * Connects dialog scripts to the speech platform: it plays and shows prompts, runs speech
 * recognition, switches screens, shows hints and toasts, and runs named extensions, each through a
 * controller taken once from the SpeechPlatformContext. Each of these requests first checks one
 * shared AtomicBoolean gate; when the gate is closed the request is dropped silently, and methods
 * that return data return null. interrupt closes the gate and stops playback and recognition, and
 * only enableScriptRequests(true) opens it again. createPrompt and createHint resolve their text
 * through the Localizer and are not gated.
 */
package com.obsatro.navui.sigspeechappkit;

import android.text.TextUtils;
import android.util.Pair;

import com.obsatro.navui.speechappkit.Localizer;
import com.obsatro.navui.speechappkit.ScriptPlatform;
import com.obsatro.navui.speechappkit.ScriptPlatformController;
import com.obsatro.navui.speechengineport.v2.Grammar;
import com.obsatro.navui.speechkit.SpeechInternalContext;
import com.obsatro.navui.speechkit.speechengineport.nuance.SpeechEngineParam;
import com.obsatro.navui.speechkit.speechplatformkit.AudioPrompt;
import com.obsatro.navui.speechkit.speechplatformkit.BeepPlayer;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.speechkit.speechplatformkit.ExtensionsController;
import com.obsatro.navui.speechkit.speechplatformkit.GrammarsProvider;
import com.obsatro.navui.speechkit.speechplatformkit.GuiController;
import com.obsatro.navui.speechkit.speechplatformkit.Prompt;
import com.obsatro.navui.speechkit.speechplatformkit.PromptPlayer;
import com.obsatro.navui.speechkit.speechplatformkit.RecognitionController;
import com.obsatro.navui.speechkit.speechplatformkit.Screen;
import com.obsatro.navui.speechkit.speechplatformkit.ScreenId;
import com.obsatro.navui.speechkit.speechplatformkit.SpeechPlatformContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameter;
import com.obsatro.navui.util.Parameters;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.StreamlineAnnotator;
import com.obsatro.navui.viewkit.Hint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SigScriptPlatform implements ScriptPlatform, ScriptPlatformController {

    /**
     * Starts true; an AtomicBoolean makes a value set on one thread visible to the checks made on
     * another.
     */
    private final AtomicBoolean scriptRequestsEnabled;
    private final SpeechInternalContext speechInternalContext;
    private final Localizer localizer;

    private final PromptPlayer promptPlayer;
    private final BeepPlayer beepPlayer;
    private final GuiController guiController;
    private final RecognitionController recognitionController;
    private final ExtensionsController extensionsController;
    private final GrammarsProvider grammarsProvider;

    /**
     * Package-private so the recognition phase observer can reach it and play the beep.
     */
    final SigScriptPlatform$BeepPlaybackController beepPlaybackController;

    /**
     * All collaborators are fetched once here, so a controller replaced in the context later is
     * not seen; a null context fails at once, while the localizer is stored as given.
     */
    public SigScriptPlatform(SpeechInternalContext context, Localizer localizer) {
        if (context == null) {
            throw new IllegalArgumentException("SpeechInternalContext is null.");
        }

        this.localizer = localizer;
        this.speechInternalContext = context;
        SpeechPlatformContext sPK = this.speechInternalContext.getSpeechPlatformKit();
        this.promptPlayer = sPK.getPromptPlayer();
        this.beepPlayer = sPK.getBeepPlayer();
        this.beepPlaybackController = new SigScriptPlatform$BeepPlaybackController(this.beepPlayer);
        this.guiController = sPK.getGuiController();
        this.recognitionController = sPK.getRecognitionController();
        this.extensionsController = sPK.getExtensionsController();
        this.grammarsProvider = sPK.getGrammarsProvider();
        this.scriptRequestsEnabled = new AtomicBoolean(true);
    }

    @Override
    public void playAndDisplayPrompt(AudioPrompt promptToPlay) {
        // A single object serves as both the audio and the display prompt, because an AudioPrompt
        // is accepted where a Prompt is expected.
        this.playAndDisplayPrompt(promptToPlay, promptToPlay);
    }

    @Override
    public void playAndDisplayPrompt(AudioPrompt promptToPlay, Prompt promptToDisplay) {
        // The text is shown before playback starts, and promptFinished is signalled only for
        // prompts flagged to wait for completion; a null argument on either side skips all three
        // steps.
        if (this.scriptRequestsEnabled.get()) {
            if (promptToPlay != null && promptToDisplay != null) {
                this.displayPrompt(promptToDisplay);
                this.playPrompt(promptToPlay);

                if (promptToPlay.shouldWaitForCompletion()) {
                    Screen currentScreen = this.guiController.getCurrentScreen();
                    if (currentScreen != null) {
                        currentScreen.promptFinished();
                    }
                }
            } else {
                if (Log.errorEnabled) {
                    new StringBuilder("Unable to play and display prompt - audioPrompt: ").append(promptToPlay)
                        .append(", displayPrompt: ").append(promptToDisplay);
                }
            }
        }
    }

    @Override
    public void playPrompt(AudioPrompt promptToPlay) {
        if (Log.verboseEnabled) {
            new StringBuilder("playPrompt: ").append(promptToPlay.getId()).append(" >").append(promptToPlay.getText()).append("<");
        }

        // Checked again here because a script may call playPrompt directly as well as through
        // playAndDisplayPrompt.
        if (this.scriptRequestsEnabled.get()) {
            this.promptPlayer.play(promptToPlay);
        }
    }

    @Override
    public void displayPrompt(Prompt promptToDisplay) {
        if (Log.verboseEnabled) {
            new StringBuilder("displayPrompt: ").append(promptToDisplay.getId()).append(" >").append(promptToDisplay.getText())
                .append("<");
        }

        // With no current screen the prompt is dropped without an error.
        if (this.scriptRequestsEnabled.get()) {
            Screen currentScreen = this.guiController.getCurrentScreen();
            if (currentScreen != null) {
                currentScreen.displayPrompt(promptToDisplay);
            }
        }
    }

    @Override
    public DataObject performRecognition(List<Parameters> grammarsConfigurationList, Parameters recognitionParams) {
        // The script's recognitionParams are added onto the global speech settings' parameters,
        // and the steps below write their defaults into this same object.
        final Parameters resultParameters = this.speechInternalContext.getAppKit().getSpeechAppKit().getGlobalSpeechSettings().getParameters();
        resultParameters.addAll(recognitionParams);
        DataObject err = null;
        // A closed gate, or a null or empty grammar list, returns null without touching the
        // recognition controller.
        if (this.scriptRequestsEnabled.get() && grammarsConfigurationList != null && !grammarsConfigurationList.isEmpty()) {
            final List<Grammar> list = new ArrayList<Grammar>();

            for (Parameters grammarConfiguration : grammarsConfigurationList) {
                // One configuration without a non-null id aborts the whole call with
                // IllegalArgumentException, even if earlier grammars were already created.
                if (!grammarConfiguration.containsNotNull("id")) {
                    throw new IllegalArgumentException("Unable to perform recognition - list contains an entry without \"id\" element.");
                }

                // Each configuration is changed in place to carry the current speech language
                // before the provider sees it.
                grammarConfiguration.add("grammar_language", this.speechInternalContext.getSpeechLanguage());
                final String id = (String) grammarConfiguration.get("id").getValue();
                final Grammar grammar = this.grammarsProvider.createGrammar(id, grammarConfiguration);

                // Grammars the provider cannot create are skipped, so recognition can start with
                // fewer grammars than were configured, or with none.
                if (grammar != null) {
                    list.add(grammar);
                } else if (Log.errorEnabled) {
                    new StringBuilder("Unable to perform recognition - grammar with id \"").append(id)
                        .append("\" cannot be created.");
                }
            }

            SpeechEngineParam knownType = SpeechEngineParam.RECOGNITION_TYPE_SINGLE;
            final String paramName = SpeechEngineParam.RECOGNITION_TYPE.getName();
            if (resultParameters.containsNotNull(paramName)) {
                final String currentType = (String) resultParameters.get(paramName).getValue();
                if (currentType.equals(SpeechEngineParam.RECOGNITION_TYPE_CONTINUOUS.getName())) {
                    knownType = SpeechEngineParam.RECOGNITION_TYPE_CONTINUOUS;
                } else if (currentType.equals(SpeechEngineParam.RECOGNITION_TYPE_LAST_UTTERANCE.getName())) {
                    knownType = SpeechEngineParam.RECOGNITION_TYPE_LAST_UTTERANCE;
                }
            }
            resultParameters.add(paramName, knownType);

            // The language is always overwritten with the context locale, while the VU meter
            // interval (50 by default) is set only when it is missing.
            resultParameters.add(SpeechEngineParam.RECOGNITION_LANGUAGE.getName(), this.speechInternalContext.getLocale());
            if (!resultParameters.containsNotNull(SpeechEngineParam.VUMETER_UPDATE_INTERVAL.getName())) {
                resultParameters.add(SpeechEngineParam.VUMETER_UPDATE_INTERVAL.getName(), 50);
            }

            // When no map name is set, both name and version come from the active map; an explicit
            // name leaves the version as it was.
            if (!resultParameters.containsNotNull(SpeechEngineParam.MAP_NAME.getName())) {
                final Pair<String, String> mapNameVersionPair = this.getActiveMapNameAndVersion();
                resultParameters.add(SpeechEngineParam.MAP_NAME.getName(), mapNameVersionPair.first);
                resultParameters.add(SpeechEngineParam.MAP_VERSION.getName(), mapNameVersionPair.second);
            }

            if (Prof.timingEnabled) {
                StreamlineAnnotator.annotate_prof("SigScriptPlatform", "ASR_SPEECHKIT_RECOGNITON_STARTED");
                Prof.timestamp("SigScriptPlatform", "ASRKPI: RECOGNITION_STARTED");
            }
            // The gate is read again because interrupt may have closed it while grammars were
            // being built; in that case no recognition starts and null is returned.
            if (this.scriptRequestsEnabled.get()) {
                // The observer receives resultParameters, so its beep decision sees the same
                // PLAY_BEEP value that recognition got.
                err = (DataObject) this.recognitionController.performRecognition(list,
                    resultParameters,
                    new SigScriptPlatform$1(this, resultParameters))
                    .getProcessedData();
                return err;
            } else {
                return null;
            }
        } else {
            return err;
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public void showScreen(int screenId, Parameters params) {
        if (this.scriptRequestsEnabled.get()) {
            if (Prof.timingEnabled) {
                Prof.timestamp("SigScriptPlatform", "ASRKPI: showScreen " + screenId);
            }

            if (params != null) {
                for (Parameter p : params) {
                    if (Log.debugEnabled) {
                        new StringBuilder("<").append(p.getName()).append("> <")
                            .append(p.getValue().toString()).append(">");
                    }
                }

            }

            // A null params is replaced so that screenInteractive can always be added.
            if (params == null) {
                params = new Parameters();
            }

            // screenInteractive is the negated safe_drive_mode pub/sub flag as a string; with the
            // default of false it is "true".
            params.add("screenInteractive", Boolean.toString(!this.speechInternalContext.getAppKit().getSystemPort()
                .getPubSubManager().getBoolean("com.obsatro.navui.pubsub.safe_drive_mode", Boolean.FALSE)));

            final Screen currentScreen = this.guiController.getCurrentScreen();
            // A request for the screen already showing updates that screen's parameters through a
            // posted runnable instead of showing it again; any other id, or no current screen,
            // goes to the GUI controller.
            if (currentScreen != null && (currentScreen.getId()).getId() == screenId) {
                this.speechInternalContext.getAppKit().getTaskKit().getSystemAdaptation()
                    .postRunnable(new SigScriptPlatform$2(this, currentScreen, params));
            } else {
                this.guiController.showScreen(screenId, params);
            }
        }
    }

    @Override
    public void showToast(String message) {
        if (scriptRequestsEnabled.get()) {
            guiController.showToast(message);
        }
    }

    @Override
    public void displayHints(List<Hint> hints) {
        // Hints reach only a current screen; with none showing they are dropped.
        if (this.scriptRequestsEnabled.get()) {
            Screen currentScreen = this.guiController.getCurrentScreen();
            if (currentScreen != null) {
                currentScreen.displayHints(hints);
            }
        }
    }

    @Override
    public DataObject executeExtension(String name, Parameters params) {
        DataObject dataObject = null;
        if (this.scriptRequestsEnabled.get()) {
            Extension e = this.extensionsController.getExtension(name);
            // An unknown name throws only while the gate is open; a closed gate returns null
            // without looking the name up.
            if (e == null) {
                throw new IllegalArgumentException("Unable to find extension with name \"" + name + "\".");
            }
            if (Log.verboseEnabled) {
                new StringBuilder("Executing extension: '").append(name).append("'");
            }
            dataObject = e.execute(params);
            if (Log.verboseEnabled) {
                new StringBuilder("Extension executed: '").append(name).append("'");
            }
        }

        return dataObject;
    }


    @Override
    public AudioPrompt createPrompt(String promptId, String promptText, boolean interruptible, boolean waitUntilFinished, Parameters params) {
        // Text is looked up in this order: the localized string for promptId, then the string for
        // promptId minus its first eight characters when it starts with "display_", then promptText
        // formatted with params. For example, "display_route" falls back to the key "route".
        String text = LocalizerUtil.getLocalizedFormattedStringById(this.localizer, promptId, params, true);

        String id = promptId;

        if (TextUtils.isEmpty(text)) {

            if (promptId != null && promptId.startsWith("display_")) {
                id = promptId.substring("display_".length());
                text = LocalizerUtil.getLocalizedFormattedStringById(this.localizer, id, params, true);
            }

            if (TextUtils.isEmpty(text)) {
                // fall back to the given prompt text
                text = LocalizerUtil.getFormattedString(promptText, params, true);
            }
        }

        // The prompt keeps the original promptId even when its text was found under the shortened
        // key; if promptId is empty and no text resolves, the constructor throws.
        return new SigScriptPlatform$ScriptAudioPrompt(promptId, text, interruptible, waitUntilFinished);
    }

    @Override
    public Hint createHint(int priority, String id, String text) {
        // A non-empty localized string for the id replaces the caller's text; otherwise the given
        // text stays, and ScriptHint throws if id and text both end up empty.
        String localizedText = LocalizerUtil.getLocalizedStringById(this.localizer, id);
        if (TextUtils.isEmpty(localizedText) == false) {
            text = localizedText;
        }

        return new SigScriptPlatform$ScriptHint(priority, id, text);
    }

    @Override
    public void enableScriptRequests(boolean enabled) {
        if (Log.debugEnabled) {
            new StringBuilder("enableScriptRequests( ").append(enabled).append(" )");
        }
        this.scriptRequestsEnabled.set(enabled);
    }

    /**
     * Requests are disabled before playback, the optional return to home, and stopping recognition.
     * They call the controllers directly, so the gate does not block them.
     */
    @Override
    public void interrupt(boolean dismissDialog) {
        this.enableScriptRequests(false);
        this.beepPlayer.stop();
        this.promptPlayer.stop();

        if (dismissDialog) {
            // null params go straight to the GUI controller, so no screenInteractive flag is added
            // here as showScreen would add one.
            this.guiController.showScreen(ScreenId.HOME.getId(), null);
        }
        this.recognitionController.stopRecognition();
    }

    /**
     * Returns empty strings for both values when there is no task kit, the map selection task is
     * not ready, or no map is active.
     */
    private Pair<String, String> getActiveMapNameAndVersion() {
        String activeMapName = "";
        String activeMapVersion = "";

        TaskContext taskContext = this.speechInternalContext.getAppKit().getTaskKit();
        if (taskContext != null) {
            MapSelectionTask mapSelTask = null;
            try {
                mapSelTask = taskContext.newTask(MapSelectionTask.class);
            } catch (TaskNotReadyException e) {
                // nothing to do
            }

            if (mapSelTask != null) {
                MapDetails activeMapDetails = mapSelTask.getActiveMap();
                // The task is released right after the active map is read, before its details are
                // used.
                mapSelTask.release();

                if (activeMapDetails != null) {

                    String updatedLocationPath = activeMapDetails.getLocationPath();
                    // A trailing separator is dropped first so that the last path segment is the
                    // map directory: "/maps/europe/" becomes "/maps/europe", and the name is
                    // "europe".
                    char lastCharInLocationPath = updatedLocationPath.charAt(updatedLocationPath.length() - 1);
                    if (lastCharInLocationPath == File.separatorChar) {
                        updatedLocationPath = updatedLocationPath.substring(0, updatedLocationPath.length() - 1);
                    }
                    activeMapName = updatedLocationPath.substring(updatedLocationPath.lastIndexOf(File.separator) + 1);
                    // Release and build are joined with a dot, so release 3 and build 12 give
                    // "3.12".
                    activeMapVersion = activeMapDetails.getReleaseNumber() + "." + activeMapDetails.getBuildNumber();
                }
            }
        }

        return new Pair<String, String>(activeMapName, activeMapVersion);
    }

}
