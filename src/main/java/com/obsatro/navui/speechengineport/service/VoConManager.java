/*
 * Sits between clients and the VoCon bridge: control, configuration, grammar and transcription
 * calls go straight to the bridge, while the bridge calls back into this object through the
 * callback interface it registers for at construction. Loaded contexts are tracked by id so that
 * recognition results, which arrive with a context id, can be delivered to the messenger each
 * context was loaded with. Volume updates pass through a VolumeUpdateManager, and end-of-speech
 * events go on to the callback controller. The engine is expected to be initialised before
 * contexts are loaded, and shutdown first unregisters this manager from the bridge.
 */
package com.obsatro.navui.speechengineport.service;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import com.obsatro.navui.speechkit.speechengineport.nuance.EngineFilesChecker;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineGrammarCompiler;
import com.obsatro.navui.speechkit.speechengineport.nuance.EnginePhoneticTranscriptionProvider;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessTypeDetails;
import com.obsatro.navui.stockspeechengineport.interfaces.ClientMessages;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.StreamlineAnnotator;

/**
 * Provides a high-level interface into the low-level VoCon library, which is
 * accessed through the VoConManagerBridge class, for accessing and
 * controlling the actual speech engine.
 * 
 * 
 * @see VoConManagerBridge
 */
public class VoConManager implements RecognitionControlInterface, VoConCallbackInterface,
																VoConConfigurationInterface,
																EngineFilesChecker,
																EngineGrammarCompiler,
																EnginePhoneticTranscriptionProvider {
	/**
	 * Receives the end-of-speech events and is also the target the VolumeUpdateManager is built
	 * around.
	 */
	protected final VoConCallbackInterface mCallbackController;
	private final VoConManagerBridge mBridge;
	private final VolumeUpdateManager mVolumeUpdateManager;
	private static final String TAG = "VoConManager";
	/**
	 * Holds only contexts whose bridge load returned 0, keyed by context id, so a second load with
	 * the same id replaces the earlier wrapper.
	 */
	private final SparseArray<ContextWrapper> mLoadedContexts = new SparseArray<ContextWrapper>();
	
	public VoConManager(VoConCallbackInterface controller, VoConManagerBridge bridge) {
		this.mCallbackController = controller;
		mVolumeUpdateManager = new VolumeUpdateManager(this.mCallbackController);
		this.mBridge = bridge;
		// The bridge holds this object from construction until shutdownAsrEngine removes it.
		this.mBridge.setCallbackReceiver(this);
	}

	/**
	 * SparseArray keeps keys in ascending order, so index 0 is the loaded context with the
	 * smallest id; with contexts 4 and 2 loaded this returns context 2, and with none it returns
	 * null.
	 */
	ContextWrapper getLoadedContext() {
		if (mLoadedContexts.size() > 0) {
			return mLoadedContexts.valueAt(0);
		}
		return null;
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	RecognitionControlInterface														 //
	///////////////////////////////////////////////////////////////////////////
	// CHECKSTYLE.OFF: HiddenField - This is an interface information hiding module.
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int beginRecognition(RecognitionProcessTypeDetails descriptor) {
		// CHECKSTYLE.ON: HiddenField
		if (Prof.timingEnabled) {
			StreamlineAnnotator.annotate_prof(TAG, "ASR_ENGINE_VOCON_DO_RECOG_START");
		}
		int errorCode = mBridge.beginRecognition(descriptor);
		// Pending volume updates are cancelled only after the bridge call has returned, and the
		// bridge error code is passed back unchanged.
		mVolumeUpdateManager.cancelVolumeUpdates();
		return errorCode;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stopRecognition(boolean immediate) {
        if (Prof.timingEnabled) {
            StreamlineAnnotator.annotate_prof(TAG, "ASR_ENGINE_VOCON_DO_RECOG_STOP");
        }
		mBridge.stopRecognition(immediate);
	}

	public boolean isRecognizerBusy()
	{
		return mBridge.isRecognizerBusy();
	}

	public String[] getNdsFieldNames(String path, long handle) {
		return mBridge.getNdsFieldNames(path, handle);
	}

	public boolean initAsrEngine(String configurationParameters, String ndsConfig,
								 String voConConfig, String lingwareFolderPath, String loggerConfig,
								 int maxClientCount, boolean emulateCarDevices) {
		// Arguments are forwarded in the same positional order they were received.
		return mBridge.initAsrEngine(configurationParameters, ndsConfig, voConConfig,
				lingwareFolderPath, loggerConfig, maxClientCount, emulateCarDevices);
	}

	public void shutdownAsrEngine() {
		// Unregisters before the bridge shuts down, the reverse of the order used in the
		// constructor.
		mBridge.removeCallbackReceiver(this);
		mBridge.shutdownAsrEngine();
	}

	public int loadContext(ContextWrapper contextWrapper, Messenger clientMessenger) {
		if (Log.entryEnabled) {
			new StringBuilder("loadContext ").append(contextWrapper.getId());
		}
		int retCode = mBridge.loadContext(contextWrapper, clientMessenger);
		// A non-zero bridge code leaves the wrapper unloaded and untracked, so results for that id
		// are later treated as addressed to an unknown context.
		if (retCode == 0) {
			contextWrapper.load(clientMessenger);
			mLoadedContexts.put(contextWrapper.getId(), contextWrapper);
		}
		return retCode;
	}

	public int removeContext(int contextId) {
		int result = mBridge.removeContext(contextId);
		// The entry is dropped whatever the bridge returns, so a failed removal still stops
		// results from being routed to this context.
		mLoadedContexts.remove(contextId);
		return result;
	}

	public int setLanguage(String language) {
		return mBridge.setLanguage(language);
	}

	public boolean isCustomWuwSupported() {
		return mBridge.isCustomWuwSupported();
	}

	public boolean isLanguageSupported(String locale) {
		return mBridge.isLanguageSupported(locale);
	}

	public void freeExtraResources() {
		mBridge.freeExtraResources();
	}

	public void setWuwSpeechValues(boolean isSpeechRequired, long minHyp, long minWordConf) {
		if (Log.entryEnabled) {
			new StringBuilder("setWuwSpeechValues: isSpeechRequired: ").append(isSpeechRequired)
					.append(" minHyp: ").append(minHyp).append(" minWordConf: ").append(minWordConf);
		}
		mBridge.setWuwSpeechValues(isSpeechRequired, minHyp, minWordConf);
	}

	@Override
	public boolean compileGrammar(String clcLingwareDir, String grammarPath, String compiledGrammarPath) {
		if (Log.entryEnabled) {
			new StringBuilder("compileGrammar: ").append(clcLingwareDir).append(", ").append(grammarPath);
		}
		return mBridge.compileGrammar(clcLingwareDir, grammarPath, compiledGrammarPath);
	}

	@Override
	public String getTranscription(String word, String language) {
		return mBridge.getTranscription(word, language);
	}

	@Override
	public boolean hasClcFiles(String ndsLingwarePath) {
		return mBridge.hasClcFiles(ndsLingwarePath);
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// CHECKSTYLE.OFF: Javadoc - These methods are overridden in this implementation   //
	// of the VoConManager class and are therefore already fully described.			   //
	////////////////////////////////////////////////////////////////////////////////////
	//	VoConCallbackInterface
	/////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onOnboardRecognitionStarted() {
	}

	@Override
	public void returnRecognitionResult(String recognitionResult, int context)
	{
		if (Prof.timingEnabled) {
			StreamlineAnnotator.annotate_prof(TAG, "ASR_ENGINE_VOCON_RESULT_AVAILABLE");
		}
		try {
			// The message has no target Handler; it is only carried through client Messengers,
			// with the result text stored in its data bundle under RESULT_DATA.
			Message msg = Message.obtain(null, ClientMessages.RECOGNITION_RESULT.ordinal());
			msg.getData().putString("RESULT_DATA", recognitionResult);
			final ContextWrapper contextWrapper = mLoadedContexts.get(context);
			// a context id of -1 or an unknown context sends the result to all loaded contexts
			if ((context == -1) || (contextWrapper == null))
			{
			    for(int i=0, nsize=mLoadedContexts.size(); i<nsize; i++) {
			        // Each loaded context gets its own copy of the message; for example, a result
			        // for unloaded context 9 while three contexts are loaded sends three copies,
			        // and with no contexts loaded nothing is sent.
			        Message cpyMsg = Message.obtain(msg);
			        final Messenger clientMessenger = mLoadedContexts.valueAt(i).mClientMessenger;
					if (clientMessenger != null) {
						try {
							clientMessenger.send(cpyMsg);
						} catch (RemoteException e) {
							// This client is gone; the others still get the result.
						}
					}
				}
			}
			else
			{
				if(contextWrapper.mClientMessenger != null) {
					// A RemoteException from this single send is caught by the outer handler, and
					// the result is dropped without a retry.
					contextWrapper.mClientMessenger.send(msg);
				}
			}
		} catch (RemoteException e) {}
	}
	public void updateVolume(int volume, int maxVolume)
	{
		// Goes through the VolumeUpdateManager rather than straight to the callback controller, so
		// the cancellation in beginRecognition can affect it.
		mVolumeUpdateManager.updateVolume(volume, maxVolume);
	}

	@Override
	public void endOfSpeechEvent(double msAgo)
	{
		if (Log.entryEnabled) {
			new StringBuilder("VoConManager::EOS detected ").append(msAgo).append("ms ago");
		}
		// msAgo is forwarded unchanged to the callback controller.
		mCallbackController.endOfSpeechEvent(msAgo);
	}
	// CHECKSTYLE.ON: Javadoc
}
