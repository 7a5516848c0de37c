package com.obsatro.navui.stockspeechengineport;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.speechengineport.v2.EngineContext;
import com.obsatro.navui.speechengineport.v2.EngineController;

/**
 * The default stock implementation of the speech context.
 */
public class StockSpeechEngineContext implements EngineContext {
    private final Context androidContext;
    /**
     * Stays null until initialize runs, so getEngineController returns null before that.
     */
    private StockEngineController engineController;
    
    /**
     * Creates the speech context for this platform.
     * 
     * @param androidContext The Android specific context.
     */
    @com.obsatro.navui.util.SuppressWarnings("URF_UNREAD_FIELD")
    public StockSpeechEngineContext(Context androidContext) {
        this.androidContext = androidContext;
    }
    
    @Override
    public void initialize(AppContext appContext) {
        // Each call replaces the controller with a new one. The new one is built from the stored
        // Android context and the given app context.
        engineController = new StockEngineController(androidContext, appContext);
    }
    
    @Override
    public EngineController getEngineController() {
        return engineController;
    }
 }
