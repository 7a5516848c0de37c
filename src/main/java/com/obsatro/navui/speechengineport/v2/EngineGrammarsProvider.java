package com.obsatro.navui.speechengineport.v2;

import com.obsatro.navui.util.Parameters;

/**
 * Interface definition for a speech engine grammars provider object.
 */
public interface EngineGrammarsProvider {

    /**
     * Provides a grammar based on given grammar type.
     *
     * @param grammarType
     *            The grammar type used.
     * @param parameters
     *            The grammar parameters used.
     * @return The returned Grammar object.
     */
    public Grammar provideGrammar(final String grammarType,
            final Parameters parameters);

}
