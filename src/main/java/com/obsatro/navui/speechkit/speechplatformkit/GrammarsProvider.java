package com.obsatro.navui.speechkit.speechplatformkit;

import com.obsatro.navui.speechengineport.v2.Grammar;
import com.obsatro.navui.util.Parameters;

/**
 * Provides ASR grammars.
 * Supplies the speech controllers with grammars to support the speech screens' requests.
 */
public interface GrammarsProvider {

    /**
     * Creates a grammar specific to the requested grammar type.
     * The grammar type is considered opaque to the speech app.
     *
     * @param grammarType as specified by the caller. This type is opaque to the speech app.
     * @param parameters  specific to the grammar type. The contents of these parameters should be considered opaque to the speech app.
     * @return The created grammar.
     */
    Grammar createGrammar(String grammarType, Parameters parameters);
}
