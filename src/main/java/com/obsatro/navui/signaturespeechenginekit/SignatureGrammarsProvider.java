/*
 * Builds speech grammars by name for the recognizer. provideGrammar turns the name into a
 * GrammarId and looks up the factory registered for that id in a static table. It then asks that
 * factory to create the grammar from the given parameters, the engine context helper and the
 * grammars utility given to this provider's constructor. The table also maps the null key to a
 * factory that always returns null.
 */
package com.obsatro.navui.signaturespeechenginekit;

import com.obsatro.navui.signaturespeechenginekit.grammars.AbstractGrammarFactory;
import com.obsatro.navui.signaturespeechenginekit.grammars.BrandNamesGrammar;
import com.obsatro.navui.signaturespeechenginekit.grammars.BrandNamesGrammar$Factory;
import com.obsatro.navui.signaturespeechenginekit.grammars.CommandGrammar;
import com.obsatro.navui.signaturespeechenginekit.grammars.CommandGrammar$Factory;
import com.obsatro.navui.signaturespeechenginekit.grammars.GoToGarbageStateGrammar;
import com.obsatro.navui.signaturespeechenginekit.grammars.GoToGarbageStateGrammar$Factory;
import com.obsatro.navui.signaturespeechenginekit.grammars.GrammarId;
import com.obsatro.navui.signaturespeechenginekit.grammars.HouseNumberGrammar;
import com.obsatro.navui.signaturespeechenginekit.grammars.HouseNumberGrammar$Factory;
import com.obsatro.navui.signaturespeechenginekit.grammars.ListSelectionGrammar;
import com.obsatro.navui.signaturespeechenginekit.grammars.ListSelectionGrammar$Factory;
import com.obsatro.navui.signaturespeechenginekit.grammars.OneShotFromRootGrammar;
import com.obsatro.navui.signaturespeechenginekit.grammars.OneShotFromRootGrammar$Factory;
import com.obsatro.navui.signaturespeechenginekit.grammars.SpeechGrammar;
import com.obsatro.navui.signaturespeechenginekit.grammars.VolumeGrammar;
import com.obsatro.navui.signaturespeechenginekit.grammars.VolumeGrammar$Factory;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.AddressEntryGrammarFactory;
import com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.CityCentreGrammarFactory;
import com.obsatro.navui.signaturespeechenginekit.util.GrammarsUtility;
import com.obsatro.navui.speechengineport.v2.Grammar;
import com.obsatro.navui.speechkit.speechenginekit.GrammarsProvider;
import com.obsatro.navui.speechkit.speechengineport.nuance.EngineContextHelper;
import com.obsatro.navui.util.Parameters;

import java.util.HashMap;

public class SignatureGrammarsProvider implements GrammarsProvider {

    private final EngineContextHelper engineContextHelper;
    private final GrammarsUtility grammarsUtility;

    /**
     * Static and filled once when the class loads, so every provider instance shares the same
     * factory objects.
     */
    private static final HashMap<GrammarId, AbstractGrammarFactory> grammarFactories = new HashMap<GrammarId, AbstractGrammarFactory>();

    static {
        grammarFactories.put(GrammarId.AddressEntry, new AddressEntryGrammarFactory());
        grammarFactories.put(GrammarId.CityCentre, new CityCentreGrammarFactory());
        grammarFactories.put(GrammarId.Command, new CommandGrammar$Factory());
        grammarFactories.put(GrammarId.HouseNumber, new HouseNumberGrammar$Factory());
        grammarFactories.put(GrammarId.GoToGarbageState, new GoToGarbageStateGrammar$Factory());
        grammarFactories.put(GrammarId.ListSelection, new ListSelectionGrammar$Factory());
        grammarFactories.put(GrammarId.Volume, new VolumeGrammar$Factory());
        grammarFactories.put(GrammarId.BrandNames, new BrandNamesGrammar$Factory());
        grammarFactories.put(GrammarId.OneShotFromRoot, new OneShotFromRootGrammar$Factory());
        // HashMap accepts a null key, so when getByName yields null for a name, the lookup finds
        // this entry and provideGrammar returns null instead of throwing.
        grammarFactories.put(null, new DummyFactory());
    }

    public SignatureGrammarsProvider(final EngineContextHelper engineContextHelper,
            final GrammarsUtility grammarsUtility) {
        super();
        this.engineContextHelper = engineContextHelper;
        this.grammarsUtility = grammarsUtility;
    }

    @Override
    public Grammar provideGrammar(final String grammar, final Parameters parameters) {
        // The id is resolved on every call. An id that has no entry in the table makes get return
        // null, and the createGrammar call then throws NullPointerException.
        return grammarFactories
                .get(GrammarId.getByName(grammar))
                .createGrammar(parameters, engineContextHelper, grammarsUtility);
    }

    /**
     * Factory behind the null key; it never builds a grammar.
     */
    private final static class DummyFactory implements AbstractGrammarFactory {

        @Override
        public final SpeechGrammar createGrammar(Parameters parameters,
                EngineContextHelper engineContextHelper, GrammarsUtility grammarsUtility) {
            return null;
        }

        private DummyFactory() {
        }
    }
}
