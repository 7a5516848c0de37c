/*
 * Third step in the initializer's queue: it builds the stock and signature speech engine contexts,
 * starts the engine with parameters taken from configuration and settings, then creates the
 * platform context and a script engine. There are two failure exits, a missing engine controller
 * and a missing script port. Each runs this step's own shutdown and returns false, so the
 * initializer stops with nothing from this step left behind. Later steps depend on
 * platformContext, scriptEngine and signatureEngineContext being set here.
 */
package com.obsatro.navui.sigspeechappkit;

import com.obsatro.navui.scriptport.ScriptContext;
import com.obsatro.navui.signaturespeechenginekit.SignatureSpeechEngineContext;
import com.obsatro.navui.signaturespeechplatformkit.SigSpeechPlatformContext;
import com.obsatro.navui.speechkit.speechenginekit.SpeechEngineController;
import com.obsatro.navui.speechengineport.service.RecognitionProcessor;
import com.obsatro.navui.speechkit.speechengineport.nuance.SpeechEngineParam;
import com.obsatro.navui.stockspeechengineport.StockSpeechEngineContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Parameters;

/**
 * Initializes the kits needed by SpeechApp.
 */
class SigSpeechAppContext$KitsInitialization extends SigSpeechAppContext$InitializationStep {

	/**
	 * Creates a {@code KitsInitialization} operation for the specified {@link SigSpeechAppContext} instance.
	 * 
	 * @param context
	 *            the {@link SigSpeechAppContext} that needs to be initialized.
	 */
	SigSpeechAppContext$KitsInitialization(SigSpeechAppContext context) {
		super(context);
	}

	@Override
	boolean doInitialize() {
		context.stockEngineContext = new StockSpeechEngineContext(context.context);
		context.stockEngineContext.initialize(context.appContext);
		// The signature context is built around the stock context initialized on the line above.
		context.signatureEngineContext = new SignatureSpeechEngineContext(context.stockEngineContext, context);

		// The listener wraps speechStateManager from BasicInitialization. Once it is added to the
		// controller, engine readiness appears as the state manager's engine-ready flag.
		context.asrEngineStateListener = new SigSpeechAppContext$AsrEngineStateListener(context.speechStateManager);

		final SpeechEngineController engineController = context.signatureEngineContext.getEngineController();
		if (engineController == null) {
			shutdown();
			return false;
		}

		// The listener is added before start(), so state callbacks raised by starting the engine
		// already reach the state manager.
		engineController.addEngineStateListener(context.asrEngineStateListener);

		final Parameters engineParams = new Parameters();
		// The data directory and the profile directory parameters are both set to the configured
		// data directory.
		engineParams.add(SpeechEngineParam.DATA_DIR_PATH.getName(), context.speechConfiguration.getDataDirectory());
		engineParams.add(SpeechEngineParam.PROFILE_DIR_PATH.getName(), context.speechConfiguration.getDataDirectory());
		engineParams.add(SpeechEngineParam.INPUT_AUDIO_SAMPLE_RATE.getName(),
				Integer.valueOf(context.speechSettings.getAudioInputSampleRate()));
		engineParams.add(SpeechEngineParam.HIGH_PERFORMANCE_DEVICE.getName(),
				Boolean.valueOf(context.speechSettings.getHighPoweredDevice()));

		final SystemSettings systemSettings = context.appContext.getSystemPort().getSettings(
				"com.obsatro.navui.settings");
		// If the setting is absent, the default is the string form of
		// RecognitionProcessor.EMBEDDED_ONLY. The value is passed on unchanged as a string.
		final String hybridProcessingMode = systemSettings.getString(
				"com.obsatro.navui.setting.AsrHybridProcessingMode", RecognitionProcessor.EMBEDDED_ONLY.toString());
		engineParams.add(SpeechEngineParam.HYBRID_PROCESSING_MODE.getName(), hybridProcessingMode);

		engineController.start(engineParams);

		// Created only after the engine has started. ExtensionsInitialization and
		// InternalComponentsInitialization take their controllers from this object.
		context.platformContext = new SigSpeechPlatformContext(context);

		final ScriptContext scriptContext = context.getAppKit().getScriptPort();
		// Without a script port there is no script engine for ScriptEnvironmentInitialization to
		// use, so the step unwinds and fails.
		if (scriptContext != null) {
			context.scriptEngine = scriptContext.createScriptEngine();
			context.scriptEngine.initialize();

			return true;
		}
		shutdown();
		return false;

	}

	@Override
	void shutdown() {
		// Teardown order is script engine, platform context, listener field, engine controller,
		// and finally the stock context. This reverses the order of creation.
		if (context.scriptEngine != null) {
			context.scriptEngine.shutdown();
			context.scriptEngine = null;
		}
		if (context.platformContext != null) {
			context.platformContext.release();
			context.platformContext = null;
		}
		if (context.asrEngineStateListener != null) {
			context.asrEngineStateListener = null;
		}
		if (context.signatureEngineContext != null) {
			// The controller may be null here when the step failed at its controller check, so it
			// is tested before shutdown.
			final SpeechEngineController controller = context.signatureEngineContext.getEngineController();
			if (controller != null) {
				controller.shutdown();
			}
			context.signatureEngineContext = null;
		}

		if (context.stockEngineContext != null) {
			context.stockEngineContext = null;
		}
	}

}
