/*
 * Supplies the volume grammar through the grammar factory interface: each createGrammar call
 * builds a new VolumeGrammar from the given parameters, engine context helper and grammar utility.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.util.Parameters;

public final class VolumeGrammar$Factory implements AbstractGrammarFactory {
    @Override
    public final SpeechGrammar createGrammar(final Parameters par, final EngineContextHelper engineContextHelper, final GrammarsUtility grammarsUtility) {
        return new VolumeGrammar(par, engineContextHelper, grammarsUtility);

    }
}
