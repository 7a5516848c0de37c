package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc;

import com.obsatro.navui.signaturespeechenginekit.grammars.AbstractGrammarFactory;
import com.obsatro.navui.signaturespeechenginekit.grammars.SpeechGrammar;
import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.util.Parameters;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class implements a grammar for cities.
 */
public class CityCentreGrammar extends AbstractCityEntryGrammar {

    /**
     * Construct the city centre grammar.
     *
     * @param param The parameters for the grammar.
     * @param helper The helper to provide context information from map (meta data).
     * @param gutil Grammar utility to access grammars.
     */
    public CityCentreGrammar(Parameters param, EngineContextHelper helper, GrammarsUtility gutil) {
        // Uses the same one-element list as AddressEntryGrammar. It is copied into a resizable
        // ArrayList before being handed to the base class.
        super(param, helper, gutil, new ArrayList<String>(Arrays.asList("110300100")));
    }

    /**
     * Factory class for CityCentreGrammar.
     */
    public static final class Factory implements AbstractGrammarFactory {
        /**
         * Each call returns a new grammar instance; nothing is cached or shared between calls.
         */
        @Override
        public final SpeechGrammar createGrammar(Parameters params, EngineContextHelper helper, GrammarsUtility gutil) {
            return new CityCentreGrammar(params, helper, gutil);
        }
    }
}
