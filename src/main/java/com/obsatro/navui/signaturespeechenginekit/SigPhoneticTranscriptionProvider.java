/*
 * Provides phonetic transcriptions of text in the current speech language by delegating to the
 * engine transcription provider. Support depends on the engine files checker reporting CLC files
 * for that language. getPhoneticTranscription checks this before each request and returns null
 * rather than calling the engine when support is missing. Both the language and the support check
 * are read from the speech context on every call.
 */
package com.obsatro.navui.signaturespeechenginekit;

import android.text.TextUtils;

import com.obsatro.navui.signaturespeechenginekit.util.ExceptionCheck;
import com.obsatro.navui.speechkit.SpeechInternalContext;
import com.obsatro.navui.speechkit.speechenginekit.PhoneticTranscriptionProvider;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineFilesChecker;
import com.obsatro.navui.speechkit.speechengineport.nuance.EnginePhoneticTranscriptionProvider;

public class SigPhoneticTranscriptionProvider implements PhoneticTranscriptionProvider {

    private final EngineFilesChecker filesChecker;
    private final EnginePhoneticTranscriptionProvider transcriptionProvider;
    private final SpeechInternalContext speechContext;

    public SigPhoneticTranscriptionProvider(
            final EnginePhoneticTranscriptionProvider transcriptionProvider,
            final EngineFilesChecker filesChecker,
            final SpeechInternalContext speechContext) {
        // The transcription provider and files checker both go through ExceptionCheck; the speech
        // context does not.
        ExceptionCheck.forNull(transcriptionProvider, "SigPhoneticTranscriptionProvider",
                "EnginePhoneticTranscriptionProvider is null");
        ExceptionCheck.forNull(filesChecker, "SigPhoneticTranscriptionProvider",
                "EngineFilesChecker is null");
        this.filesChecker = filesChecker;
        this.transcriptionProvider = transcriptionProvider;
        this.speechContext = speechContext;
    }

    @Override
    public String getPhoneticTranscription(String text) {
        String transcription = null;
        // Null or empty text, or missing CLC files, returns null without a call to the engine.
        if (isPhoneticTranscriptionSupported() && !TextUtils.isEmpty(text)) {
            final String speechLanguage = speechContext.getSpeechLanguage();
            transcription = transcriptionProvider.getTranscription(text, speechLanguage);
        }
        return transcription;
    }

    @Override
    public boolean isPhoneticTranscriptionSupported() {
        // The check is repeated on every call with the current language, so switching language can
        // change the result.
        return filesChecker.hasClcFiles(speechContext.getSpeechLanguage());
    }
}
