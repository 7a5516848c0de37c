/*
 * Fourth step in the initializer's queue: it creates the volume controller, localizer, script
 * platform, script log and scripts provider. It registers the first three script-facing objects
 * with the scriptEngine made by KitsInitialization, then ConversationFrameworkInitialization runs
 * init.js on that engine. shutdown also shuts down and clears scriptEngine, so
 * KitsInitialization's later shutdown finds the field null and skips it.
 */
package com.obsatro.navui.sigspeechappkit;

/**
 * Initializes the script environment needed by SpeechApp.
 * 
 */
class SigSpeechAppContext$ScriptEnvironmentInitialization extends SigSpeechAppContext$InitializationStep {

	/**
	 * Creates a {@code ScriptEnvironmentInitialization} operation for the specified {@link SigSpeechAppContext}
	 * instance.
	 * 
	 * @param context
	 *            the {@link SigSpeechAppContext} that needs to be initialized.
	 */
	SigSpeechAppContext$ScriptEnvironmentInitialization(SigSpeechAppContext context) {
		super(context);
	}

	@Override
	boolean doInitialize() {
		// volumeController is later passed to the conversations controller, the prerequisites
		// checker and the volume extension.
		context.volumeController = new VolumeController(context.appContext.getSystemPort().getVolumeManager());
		context.localizer = new SigLocalizer(context.getContext());
		// The script platform uses the localizer created on the line above.
		context.scriptPlatform = new SigScriptPlatform(context, context.localizer);
		context.scriptLog = new SigScriptLog();
		context.scriptsProvider = new SpeechScriptsProvider(context.getContext(), context.getAppKit());

		// These strings are the names under which the engine exposes the two objects. The engine
		// must already be initialized, which KitsInitialization does.
		context.scriptEngine.registerObject("ScriptPlatform", context.scriptPlatform);
		context.scriptEngine.registerObject("Log", context.scriptLog);

		context.scriptEngine.registerScriptsProvider(context.scriptsProvider);

		return true;
	}

	@Override
	void shutdown() {
		if (context.scriptEngine != null) {
			context.scriptEngine.shutdown();
			context.scriptEngine = null;
		}
		if (context.scriptsProvider != null) {
			context.scriptsProvider = null;
		}
		if (context.scriptLog != null) {
			context.scriptLog = null;
		}
		if (context.scriptPlatform != null) {
			context.scriptPlatform = null;
		}
		if (context.localizer != null) {
			context.localizer = null;
		}
		if (context.volumeController != null) {
			context.volumeController = null;
		}
	}

}
