package com.obsatro.navui.speechkit;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.scriptport.ScriptEngine;
import com.obsatro.navui.speechkit.pooling.RunnableExecutor;
import com.obsatro.navui.speechkit.speechappkit.ResourcesProvider;
import com.obsatro.navui.speechkit.speechenginekit.SpeechEngineContext;
import com.obsatro.navui.speechkit.speechplatformkit.SpeechPlatformContext;

/**
 * Single access point through which speech kit components reach shared collaborators:
 * configuration, map extension, locale, platform and engine contexts, script engine, resources and
 * executor.
 */
public interface SpeechInternalContext {

    /**
     * Gets the speech map extension for interaction with the map.
     *
     * @return the speech map extension
     */
    SpeechMapExtension getSpeechMapExtension();

    /**
     * Get the speech configuration..
     *
     * @return the speech configuration
     */
    SpeechConfiguration getSpeechConfiguration();

    /**
     * Get the locale.
     *
     * @return the locale
     */
    String getLocale();

    /**
     * Get the speech language.
     *
     * @return the speech language
     */
    String getSpeechLanguage();

    /**
     * Get the context of the application.
     *
     * @return the context
     */
    Context getContext();

    /**
     * Get the ScriptEngine to bind events.
     *
     * @return the script engine
     */
    ScriptEngine getScriptEngine();

    /**
     * Returns the AppKit interface.
     * 
     * @return the AppKit instance.
     */
    AppContext getAppKit();

    /**
     * Gets the speech platform kit context.
     *
     * @return the speech platform kit
     */
    SpeechPlatformContext getSpeechPlatformKit();

    /**
     * Gets the speech engine kit context.
     *
     * @return the speech engine kit
     */
    SpeechEngineContext getSpeechEngineKit();

    /**
     * Gets the resources provider from the speech app kit.
     */
    ResourcesProvider getResourcesProvider();

    /**
     * Gets a RunnableExecutor for asynchronous execution.
     *
     * @return the RunnableExecutor.
     */
    RunnableExecutor getRunnableExecutor();

}
