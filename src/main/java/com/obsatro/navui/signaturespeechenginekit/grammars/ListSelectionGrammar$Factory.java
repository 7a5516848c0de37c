/*
 * Factory that creates a new ListSelectionGrammar on each call from the given parameters, context
 * helper and grammar utility, using the package-private constructor whose byte argument is
 * ignored.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.util.Parameters;

public final class ListSelectionGrammar$Factory implements AbstractGrammarFactory {

    @Override
    public final SpeechGrammar createGrammar(Parameters parameters, EngineContextHelper engineContextHelper, GrammarsUtility grammarsUtility){
        return new ListSelectionGrammar(parameters, engineContextHelper, grammarsUtility, (byte) 0);
    }
}
