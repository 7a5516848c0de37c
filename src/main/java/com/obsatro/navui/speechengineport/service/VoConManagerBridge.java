/*
 * Bridges recognition and engine configuration calls to native speechlib methods, and runs
 * recognition through a HybridSessionManager that it owns. beginRecognition and stopRecognition go
 * to that manager; the onboard part of a session is started and stopped through
 * startOnboardRecognition and stopOnboardRecognition, which call native code. A result given to
 * returnRecognitionResult is handed to the manager, and a result given to
 * returnHybridRecognitionResult is passed on to the registered callback receiver. Volume and
 * end-of-speech events are forwarded to that receiver when one is set. initAsrEngine must run
 * before recognition because it registers this object as the manager's delegate and creates the
 * audio input wrapper; shutdownAsrEngine undoes both.
 */
package com.obsatro.navui.speechengineport.service;

import android.os.Messenger;

import com.obsatro.navui.speechkit.speechengineport.nuance.EngineFilesChecker;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineGrammarCompiler;
import com.obsatro.navui.speechkit.speechengineport.nuance.EnginePhoneticTranscriptionProvider;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessTypeDetails;
import com.obsatro.navui.util.Log;

import java.io.File;

public class VoConManagerBridge
implements HybridSessionManager.Delegate, RecognitionControlInterface, VoConCallbackInterface,
        VoConCallbackInterface.Receiver, VoConConfigurationInterface, EngineFilesChecker, EngineGrammarCompiler,
        EnginePhoneticTranscriptionProvider {

    private static final String TAG = "VoConManagerBridge";

    /**
     * Created in the constructor, but not given this object as its delegate until initAsrEngine
     * calls init.
     */
    private final HybridSessionManager mHybridSessionManager;

    private VoConCallbackInterface mCallbackInterface;

    /**
     * Used only to build the AudioInWrapper in initAsrEngine.
     */
    private final CloseableSpeechInputAccessor mSpeechInput;

    /**
     * Null until initAsrEngine runs, which is why shutdownAsrEngine checks it before release.
     */
    private AudioInWrapper mAudioIn;

    public VoConManagerBridge(final CloseableSpeechInputAccessor speechInput) {
        mSpeechInput = speechInput;
        mHybridSessionManager = new HybridSessionManager();
    }

    @Override
    public int beginRecognition(final RecognitionProcessTypeDetails recognitionOptions) {
        // The processor type is always EMBEDDED_ONLY here, and the manager's return value is
        // passed through unchanged.
        return this.mHybridSessionManager.startHybridRecognition(recognitionOptions,
                RecognitionProcessor.EMBEDDED_ONLY);
    }

    @Override
    public void stopRecognition(final boolean discardPendingAudio) {
        this.mHybridSessionManager.stopHybridRecognition(discardPendingAudio);
    }

    @Override
    public boolean isRecognizerBusy() {
        // Busy state comes from the session manager, not from the native engine.
        return this.mHybridSessionManager.isRecognitionOngoing();
    }

    @Override
    public String[] getNdsFieldNames(String ndsUri, final long ndsVersion) {
        return voconGetNdsFieldNames(ndsUri, ndsVersion);
    }

    @Override
    public boolean initAsrEngine(final String asrResourcesPath, final String dataPath, final String clcPath,
            final String client, final String secret, final int ttsSamplerate, final boolean wuwSupport) {
        // A new wrapper is created on each call, reading audio through the accessor given to the
        // constructor.
        mAudioIn = new AudioInWrapper(mSpeechInput);
        // Register this class as the delegate of the HybridSessionManager
        mHybridSessionManager.init(this);
        // Java log levels are passed to native code before voconInitVocon runs.
        voconSetLogFlags(Log.verboseEnabled, Log.debugEnabled, Log.infoEnabled, Log.warningEnabled, Log.errorEnabled);
        // A native result of 0 maps to true and any other value to false; wuwSupport is accepted
        // but not passed to native code.
        return voconInitVocon(asrResourcesPath, dataPath, clcPath, client, secret, ttsSamplerate) == 0;
    }

    @Override
    public void shutdownAsrEngine() {
        // Teardown runs in this order: session manager, then native engine, then audio input.
        this.mHybridSessionManager.destroy();
        voconShutdownVocon();
        if (mAudioIn != null) {
            mAudioIn.release();
        }
    }

    @Override
    public int loadContext(final ContextWrapper contextInfo, final Messenger clientMessenger) {
        // clientMessenger is not used by the bridge
        return voconLoadContext(contextInfo.getId());
    }

    @Override
    public int removeContext(final int contextID) {
        return voconRemoveContext(contextID);
    }

    @Override
    public int setLanguage(final String language) {
        return voconSetLanguage(language);
    }

    @Override
    public boolean isCustomWuwSupported() {
        // Answers from the same native check that hasClcFiles uses.
        return voconHasClcFiles();
    }

    @Override
    public boolean isLanguageSupported(String language) {
        return voconIsLanguageSupported(language);
    }

    @Override
    public void freeExtraResources() {
        voconFreeExtraResources();
    }

    @Override
    public void setWuwSpeechValues(final boolean setReferences, final long numberOfFrames,
            final long numberOfFramesWithoutSilence) {
        voconSetWuwSpeechValues(setReferences, numberOfFrames, numberOfFramesWithoutSilence);
    }

    @Override
    public boolean compileGrammar(final String bnfPath, final String fcfPath, final String language) {
        // Both paths must contain File.separator before native compilation is tried; otherwise the
        // result stays false. For example, "grammar.bnf" gives lastIndexOf -1 and returns false.
        // "/a/g.bnf" gives 2, so pos becomes 3, which is not above the length of 8, and the FCF
        // path is checked next.
        boolean returnValue = false;
        if (Log.debugEnabled) {
            new StringBuilder("compileGrammar, source path: ").append(bnfPath).append(" grammarPath: ").append(fcfPath);
        }

        int pos = bnfPath.lastIndexOf(File.separator);
        if (pos == -1) {
            if (Log.errorEnabled) {
                new StringBuilder("Cannot prepare BNF path: no ").append(File.separator).append(" found");
            }
        } else {
            pos++;
            if (pos <= bnfPath.length()) {

                pos = fcfPath.lastIndexOf(File.separator);
                if (pos == -1) {
                    if (Log.errorEnabled) {
                        new StringBuilder("Cannot prepare FCF path: no ").append(File.separator).append(" found");
                    }
                } else {
                    pos++;
                    if (pos <= fcfPath.length()) {
                        returnValue = voconCompileGrammar(bnfPath, fcfPath);
                    }
                }
            }
        }
        return returnValue;
    }

    @Override
    public String getTranscription(final String word, final String context) {
        // The context argument is not passed to native code.
        return voconGetTranscription(word);
    }

    @Override
    public boolean hasClcFiles(final String language) {
        // The language argument is ignored, so every language gets the same answer.
        return voconHasClcFiles();
    }

    @Override
    public void returnRecognitionResult(final String recognitionResult, final int error_code) {
        // Only the result string reaches the session manager; error_code is not forwarded.
        this.mHybridSessionManager.onOnboardRecognitionResult(recognitionResult);
    }

    @Override
    public void updateVolume(final int volume, final int clientState) {
        // With no receiver set, before setCallbackReceiver or after removeCallbackReceiver, the
        // event is dropped.
        if (mCallbackInterface != null) {
            mCallbackInterface.updateVolume(volume, clientState);
        }
    }

    @Override
    public void endOfSpeechEvent(final double eosEndTime) {
        if (mCallbackInterface != null) {
            mCallbackInterface.endOfSpeechEvent(eosEndTime);
        }
    }

    @Override
    public void onOnboardRecognitionStarted() {
        this.mHybridSessionManager.onOnboardRecognitionStarted();
    }

    @Override
    public void setCallbackReceiver(final VoConCallbackInterface callbackInterface) {
        mCallbackInterface = callbackInterface;
    }

    @Override
    public void removeCallbackReceiver(final VoConCallbackInterface callbackInterface) {
        // Clears the receiver whatever argument is passed.
        mCallbackInterface = null;
    }

    @Override
    public int startOnboardRecognition(final RecognitionProcessTypeDetails recognitionOptions) {
        // Starts native recognition with withRestart set to false.
        return voconStartRecognition(recognitionOptions, false);
    }

    @Override
    public void returnHybridRecognitionResult(String recognitionResult) {
        if (mCallbackInterface != null) {
            // Hybrid results always reach the receiver with error code 0.
            mCallbackInterface.returnRecognitionResult(recognitionResult, 0);
        }
    }

    @Override
    public void stopOnboardRecognition(final boolean discardPendingAudio) {
        voconStopRecognition(discardPendingAudio);
    }

    // JNI - speechlib
    private native int voconInitVocon(final String asrResourcesPath, final String dataPath, final String clcPath,
            final String client, final String secret, final int ttsSamplerate);

    private native void voconShutdownVocon();

    private native String[] voconGetNdsFieldNames(String gdsUri, final long ndsVersion);

    private native int voconLoadContext(final int contextID);

    private native int voconRemoveContext(final int contextID);

    private native int voconSetLanguage(final String language);

    private native boolean voconIsLanguageSupported(final String language);

    private native boolean voconHasClcFiles();

    private native void voconFreeExtraResources();

    private native void voconSetWuwSpeechValues(boolean setReferences, long reference, long speech);

    private native String voconGetTranscription(final String word);

    private native boolean voconCompileGrammar(String brnPath, String filcfPath);

    /**
     * The options object is handed to native code as is.
     */
    private native int voconStartRecognition(RecognitionProcessTypeDetails recognitionOptions, boolean withRestart);

    private native int voconStopRecognition(final boolean discardPendingAudio);

    private native void voconSetLogFlags(boolean verbose, boolean debug, boolean info, boolean warning, boolean error);

}
