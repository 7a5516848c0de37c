package com.obsatro.navui.scriptport;

import java.io.Reader;

/**
 * A ScriptEngine should be able to execute scripts (or parts of scripts) using an engine specific
 * language and import those scripts either from a file or from a {@link Reader}. Script execution should
 * be either <emph>synchronous</emph> or <emph>asynchronous</emph> depending on the result.
 */
public interface ScriptEngine {

    /**
     * Must be invoked once before any script execution must take place.
     */
    public void initialize();

    /**
     * Must be invoked once, and no script execution must take place once called.
     */
    public void shutdown();

    /**
     * Returns true if the engine is ready for script execution.
     * 
     * @return true if the engine is ready, false otherwise
     */
    public boolean isReady();

    /**
     * Registers native objects that are accessible from within scripts.
     * 
     * @param name
     *            name to register the object under
     * @param nativeObject
     *            native object to register.
     */
    public void registerObject( String name, Object nativeObject );

    /**
     * Stop a script execution .
     */
    public void stopExecution();

    /**
     * Compiles and runs a script given as a string and registers the given
     * {@link ScriptExecutionListener} as callbacks. Depending on the outcome of the script
     * execution, success (onSuccess), error (onError) or stop (onStopped) callback will be invoked.
     * 
     * @param script
     *            script content as a string
     * @param listener
     *            callbacks to receive on success or error.
     */
    public void executeScript( String script, ScriptExecutionListener listener );

    /**
     * Compiles and runs the contents of the provided {@link Reader} and registers the given
     * {@link ScriptExecutionListener} as callbacks. Depending on the outcome of the script
     * execution, success (onSuccess), error (onError) or stop (onStopped) callback will be invoked.
     * In addition to executing the contents of the input stream, a base URI must be provided so
     * that any script or part of script that is imported by this script (compiled or run) only has
     * to provide a relative URI which must be defined relative to the given URI.
     * 
     * @param reader
     *            script content to execute
     * @param uri
     *            base uri of the script
     * @param listener
     *            callbacks to receive on success or error.
     */
    public void executeScript( Reader reader, String uri, ScriptExecutionListener listener );

    /**
     * Compiles and runs a single instruction.
     * 
     * @param instruction
     *            instructions to execute
     * @param listener
     *            callbacks to receive success or error.
     */
    public void executeInstruction( String instruction, ScriptExecutionListener listener );

    /**
     * Registers a {@link ScriptsProvider} so that any scripts executed through this engine or
     * {@link Reader} that require the compilation of script inline must be able to load the content
     * through this provider.
     * 
     * @param scriptsProvider
     *            script provider
     */
    public void registerScriptsProvider( ScriptsProvider scriptsProvider );

}
