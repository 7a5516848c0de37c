package com.obsatro.navui.sigspeechappkit;

/**
 * Represents an initialization step to be performed.
 */
abstract class SigSpeechAppContext$InitializationStep {

	final SigSpeechAppContext context;

	/**
	 * Creates an initialization operation for the specified {@link SigSpeechAppContext} instance.
	 *
	 * @param context
	 *            the {@link SigSpeechAppContext} that needs to be initialized.
	 */
	SigSpeechAppContext$InitializationStep(final SigSpeechAppContext context) {
		this.context = context;
	}

	/**
	 * Initializes the aspect of {@link SigSpeechAppContext} represented by this operation.
	 * 
	 * @return {@code true} if successful, {@code false} otherwise.
	 */
	public boolean initialize() {
		// Steps run only while the context is INITIALIZING. Once shutdown has moved the state on,
		// every remaining step returns false and the sequence stops.
		return context.isInAnyState(SpeechAppContextInitializationState.INITIALIZING) ? doInitialize() : false;
	}

	/**
	 * Called on {@link #initialize()} to perform the actual initialization. If successful, the method should return
	 * {@code true}, otherwise {@code false}.
	 * 
	 * @return {@code true} if successful, {@code false} otherwise.
	 */
	abstract boolean doInitialize();

	/**
	 * Cleans up the current initialization operation and releases the resources it holds.
	 */
	abstract void shutdown();

}
