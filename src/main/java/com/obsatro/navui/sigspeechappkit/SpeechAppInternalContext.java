package com.obsatro.navui.sigspeechappkit;

import android.os.Handler;

import com.obsatro.navui.sigspeechappkit.wuw.WuwConfiguration;
import com.obsatro.navui.speechkit.SpeechInternalContext;

/**
 * An internal SpeechIO application context.
 */
public interface SpeechAppInternalContext extends SpeechInternalContext {
    
    /**
     * Gets the Handler of the application.
     * 
     * @return Application Handler
     */
    Handler getHandler();
    
    /**
     * Gets the speech settings
     * 
     * @return speech settings
     */
    SpeechSettings getSpeechSettings();
    
    /**
     * Returns the SpeechFeatures object.
     * @return  The SpeechFeatures object.
     */
    SpeechFeatures getSpeechFeatures();

    /**
     * Returns the AllCommandsHintsProvider object.
     * @return The {@link AllCommandsHintsProvider} object.
     */
    AllCommandsHintsProvider getAllCommandsHintsProvider();

    /**
     * Returns the WuwConfiguration object.
     * @return The WuwConfiguration object.
     */
    WuwConfiguration getWuwConfiguration();

    /**
     * Returns the {@link VaeChecker} object.
     * @return The {@link VaeChecker} object.
     */
    VaeChecker getVaeChecker();
}
