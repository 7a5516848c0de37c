/*
 * Fills the one-shot context's single street_city slot with the field context stored under the
 * grammar's current country code.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc;

import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;

import java.util.Map;

public class AbstractAddressEntryGrammar$GeneralVdeSlotConnector extends AbstractAddressEntryGrammar$VdeSlotConnector {
    final AbstractAddressEntryGrammar grammar;

    protected AbstractAddressEntryGrammar$GeneralVdeSlotConnector(final AbstractAddressEntryGrammar grammar) {
        this.grammar = grammar;
    }

    @Override
    public void fillVdeCommandSlots(final RecognitionContext oneShotContext, final Map<String, FieldRecognitionContext> fieldContexts) {
        // The key is not checked here, so a map with no entry for countryCode passes null to
        // fillSlot.
        oneShotContext.fillSlot(buildSlotName("oneshot", grammar.grammarLanguage, "street_city"), fieldContexts.get(grammar.countryCode));
    }
}
