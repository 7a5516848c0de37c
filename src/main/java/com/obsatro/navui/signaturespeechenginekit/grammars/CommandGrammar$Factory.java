/*
 * Factory that returns a new CommandGrammar on each call, reaching its protected constructor from
 * the same package and passing all three arguments through.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.util.Parameters;

public final class CommandGrammar$Factory implements AbstractGrammarFactory {
    @Override
    public final SpeechGrammar createGrammar(final Parameters parameters, final EngineContextHelper contextHelper,
            final GrammarsUtility grammarsUtility) {
        return new CommandGrammar(parameters, contextHelper, grammarsUtility);
    }
}
