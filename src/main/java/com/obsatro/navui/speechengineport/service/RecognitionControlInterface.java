package com.obsatro.navui.speechengineport.service;

import com.obsatro.navui.stockspeechengineport.RecognitionProcessTypeDetails;

/**
 * This exposes everything related to managing (starting/ stopping) the recognition process, as well as some 
 * additionally required status information.
 */
public interface RecognitionControlInterface {
	/**
	 * This is an interface to receive information about update events relating to the
	 * recognition lifecycle.
	 */
	public interface LifecycleInfo {
		/**
		 * Callback for indicating that the recognition session has started.
		 */
		public void onRecognitionSessionStarted();
		/**
		 * Callback for indicating that the recognition session has stopped.
		 * 
		 * @param errorCode The reason that the session stopped.
		 */
		public void onRecognitionSessionStopped(int errorCode);
	}
	
	/**
	 * Requests the engine to start the recognition process. Recognition can be stopped
	 * by calling the stopRecognition method.
	 * <p>
	 * {@link #stopRecognition}
	 * 
	 * @param descriptor detailing parameters for the recognition process
	 * @return error code detailing any errors
	 */
	int beginRecognition(RecognitionProcessTypeDetails descriptor);
	/**
	 * Requests the engine to stop the recognition process. 
	 *
	 * Note: The recognition process is asynchronous and the recognition result is received through a Messenger
	 * object.
	 *
	 * @param immediate Should we stop the recognition immediately?
	 * <p>
	 * {@link #beginRecognition}
	 */
	void stopRecognition(boolean immediate);
	/**
	 * Determines whether the recognizer is currently busy.
	 * @return true if the recognizer is busy, false otherwise
	 */
	boolean isRecognizerBusy();

}
