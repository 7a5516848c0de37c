package com.obsatro.navui.speechengineport.service;

/**
 * Callbacks may arrive on any thread, as stated for Receiver, so implementations must not depend
 * on the calling thread.
 */
public interface VoConCallbackInterface {
	void returnRecognitionResult(String recognitionResult, int context);
	void updateVolume(int volume, int maxVolume);
	void endOfSpeechEvent(double msAgo);
	void onOnboardRecognitionStarted();

	/**
	 * This is an interface to allow registration of a callback receiver.
	 */
	public interface Receiver {
		/**
		 * Add a callback receiver.  The receiver may be called by any passing thread at any time so it is
		 * essential that they have no thread related restrictions.
		 * @param receiver The callback receiver.
		 */
		void setCallbackReceiver(VoConCallbackInterface receiver);
		/**
		 * Delete a callback receiver.
		 * @param receiver The callback receiver. 
		 */
		void removeCallbackReceiver(VoConCallbackInterface receiver);
	}
}
