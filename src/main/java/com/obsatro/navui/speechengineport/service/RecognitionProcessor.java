package com.obsatro.navui.speechengineport.service;

public enum RecognitionProcessor {
	/** Onboard recognition only */
	EMBEDDED_ONLY("EmbeddedOnly"),

	/**
	 * Server connection only, onboard interaction is
	 * skipped. This is used for testing.
	 */
	TEST_NO_ONBOARD_INTERACTIONS("TestNoOnboardInteractions"),

	/** Onboard recognition + Server connection */
	PREFER_SERVER("PreferServer"),

	/** Server connection + Onboard recognition */
	PREFER_FASTER("PreferFaster"),

	/** Recognition only at the server side */
	SERVER_ONLY_RECOGNITION("ServerOnlyRecognition");

	private final String mMode;

	private RecognitionProcessor(String mode) {
		mMode = mode;
	}

	public final String toString() {
		return mMode;
	}

	/**
	 * Matches the mode string, not the constant name, and is case-sensitive. For example,
	 * "PreferServer" gives PREFER_SERVER. Unmatched input, including null, throws.
	 */
	public static RecognitionProcessor getByName(String string) {
		for (RecognitionProcessor mode : values()) {
			if (mode.toString().equals(string)) {
				return mode;
			}
		}
		throw new IllegalArgumentException(string + " is not a valid RecognitionProcessor");
	}

	/**
	 * True for every mode except EMBEDDED_ONLY.
	 */
	public final boolean runServer() {
		return equals(TEST_NO_ONBOARD_INTERACTIONS) || equals(PREFER_SERVER) || equals(PREFER_FASTER)
				|| equals(SERVER_ONLY_RECOGNITION);
	}

	/**
	 * True for every mode except TEST_NO_ONBOARD_INTERACTIONS.
	 */
	public final boolean runEmbedded() {
		return equals(EMBEDDED_ONLY) || equals(PREFER_SERVER) || equals(PREFER_FASTER)
				|| equals(SERVER_ONLY_RECOGNITION);
	}

}
