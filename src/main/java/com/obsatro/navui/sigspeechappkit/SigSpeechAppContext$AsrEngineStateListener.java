/*
 * Feeds engine availability callbacks into SpeechComponentStateManager: ready sets its
 * engine-ready flag to true and unavailable sets it to false, while the in-use and
 * unsupported-language callbacks change nothing. KitsInitialization creates one around the
 * context's state manager and adds it to the engine controller before starting the engine.
 */
package com.obsatro.navui.sigspeechappkit;

import com.obsatro.navui.sigspeechappkit.state.SpeechComponentStateManager;
import com.obsatro.navui.speechengineport.v2.EngineStateListener;

class SigSpeechAppContext$AsrEngineStateListener implements EngineStateListener {
	private final SpeechComponentStateManager speechComponentStateManager;

	public SigSpeechAppContext$AsrEngineStateListener(SpeechComponentStateManager speechComponentStateManager) {
		this.speechComponentStateManager = speechComponentStateManager;
	}

	@Override
	public void onEngineReady() {
		speechComponentStateManager.setEngineReady(true);
	}

	@Override
	public void onEngineUnavailable() {
		speechComponentStateManager.setEngineReady(false);
	}

	@Override
	public void onEngineCurrentlyInUse() {
		// Do nothing
	}

	@Override
	public void onEngineLanguageNotSupported() {
		// Do nothing
	}
}
