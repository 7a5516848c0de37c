package com.obsatro.navui.sigspeechappkit;

import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A worker which performs the operations needed to initialize a {@link SigSpeechAppContext}.
 */

class SigSpeechAppContext$SpeechAppContextInitializer {

	final SigSpeechAppContext context;

	/**
	 * Steps that succeeded, popped in reverse order on shutdown.
	 */
	private final Stack<SigSpeechAppContext$InitializationStep> pendingSteps;

	/**
	 * Fixed order, because each step reads fields set by the ones before it. The queue is drained
	 * as steps run, so a second initialize() does nothing.
	 */
	private final Queue<SigSpeechAppContext$InitializationStep> stepQueue;

	/**
	 * Creates a new initializer instance for the specified {@link SigSpeechAppContext}.
	 * 
	 * @param context
	 *            the {@link SigSpeechAppContext} that needs to be initialized.
	 */
	public SigSpeechAppContext$SpeechAppContextInitializer(SigSpeechAppContext context) {
		this.context = context;
		pendingSteps = new Stack<SigSpeechAppContext$InitializationStep>();
		stepQueue = new ConcurrentLinkedQueue<SigSpeechAppContext$InitializationStep>();

		stepQueue.add(new SigSpeechAppContext$RunnableExecutorInitialization(context));
		stepQueue.add(new SigSpeechAppContext$BasicInitialization(context));
		stepQueue.add(new SigSpeechAppContext$KitsInitialization(context));
		stepQueue.add(new SigSpeechAppContext$ScriptEnvironmentInitialization(context));
		stepQueue.add(new SigSpeechAppContext$ConversationFrameworkInitialization(context));
		stepQueue.add(new SigSpeechAppContext$InternalComponentsInitialization(context));
		stepQueue.add(new SigSpeechAppContext$ExtensionsInitialization(context));

	}

	/**
	 * Initializes all the aspects of the {@link SigSpeechAppContext} managed by this initializer.
	 */
	public void initialize() {
		// Stops at the first step that fails. The failed step is not pushed, so its shutdown is
		// not called from here.
		boolean continueInitialization = true;
		while ((!stepQueue.isEmpty()) && continueInitialization) {
			final SigSpeechAppContext$InitializationStep step = stepQueue.poll();
			if (step != null) {
				if (step.initialize()) {
					pendingSteps.push(step);
				} else {
					continueInitialization = false;
				}
			}
		}

		// Both calls rely on BasicInitialization. The locale is set before listeners are told the
		// context is ready.
		if (continueInitialization) {
			// Check if TTS voice/lang available
			context.speechStateManager.setTtsAvailable(context.ttsAvailabilityChecker.isTtsAvailable());

			// Set locale prior to notifying state listeners.
			context.setLocale(context.speechSettings.getVoiceLocale());

			// Listeners are notified only if INITIALIZED is reachable, for example not after
			// shutdown has begun.
			if (context.transitionTo(SpeechAppContextInitializationState.INITIALIZED)) {
				context.notifyContextReady();
			}
		} else {
			context.transitionTo(SpeechAppContextInitializationState.UNUSABLE);
		}
	}

	/**
	 * Shuts down the initialization process. All previously initialized operations will be rolled back, shutdown, and
	 * their associated resources released.
	 */
	public void shutdown() {
		// Also works after a partial initialization, since only the steps that completed are on
		// the stack.
		while (!pendingSteps.empty()) {
			pendingSteps.pop().shutdown();
		}
		context.transitionTo(SpeechAppContextInitializationState.SHUTDOWN);
	}
}
