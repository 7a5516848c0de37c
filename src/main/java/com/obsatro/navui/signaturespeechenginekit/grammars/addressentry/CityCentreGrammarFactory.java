/*
 * Chooses the city-centre grammar for the active map type. A TTC map gets the TTC
 * CityCentreGrammar. Any other map type gets the NDS grammar, built with the fixed context name
 * "110300100". The choice is made again on each call, so it follows the map type active at that
 * moment.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry;

import com.obsatro.navui.signaturespeechenginekit.grammars.AbstractGrammarFactory;
import com.obsatro.navui.signaturespeechenginekit.grammars.SpeechGrammar;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.nds.NdsCityCentreGrammar;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc.CityCentreGrammar;
import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.util.Parameters;

public final class CityCentreGrammarFactory implements AbstractGrammarFactory {
    @Override
    public final SpeechGrammar createGrammar(final Parameters par, final EngineContextHelper engineContextHelper, final GrammarsUtility grammarsUtility) {
        if (grammarsUtility.getActiveMapType() == MapDetails$MapType.TTC) {
            return new CityCentreGrammar(par, engineContextHelper, grammarsUtility);

        }
        return new NdsCityCentreGrammar(par, engineContextHelper, grammarsUtility, "110300100");

    }
}
