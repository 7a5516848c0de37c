package com.obsatro.navui.speechengineport.service;

import android.os.Messenger;

/**
 * This exposes everything that is usually only required during the initialization of the speech
 * engine.
 */
public interface VoConConfigurationInterface {

	/**
	 * Initialize the underlying ASR engine with the supplied data and configuration.
	 * @param configurationParameters the configuration parameters
	 * @return indication of whether or not initialization was successful
	 */
	boolean initAsrEngine(String configurationParameters, String ndsConfig, String voConConfig,
			String loggerConfig, String wuwModelPath, int maxClientCount,
			boolean emulateCarDevices);

	/**
	 * Shutdown the underlying ASR engine.
	 */
	void shutdownAsrEngine();

	/**
	 * Loads the specified context for speech recognition. 
	 * A context must be loaded before speech can be recognized for that context. 
	 * @param contextWrapper 
	 * 			correct grammar with correct corresponding list of grammars for the specified context
	 * @param clientMessenger 
	 * 			the callback Messenger on which to deliver the recognition result
	 * @return an error code, 0 on success
	 * 
	 * {@link #removeContext}
	 */
	int loadContext(ContextWrapper contextWrapper, Messenger clientMessenger);

	/**
	 * Removes the specified context from speech recognition. 
	 * A context must be loaded before it can be removed.
	 * @param contextId the context to remove
	 * @return an error code, 0 on success
	 *         
	 * {@link #loadContext}
	 */
	int removeContext(int contextId);
	
	/**
	 * In VoConManager the code is passed straight through from the bridge. Its meaning is whatever
	 * the bridge returns.
	 */
	int setLanguage(String language);
	boolean isCustomWuwSupported();
	/**
	 * @param locale String in the format ISO3Language_ISO3Country e.g.: ENG_GBR
	 * @return true if the in param is supported as a language of the VoCon engine, else false
	 */
	boolean isLanguageSupported(String locale);
	/**
	 * VoConManager forwards this directly to the bridge and keeps no state of its own for it.
	 */
	void freeExtraResources();

	/**
	 * Both arguments are forwarded unchanged to the bridge. The handle is not checked here.
	 */
	String[] getNdsFieldNames(String path, long handle);

    /**
     * Set the isSpeechRequired, minHyp and minWordConf parameters in wuw mode
     * @param isSpeechRequired indicate whether a wuw result should have speech or that it is allowed to be empty.
     * @param minHyp minimum number of found text hypotheses for a wuw search to be returned as result
     * @param minWordConf minimum level of confidence for the found words in a wuw sequence for it to be returned
     */
    void setWuwSpeechValues(boolean isSpeechRequired, long minHyp, long minWordConf);
}
