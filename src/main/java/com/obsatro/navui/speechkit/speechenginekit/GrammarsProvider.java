package com.obsatro.navui.speechkit.speechenginekit;

import com.obsatro.navui.speechengineport.v2.Grammar;
import com.obsatro.navui.util.Parameters;

/**
 * Creates the engine grammars by their names.
 */
public interface GrammarsProvider {

    Grammar provideGrammar(String grammar, Parameters parameters);
}
