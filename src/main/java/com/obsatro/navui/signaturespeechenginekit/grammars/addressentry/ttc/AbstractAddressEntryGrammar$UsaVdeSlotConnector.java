/*
 * Fills the one-shot context's state_city_street slot for the USA region with the field context
 * stored under the grammar's country code.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc;

import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;

import java.util.Map;

public class AbstractAddressEntryGrammar$UsaVdeSlotConnector extends AbstractAddressEntryGrammar$VdeSlotConnector {
    final AbstractAddressEntryGrammar grammar;

    protected AbstractAddressEntryGrammar$UsaVdeSlotConnector(final AbstractAddressEntryGrammar grammar) {
        this.grammar = grammar;
    }

    @Override
    public void fillVdeCommandSlots(final RecognitionContext oneShotContext, final Map<String, FieldRecognitionContext> fieldContexts) {
        // The key is not checked, so a missing country entry passes null to fillSlot.
        oneShotContext.fillSlot(buildSlotName("oneshot", grammar.grammarLanguage, "state_city_street"), fieldContexts.get(grammar.countryCode));
    }
}
