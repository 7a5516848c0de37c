package com.obsatro.navui.speechkit.speechengineport.nuance;

/**
 * Compiles grammars with the engine.
 */
public interface EngineGrammarCompiler {

    boolean compileGrammar(String uri, String contents, String language);
}
