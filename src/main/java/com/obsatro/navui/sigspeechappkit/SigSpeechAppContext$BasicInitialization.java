/*
 * Second step in the initializer's queue, run after the runnable executor exists: it builds the
 * settings, configuration, locale, TTS and state services that later steps read from the shared
 * context fields, then attaches the context's own listeners to them. doInitialize assigns the
 * fields in dependency order and returns true unless a constructor throws. shutdown first detaches
 * each listener from the object it was registered on, then clears the fields in roughly the
 * reverse order, so each teardown call still finds the object it needs.
 */
package com.obsatro.navui.sigspeechappkit;

import com.obsatro.navui.sigspeechappkit.configuration.SigSpeechConfiguration;
import com.obsatro.navui.sigspeechappkit.map.SigSpeechMapExtension;
import com.obsatro.navui.sigspeechappkit.state.SpeechComponentStateManager;
import com.obsatro.navui.speechkit.v2.speechappkit.GlobalSpeechSettings;
import com.obsatro.navui.systemport.SystemSettings;

/**
 * Initializes basic services needed by SpeechApp.
 */
class SigSpeechAppContext$BasicInitialization extends SigSpeechAppContext$InitializationStep {

	/**
	 * Creates a {@code BasicInitialization} operation for the specified {@link SigSpeechAppContext} instance.
	 * 
	 * @param context
	 *            the {@link SigSpeechAppContext} that needs to be initialized.
	 */
	SigSpeechAppContext$BasicInitialization(SigSpeechAppContext context) {
		super(context);
	}

	@Override
	boolean doInitialize() {
		context.resourcesProvider = new SigResourcesProvider(context.context.getResources());
		context.localeManager = new LocaleManager();
		// The same named settings store is read here by SpeechSettings and GlobalSpeechSettings
		// and again by later steps.
		final SystemSettings systemSettings = context.appContext.getSystemPort().getSettings(
				"com.obsatro.navui.settings");
		context.speechSettings = new SpeechSettings(systemSettings, context.appContext.getSystemPort());
		// SpeechFeatures, SigSpeechConfiguration and TtsAvailabilityChecker all take
		// speechSettings, so it must be assigned first.
		context.speechFeatures = new SpeechFeatures(context.speechSettings);
		context.speechConfiguration = new SigSpeechConfiguration(context.appContext, context.speechSettings);
		context.speechMapExtension = new SigSpeechMapExtension();
		context.ttsAvailabilityChecker = new TtsAvailabilityChecker(context.getSpeechSettings());

		// The state manager takes the executor made by the preceding step; getRunnableExecutor
		// returns null if that step has not run.
		context.speechStateManager = new SpeechComponentStateManager(context.getRunnableExecutor(),
				context.appContext.getSystemPort().getPubSubManager());
		// From here on, speech state, locale and voice configuration changes reach the context's
		// listeners; shutdown removes each of these registrations.
		context.speechStateManager.registerSpeechStateChangedListener(context.speechStateChangedListener);
		context.globalSpeechSettings = new GlobalSpeechSettings(context.context, systemSettings);
		context.speechSettings.registerLocaleChangedListener(context.localeChangedListener);
		context.speechSettings.registerVoicesConfigurationChangedListener(context.voicesConfigurationListener);
		// Guarded by a flag on the context, so a later onResume does not register the safe drive
		// listener a second time.
		context.registerSafeDriveListener();

		return true;
	}

	@Override
	void shutdown() {
		// Done before any field is cleared; it only needs appContext, which this step neither sets
		// nor clears.
		context.unregisterSafeDriveListener();
		if (context.globalSpeechSettings != null) {
			context.globalSpeechSettings = null;
		}
		if (context.speechStateManager != null) {
			// The listener is removed before the field is cleared, so the manager keeps no
			// reference to the context's listener.
			context.speechStateManager.unregisterSpeechStateChangedListener(context.speechStateChangedListener);
			context.speechStateManager = null;
		}
		if (context.ttsAvailabilityChecker != null) {
			context.ttsAvailabilityChecker = null;
		}
		if (context.speechConfiguration != null) {
			context.speechConfiguration = null;
		}
		if (context.speechMapExtension != null) {
			context.speechMapExtension = null;
		}
		if (context.speechFeatures != null) {
			context.speechFeatures = null;
		}
		if (context.speechSettings != null) {
			// Both listeners are removed before destroy(), so no locale or voice change is
			// delivered to a context that is being torn down.
			context.speechSettings.unregisterLocaleChangedListener(context.localeChangedListener);
			context.speechSettings.unregisterVoicesConfigurationChangedListener(context.voicesConfigurationListener);
			context.speechSettings.destroy();
			context.speechSettings = null;
		}
		if (context.localeManager != null) {
			context.localeManager = null;
		}
		if (context.resourcesProvider != null) {
			context.resourcesProvider = null;
		}
	}

}
