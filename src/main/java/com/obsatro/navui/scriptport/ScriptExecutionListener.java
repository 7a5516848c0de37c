package com.obsatro.navui.scriptport;

/**
 * Callbacks for the outcome of a ScriptEngine execution: stopped, succeeded or failed.
 */
public interface ScriptExecutionListener {

    /**
     * Called when the script execution was stopped.
     */
    void onStopped();

    /**
     * Called when the script executed.
     */
    void onSuccess();

    /**
     * Called when the script throws some exception.
     */
    void onError(String errorMessage);
}
