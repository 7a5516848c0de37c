package com.obsatro.navui.speechkit.v2.speechappkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.speechkit.v2.speechappkit.wuw.WuwManager;

/**
 * Interface for access to a shared speech context used by the core speech services and any components depending on them.
 */
public interface SpeechAppContext {

    /**
     * State listener interface allowing to register for state callbacks.
     */
    interface SpeechAppContextStateListener {
        /**
         * Called when this context is ready for use.
         */
        void onSpeechAppContextReady();

        /**
         * Called when this context is lost.
         */
        void onSpeechAppContextLost();
    }

    /**
     * Initializes all elements.
     */
    void initialize(AppContext appContext);

    /**
     * To be called when Speech components are no longer needed and they should release their resources.
     */
    void shutdown();

    /**
     * Get global settings for WuW, ASR.
     */
    GlobalSpeechSettings getGlobalSpeechSettings();

    /**
     * Get SpeechInteractionManager implementation.
     * 
     * @return SpeechInteractionManager manager allowing all the interactions to provide.
     */
    SpeechInteractionManager getSpeechInteractionManager();

    /**
     * Get SpeechStateManager implementation.
     * 
     * @return SpeechStateManager manager of the current speech state.
     */
    SpeechStateManager getSpeechStateManager();

    /**
     * Register a SpeechAppContextStateListener.
     * 
     * @param listener
     *            The listener which is to be registered.
     */
    void registerStateListener(SpeechAppContextStateListener listener);

    /**
     * Unregister a SpeechAppContextStateListener.
     * 
     * @param listener
     *            The listener which is to be unregistered.
     */
    void unregisterStateListener(SpeechAppContextStateListener listener);

    /**
     * Get WuwManager implementation.
     * 
     * @return WuwManager manager of the wake up word.
     */
    WuwManager getWuwManager();

    /**
     * Method called to notify speechkit about app resume.
     */
    void onResume();

    /**
     * Method called to notify speechkit about app pause.
     */
    void onPause();

    /**
     * Sets the locale used by the speech components.
     */
    void setLocale(String localeCode);

}
