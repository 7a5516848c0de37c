/*
 * Factory that builds a HouseNumberGrammar from the given parameters, engine context helper and
 * grammar utility; each createGrammar call returns a new instance and the factory keeps no state
 * of its own.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.util.Parameters;

public final class HouseNumberGrammar$Factory implements AbstractGrammarFactory {

    @Override
    public final SpeechGrammar createGrammar(Parameters parameters, EngineContextHelper engineContextHelper, GrammarsUtility grammarsUtility){
        return new HouseNumberGrammar(parameters, engineContextHelper, grammarsUtility);
    }
}
