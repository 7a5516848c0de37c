/*
 * Creates one SpeechGrammar from request parameters, an engine context helper and a grammar path
 * utility; each grammar type supplies its own implementation.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.util.Parameters;

public interface AbstractGrammarFactory {
    SpeechGrammar createGrammar(final Parameters parameters, final EngineContextHelper contextHelper,
            final GrammarsUtility grammarsUtility);
}
