/*
 * Owns the speech engine's lifecycle, the recognition thread and the link to the client's
 * Messenger. init creates the event responder and a HandlerThread. initAsrEngine then loads the
 * "speechkit" library, builds the speech input context, a VoConManager wrapped around a
 * VoConManagerBridge, and the ASR mode manager. Engine calls are guarded by null and error-state
 * checks and return fixed fallback values when the engine is not usable. beginRecognition posts a
 * task from the current mode onto the recognition thread, and engine callbacks are turned into
 * Messenger messages for the client. The expected order is constructor, init, initAsrEngine, then
 * recognition, with destroy to tear everything down.
 */
package com.obsatro.navui.speechengineport.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.speechengineport.service.asrmode.AsrModeManager;
import com.obsatro.navui.speechengineport.service.asrmode.JsonMode;
import com.obsatro.navui.speechengineport.service.asrmode.LiveAudioMode;
import com.obsatro.navui.speechengineport.service.asrmode.PcmAudioMode;
import com.obsatro.navui.speechengineport.service.asrmode.WuwPcmAudioMode;
import com.obsatro.navui.speechinputport.LiveSpeechInput;
import com.obsatro.navui.speechinputport.RecordedSpeechInput;
import com.obsatro.navui.speechinputport.SpeechInput;
import com.obsatro.navui.speechinputport.SpeechInputContext;
import com.obsatro.navui.speechinputport.StockSpeechInputContext;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineFilesChecker;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineGrammarCompiler;
import com.obsatro.navui.speechkit.speechengineport.nuance.EnginePhoneticTranscriptionProvider;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessTypeDetails;
import com.obsatro.navui.stockspeechengineport.interfaces.ClientMessages;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.NativeLibraryLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class VoconEngineController implements CloseableSpeechInputAccessor, RecognitionControlInterface,
        VoConCallbackInterface, VoConConfigurationInterface, EngineFilesChecker, EngineGrammarCompiler,
        EnginePhoneticTranscriptionProvider {

    /**
     * Library name given to NativeLibraryLoader in initAsrEngine.
     */
    private static final String SPEECHLIB = "speechkit";

    private static final String TAG = "VoconEngineController";

    /** Empty list to return if no specific fields are supported. */
    private static final String[] EMPTY_FIELD_NAMES_ARRAY = {};

    private final Context mContext;

    private final AppContext mAppContext;

    // The client messanger on the clients side
    private final Messenger mClientMessenger;

    // The responder passed to the recognition tasks to report events to the client.
    private ClientEventResponder mClientEventResponder;

    /** True, when the speechlib library is available */
    private boolean mEngineAvailable = false;

    /**
     * The instance of the VoConManager, connected to the speechlib through the bridge.
     */
    private VoConManager mVoConManager = null;

    /**
     * Created in initAsrEngine; it supplies the live and recorded speech input implementations
     * used by the modes, and is shut down in destroy.
     */
    private SpeechInputContext mInputContext = null;

    /*
     * Guards beginRecognition against starting a recognition while another one is ongoing.
     */
    private final AtomicBoolean mRecognitionOngoing = new AtomicBoolean(false);

    /** The runnable task being executed on the recognition thread */
    private RecognitionTask mRecognitionTask;

    /**
     * Starts true and is cleared by init. initAsrEngine sets it true again until native init
     * succeeds, and a RemoteException while messaging the client also sets it. Every engine guard
     * and beginRecognition check it.
     */
    private boolean mEngineInErrorState = true;

    /** The thread being used to spawn recognition tasks in. */
    private HandlerThread mRecognitionThread;

    /**
     * Bound to mRecognitionThread's looper, so tasks posted here run on that thread.
     */
    private Handler mRecognitionHandler;

    /**
     * Re-read from settings on each beginRecognition and used by closeSpeechInput to restore
     * normal priority.
     */
    private boolean mBoostThreadPriority = false;

    /**
     * Set only when initAsrEngine loads the library with a non-null resource path. getSpeechInput,
     * closeSpeechInput and beginRecognition dereference it without a null check, so they need that
     * to have happened.
     */
    private AsrModeManager mAsrModeManager;

    public VoconEngineController(final Context context, final Messenger clientMessenger, final AppContext appContext) {
        mContext = context;
        mAppContext = appContext;
        this.mClientMessenger = clientMessenger;
        // A null messenger is rejected, because all client events are sent through it.
        if (mClientMessenger == null) {
            throw new IllegalArgumentException("ClientMessenger is NULL!");
        }
    }

    /**
     * Creates the client event responder and the recognition thread.
     */
    public synchronized void init() {

        mClientEventResponder = new ClientEventResponder(this, mClientMessenger);

        // Create recognition thread
        mRecognitionThread = new HandlerThread("SpeechPortRecognition-thread");
        // The thread is started first, because getLooper returns null for a HandlerThread that has
        // not been started.
        mRecognitionThread.start();
        mRecognitionHandler = new Handler(mRecognitionThread.getLooper());

        mEngineInErrorState = false;
    }

    /**
     * Modes are registered only when both the input context and the manager exist, as they do when
     * called from initAsrEngine. The two PCM modes share the same RecordedSpeechInput
     * implementation, and JsonMode gets no engine manager.
     */
    private void createModeManager() {
        mAsrModeManager = new AsrModeManager(mContext);

        if (mInputContext != null && mVoConManager != null) {
            mAsrModeManager.registerMode(new LiveAudioMode(mVoConManager,
                    mInputContext.getSpeechInputImplementation(LiveSpeechInput.class)));

            mAsrModeManager.registerMode(new PcmAudioMode(mContext, mVoConManager,
                    mInputContext.getSpeechInputImplementation(RecordedSpeechInput.class)));

            mAsrModeManager.registerMode(new JsonMode(mContext));

            mAsrModeManager.registerMode(new WuwPcmAudioMode(mContext, mVoConManager,
                    mInputContext.getSpeechInputImplementation(RecordedSpeechInput.class)));
        }
        // LIVE_AUDIO is selected as the starting mode.
        mAsrModeManager.setMode("LIVE_AUDIO");
        mAsrModeManager.initialize();
    }

    /**
     * The engine is shut down before its input context. Quitting the looper ends the recognition
     * thread and discards any task still waiting in its queue.
     */
    public synchronized void destroy() {
        if (mVoConManager != null) {
            mVoConManager.shutdownAsrEngine();
            mVoConManager = null;
        }

        if (mInputContext != null) {
            mInputContext.shutdown();
            mInputContext = null;
        }

        if (mClientEventResponder != null) {
            mClientEventResponder = null;
        }

        if (mRecognitionHandler != null) {
            mRecognitionHandler.getLooper().quit();
            mRecognitionHandler = null;
        }

        if (mAsrModeManager != null) {
            mAsrModeManager.release();
            mAsrModeManager = null;
        }
    }

    public boolean isEngineAvailable() {
        return mEngineAvailable;
    }

    @Override
    public SpeechInput getSpeechInput() {
        // Returns whatever speech input the current mode supplies, which may be null.
        SpeechInput speechInput = mAsrModeManager.getMode().getSpeechInput();
        return speechInput;
    }

    @Override
    public void closeSpeechInput() {
        SpeechInput speechInput = mAsrModeManager.getMode().getSpeechInput();
        if (speechInput != null) {
            speechInput.closeInput();
        }
        // Undoes the MAX_PRIORITY boost set in beginRecognition when boosting is enabled.
        if (mBoostThreadPriority) {
            mRecognitionThread.setPriority(Thread.NORM_PRIORITY);
            mRecognitionThread.getPriority();
        }
        // MIC_CLOSED is sent even when the current mode had no speech input to close.
        sendClientMessage(ClientMessages.MIC_CLOSED, null);
    }

    @Override
    public void audioInputError() {
        sendClientMessage(ClientMessages.AUDIO_INPUT_FAILURE, null);
    }

    /**
     * Sets whether a recognition is ongoing.
     * 
     * @param value
     *            New value for the mRecognitionOngoing boolean.
     */
    public void setRecognitionOngoing(boolean value) {
        // Nothing else in this class sets the flag back to false, so it must be cleared through
        // this method before another beginRecognition can return 0.
        mRecognitionOngoing.set(value);
    }

    @Override
    public String[] getNdsFieldNames(final String gdsUri, final long ndsVersion) {
        // Before initAsrEngine succeeds, an empty array is returned instead of calling the
        // manager.
        if (mVoConManager == null || mEngineInErrorState) {
            return EMPTY_FIELD_NAMES_ARRAY;
        }
        return mVoConManager.getNdsFieldNames(gdsUri, ndsVersion);
    }

    @Override
    public boolean initAsrEngine(final String asrResourcesPath, final String dataPath, final String clcPath,
            final String client, final String secret, final int ttsSamplerate, final boolean wuwSupport) {
        // The flag is set first so that a failed library load or a null resource path returns
        // false. For example, if the library loads but asrResourcesPath is null, mEngineAvailable
        // is true but the method still returns false.
        mEngineInErrorState = true;
        mEngineAvailable = NativeLibraryLoader.loadLibrary(SPEECHLIB);
        if (mEngineAvailable && asrResourcesPath != null) {
            // Create speech components:
            mInputContext = new StockSpeechInputContext(ttsSamplerate, wuwSupport);
            // Create protocol handler:

            mVoConManager = new VoConManager(this, new VoConManagerBridge(this));
            // Create a modemanager for the different modes
            createModeManager();
            // Init the engine
            if (mVoConManager.initAsrEngine(asrResourcesPath, dataPath, clcPath, client, secret, ttsSamplerate,
                    wuwSupport)) {
                // Only a successful native init clears the error state.
                mEngineInErrorState = false;
            }
        }
        return !mEngineInErrorState;
    }

    @Override
    public synchronized void shutdownAsrEngine() {
        // Only drops the responder; the engine itself is shut down in destroy.
        if (mClientEventResponder != null) {
            mClientEventResponder = null;
        }
    }

    @Override
    public int loadContext(final ContextWrapper contextInfo, final Messenger clientMessenger) {
        if (mVoConManager == null || mEngineInErrorState) {
            // Returns 2 without calling the manager when there is no usable engine.
            return 2;
        }
        return mVoConManager.loadContext(contextInfo, clientMessenger);
    }

    @Override
    public int removeContext(final int contextId) {
        if (mVoConManager == null || mEngineInErrorState) {
            return 2;
        }
        return mVoConManager.removeContext(contextId);
    }

    @Override
    public int setLanguage(final String language) {
        if (!isEngineAvailable() || mVoConManager == null || mEngineInErrorState) {
            // Any non-zero result from the manager is reported as 8, and success as 0.
            return 8;
        }
        if (mVoConManager.setLanguage(language) != 0) {
            return 8;
        }
        return 0;
    }

    @Override
    public boolean isCustomWuwSupported() {
        if (mVoConManager == null || mEngineInErrorState) {
            return false;
        }
        return mVoConManager.isCustomWuwSupported();
    }

    @Override
    public boolean isLanguageSupported(final String language) {
        if (!isEngineAvailable() || mVoConManager == null || mEngineInErrorState) {
            return false;
        }
        return mVoConManager.isLanguageSupported(language);
    }

    @Override
    public void freeExtraResources() {
        if (mVoConManager == null || mEngineInErrorState) {
            return;
        }
        mVoConManager.freeExtraResources();
    }

    @Override
    public void setWuwSpeechValues(final boolean setReferences, final long numberOfFrames,
            final long numberOfFramesWithoutSilence) {
        if (mVoConManager == null || mEngineInErrorState) {
            return;
        }
        mVoConManager.setWuwSpeechValues(setReferences, numberOfFrames, numberOfFramesWithoutSilence);
    }

    @Override
    public boolean compileGrammar(final String bnfPath, final String fcfPath, final String language) {
        if (mVoConManager == null || mEngineInErrorState) {
            return false;
        }
        return mVoConManager.compileGrammar(bnfPath, fcfPath, language);
    }

    @Override
    public String getTranscription(final String word, final String context) {
        if (mVoConManager == null || mEngineInErrorState) {
            return null;
        }
        return mVoConManager.getTranscription(word, context);
    }

    @Override
    public boolean hasClcFiles(final String language) {
        if (mVoConManager == null || mEngineInErrorState) {
            return false;
        }
        return mVoConManager.hasClcFiles(language);
    }

    @Override
    public void returnRecognitionResult(final String recognitionResult, final int error_code) {
    }

    @Override
    public void updateVolume(final int volume, final int clientState) {
        if (Log.entryEnabled) {
            new StringBuilder("updateVolume callback, volume = ").append(volume).append(", state = ")
                    .append(clientState);
        }

        // The client reads these values under the keys VOLUME and CURRENT_STATE.
        final Bundle updateVolumeBundle = new Bundle();
        updateVolumeBundle.putInt("VOLUME", volume);
        updateVolumeBundle.putInt("CURRENT_STATE", clientState);
        sendClientMessage(ClientMessages.VOLUME_UPDATE, updateVolumeBundle);
    }

    @Override
    public void endOfSpeechEvent(final double eosEndTime) {
        final Bundle eosBundle = new Bundle();
        // Stored under TIMESTAMP as the double passed in.
        eosBundle.putDouble("TIMESTAMP", eosEndTime);
        if (Log.infoEnabled) {
            new StringBuilder("Bundled EOS happend ").append(eosEndTime).append("ms ago");
        }
        sendClientMessage(ClientMessages.EOS_DETECTED, eosBundle);
    }

    @Override
    public void onOnboardRecognitionStarted() {

    }

    @Override
    public int beginRecognition(final RecognitionProcessTypeDetails recognitionOptions) {
        // Abort recognition if engine is in an unreliable state...
        if (mEngineInErrorState) {
            // Returns 7 in the error state without touching the ongoing flag.
            return 7;
        }

        // If no recognition is yet ongoing
        if (!mRecognitionOngoing.getAndSet(true)) {

            final SystemSettings ss = mAppContext.getSystemPort().getSettings(
                    "com.obsatro.navui.settings");
            // If the settings are missing, the previous boost value is kept; a missing key gives
            // false.
            if (ss != null) {
                mBoostThreadPriority = ss.getBoolean("com.obsatro.navui.setting.AsrPriorityBoostEnabled", false);
            }
            // Set recognition thread priority higher to ensure lowest latency audio capture
            if (mBoostThreadPriority) {
                mRecognitionThread.setPriority(Thread.MAX_PRIORITY);
                mRecognitionThread.getPriority();
            }
            // The task comes from the mode selected now, so a mode change affects only later
            // recognitions.
            mRecognitionTask = mAsrModeManager.getMode().getRecognitionTask(this, mClientEventResponder,
                    recognitionOptions);
            mRecognitionHandler.post(mRecognitionTask);
            // 0 means the task was posted, not that recognition has finished or succeeded.
            return 0;
        }

        return 7;
    }


    @Override
    public void stopRecognition(final boolean discardPendingAudio) {
        // Does nothing when no task was posted since the last stop.
        if (mRecognitionTask != null) {
            // First clear any pending messages from the handler, to prevent race
            mRecognitionHandler.removeCallbacksAndMessages(null);
            // Called even if removing the pending callbacks meant the task never ran.
            mRecognitionTask.stop(discardPendingAudio);
            mRecognitionTask = null;
        }
    }

    @Override
    public boolean isRecognizerBusy() {
        // Reflects the controller's own flag, not the engine.
        return mRecognitionOngoing.get();
    }

    /**
     * Returns the client messenger of the currently loaded context, or null if there is none.
     */
    public Messenger getClientMessenger() {
        // Returns null before the engine is ready or once it is in the error state.
        if (mVoConManager != null && !mEngineInErrorState) {
            final ContextWrapper loadedContext = mVoConManager.getLoadedContext();
            if (loadedContext != null) {
                return loadedContext.getClientMessanger();
            }
        }
        return null;
    }

    /**
     * Synchronized so that sends, and setting the error state on failure, do not interleave. The
     * message id is the enum ordinal, so the client must use the same ClientMessages order. If the
     * binder is dead or does not answer a ping, the message is dropped without error.
     */
    private synchronized void sendClientMessage(final ClientMessages message, final Bundle data) {
        final int messageId = message.ordinal();
        try {
            if (mClientMessenger != null) {
                final IBinder clientBinder = mClientMessenger.getBinder();
                if (clientBinder != null && clientBinder.isBinderAlive() && clientBinder.pingBinder()) {
                    final Message messageToClient = Message.obtain(null, messageId);
                    // data may be null for events such as MIC_CLOSED.
                    messageToClient.setData(data);
                    mClientMessenger.send(messageToClient);
                }
            }

        } catch (RemoteException e) {
            // From then on the engine guards refuse calls and beginRecognition returns 7.
            mEngineInErrorState = true;
        }
    }

}
