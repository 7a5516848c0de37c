/*
 * Sixth step in the initializer's queue: it builds the wake-up word, phonetic, conversation,
 * interaction and hint components on top of earlier steps' fields. Those are the engine kit from
 * KitsInitialization, scriptPlatform and volumeController from ScriptEnvironmentInitialization,
 * and speechStateManager and speechSettings from BasicInitialization. The whole build sits in one
 * try block. A RuntimeException from any constructor makes the step clean up after itself and
 * return false. The initializer then stops, never pushes this step onto its stack, and sets the
 * context to UNUSABLE.
 */
package com.obsatro.navui.sigspeechappkit;

import com.obsatro.navui.sigspeechappkit.conversations.ConversationsController;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.SessionResourcesManager;
import com.obsatro.navui.sigspeechappkit.interactions.SpeechInteractionFactory;
import com.obsatro.navui.sigspeechappkit.wuw.SigWuwManager;
import com.obsatro.navui.sigspeechappkit.wuw.WuwConfiguration;
import com.obsatro.navui.sigspeechappkit.wuw.WuwHelper;

/**
 * Initializes the internal components needed by SpeechApp.
 */
class SigSpeechAppContext$InternalComponentsInitialization extends SigSpeechAppContext$InitializationStep {

	/**
	 * Creates a {@code InternalComponentsInitialization} operation for the specified {@link SigSpeechAppContext}
	 * instance.
	 * 
	 * @param context
	 *            the {@link SigSpeechAppContext} that needs to be initialized.
	 */
	SigSpeechAppContext$InternalComponentsInitialization(SigSpeechAppContext context) {
		super(context);
	}

	@Override
	boolean doInitialize() {
		try {
			// Order follows constructor arguments: wuwHelper, phoneticUtilities and
			// wuwConfiguration must exist before SigWuwManager, and conversationsController before
			// the factory, checker and interaction manager.
			context.wuwConfiguration = new WuwConfiguration(context);
			context.vaeChecker = new VaeChecker(context, context.getSpeechConfiguration());
			context.wuwHelper = new WuwHelper(context, context.speechConfiguration);
			// getSpeechEngineKit returns signatureEngineContext from KitsInitialization, whose
			// controller was already checked non-null there.
			context.phoneticUtilities = new SigPhoneticUtilities(context.getSpeechEngineKit().getEngineController()
					.getPhoneticTranscriptionProvider());
			context.sessionResourcesManager = new SessionResourcesManager();
			// scriptPlatform fills two separate parameters of the factory method.
			context.conversationsController = ConversationsController.createConversationController(context,
					context.scriptPlatform, context.scriptPlatform, context.wuwHelper, context.volumeController,
					context.speechConfiguration);

			context.wuwManager = new SigWuwManager(context.wuwHelper, context.speechSettings,
					context.phoneticUtilities, context.wuwConfiguration);

			// The factory is local; only the interaction manager built below holds on to it.
			SpeechInteractionFactory factory = new SpeechInteractionFactory(
					context.platformContext.getAudioFocusController(), context.conversationsController,
					context.speechSettings, context.platformContext.getGuiController());

			context.prerequisitesChecker = new SpeechFlowPrerequisitesChecker(context.speechStateManager, context,
					context.conversationsController, context.speechSettings, context.volumeController,
					context.platformContext.getGuiController());

			// getHandler dereferences handlerManager, which exists here because the initializer
			// runs from the handler's ready callback.
			context.interactionManager = new SigSpeechInteractionManager(context.speechStateManager,
					context.conversationsController, context.getHandler(), factory, context.prerequisitesChecker);

			context.allCommandsHintsProvider = new AllCommandsHintsProvider(context.getContext(), context,
					context.getSpeechSettings(), context.vaeChecker);

			return true;
		} catch (RuntimeException e) {
			// Cleans up whatever was built before the failure; shutdown null-checks each field, so
			// it works however far construction got.
			shutdown();
			return false;
		}
	}

	@Override
	void shutdown() {
		// Fields are cleared in reverse order of creation. Only the hints provider and the
		// conversations controller are destroyed; the rest are just dropped.
		if (context.allCommandsHintsProvider != null) {
			context.allCommandsHintsProvider.destroy();
			context.allCommandsHintsProvider = null;
		}
		if (context.interactionManager != null) {
			context.interactionManager = null;
		}
		if (context.prerequisitesChecker != null) {
			context.prerequisitesChecker = null;
		}
		if (context.wuwManager != null) {
			context.wuwManager = null;
		}
		if (context.conversationsController != null) {
			context.conversationsController.destroy();
			context.conversationsController = null;
		}
		if (context.sessionResourcesManager != null) {
			context.sessionResourcesManager = null;
		}
		if (context.phoneticUtilities != null) {
			context.phoneticUtilities = null;
		}
		if (context.wuwHelper != null) {
			context.wuwHelper = null;
		}
		if (context.vaeChecker != null) {
			context.vaeChecker = null;
		}
		if (context.wuwConfiguration != null) {
			context.wuwConfiguration = null;
		}
	}
}
