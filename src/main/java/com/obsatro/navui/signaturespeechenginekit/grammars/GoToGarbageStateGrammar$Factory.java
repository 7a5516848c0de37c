/*
 * Factory that returns a new GoToGarbageStateGrammar on each call. The extra (byte) 0 selects the
 * package-private constructor, because the three-argument constructor is private.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.util.Parameters;

public final class GoToGarbageStateGrammar$Factory implements AbstractGrammarFactory {
    @Override
    public final SpeechGrammar createGrammar(final Parameters parameters, final EngineContextHelper contextHelper,
            final GrammarsUtility grammarsUtility) {
        return new GoToGarbageStateGrammar(parameters, contextHelper, grammarsUtility, (byte) 0);
    }
}
