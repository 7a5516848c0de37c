package com.obsatro.navui.speechkit.speechenginekit;

/**
 * Compiles a grammar source file into an engine grammar file.
 */
public interface GrammarsCompiler {

    /**
     * @return true when the compiled grammar was written.
     */
    boolean compileGrammar(String sourcePath, String compiledGrammarPath);
}
