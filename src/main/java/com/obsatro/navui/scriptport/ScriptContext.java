package com.obsatro.navui.scriptport;

/**
 * The ScriptContext creates ScriptEngine instances.
 */
public interface ScriptContext {
    
    /**
     * Create a ScriptEngine to be able to execute a number of scripts on.
     * 
     * @return the created ScriptEngine instance.
     */
    public ScriptEngine createScriptEngine();

}
