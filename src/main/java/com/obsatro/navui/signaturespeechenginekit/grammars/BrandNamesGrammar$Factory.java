/*
 * Factory that builds a new BrandNamesGrammar on every createGrammar call, passing the parameters,
 * context helper and grammar path utility straight to its constructor.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.util.Parameters;

public final class BrandNamesGrammar$Factory implements AbstractGrammarFactory {
    @Override
    public final SpeechGrammar createGrammar(final Parameters parameters, final EngineContextHelper contextHelper,
            final GrammarsUtility grammarsUtility) {
        return new BrandNamesGrammar(parameters, contextHelper, grammarsUtility);
    }
}
