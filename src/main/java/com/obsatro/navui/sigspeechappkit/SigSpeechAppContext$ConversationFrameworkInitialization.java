package com.obsatro.navui.sigspeechappkit;

import android.os.ConditionVariable;

import com.obsatro.navui.scriptport.ScriptExecutionListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Initializes the conversation framework needed by SpeechApp.
 */
class SigSpeechAppContext$ConversationFrameworkInitialization extends SigSpeechAppContext$InitializationStep {

	/**
	 * Creates a {@code ConversationFrameworkInitialization} operation for the specified {@link SigSpeechAppContext}
	 * instance.
	 * 
	 * @param context
	 *            the {@link SigSpeechAppContext} that needs to be initialized.
	 */
	SigSpeechAppContext$ConversationFrameworkInitialization(SigSpeechAppContext context) {
		super(context);
	}

	@Override
	boolean doInitialize() {
		final ConditionVariable scriptInitDone = new ConditionVariable();
		final AtomicBoolean successful = new AtomicBoolean(true);

		context.scriptEngine.executeScript("init.js", new ScriptExecutionListener() {
			@SuppressWarnings("synthetic-access")
			@Override
			public void onStopped() {
				successful.set(false);
				scriptInitDone.open();
			}

			@SuppressWarnings("synthetic-access")
			@Override
			public void onSuccess() {
				scriptInitDone.open();
			}

			@SuppressWarnings("synthetic-access")
			@Override
			public void onError(String reason) {
				successful.set(false);
				scriptInitDone.open();
			}
		});

		// 5 * 60 * 1000 = 300000 ms, so five minutes. A timeout counts as failure.
		final long scriptExecutionStartTimeoutMs = 5 * 60 * 1000;
		// Synchronously wait for script initialization to complete
		if (!scriptInitDone.block(scriptExecutionStartTimeoutMs)) {
			successful.set(false);
		}

		return successful.get();
	}

	@Override
	void shutdown() {
		// Nothing to clean up here.
	}

}
