package com.obsatro.navui.speechappkit;

import com.obsatro.navui.speechkit.speechplatformkit.AudioPrompt;
import com.obsatro.navui.speechkit.speechplatformkit.Prompt;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;
import com.obsatro.navui.viewkit.Hint;

import java.util.List;

/**
 * Services a voice script calls on the platform: hints, screen and audio prompts, speech
 * recognition, screens, toasts and named extensions.
 */
public interface ScriptPlatform {

    /**
     * Displays the given hints.
     */
    public abstract void displayHints(List<Hint> hintmodel);

    /**
     * Build a new SpeechApp hint.
     * @param id
     *            The hint ID.
     * @param text
     *            The hint text.
     * @param source
     *            The hint source.
     * @return The constructed hint object.
     */
    Hint createHint(int id, String text, String source);

    void displayPrompt(Prompt prompt);

    public abstract void playPrompt(AudioPrompt prompt);

    public abstract void playAndDisplayPrompt(AudioPrompt audioPrompt);

    /**
     * Use this overload when the screen should show a separate graphic prompt instead of one built
     * from the audio prompt.
     */
    public abstract void playAndDisplayPrompt(AudioPrompt audioPrompt, Prompt graphicPrompt);

    AudioPrompt createPrompt(String languageCode, String voiceId, boolean bargedIn, boolean isScriptNotSpeaking, Parameters parameters);

    /**
     * Requests a recognition according to the ASR grammar files passed in as a
     * parameter.
     * @param speechAppGrammars
     *            A list of speechapp grammars.
     * @param recognitionParams speech-recognition parameters
     * @return A recognition result.
     */
    DataObject performRecognition(List<Parameters> speechAppGrammars,  Parameters recognitionParams);

    void showScreen(int screenId, Parameters message);

    public abstract void showToast(String text);

    /**
     * Runs the named extension with its parameters and returns its result as a DataObject.
     */
    public abstract DataObject executeExtension(String extensionName, Parameters extensionParameters);

}
