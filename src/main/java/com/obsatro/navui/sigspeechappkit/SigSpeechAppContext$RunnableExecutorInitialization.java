package com.obsatro.navui.sigspeechappkit;

import com.obsatro.navui.speechkit.pooling.RunnableExecutor;

/**
 * Initializes the {@link RunnableExecutor}.
 */
class SigSpeechAppContext$RunnableExecutorInitialization extends SigSpeechAppContext$InitializationStep {

	/**
	 * Creates a {@code RunnableExecutorInitialization} operation for the specified {@link SigSpeechAppContext}
	 * instance.
	 *
	 * @param context
	 *            the {@link SigSpeechAppContext} that needs to be initialized.
	 */
	SigSpeechAppContext$RunnableExecutorInitialization(SigSpeechAppContext context) {
		super(context);
	}

	@Override
	public boolean doInitialize() {
		context.runnableExecutor = new RunnableExecutor();
		return true;
	}

	@Override
	public void shutdown() {
		if (context.runnableExecutor != null) {
			context.runnableExecutor.shutdown();
		}
	}

}
