/*
 * Fills three one-shot street-city slots for the Italy region, one each with the ITA, SMR and VAT
 * field contexts.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc;

import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;

import java.util.Map;

public class AbstractAddressEntryGrammar$ItalyVdeSlotConnector extends AbstractAddressEntryGrammar$VdeSlotConnector {
    final AbstractAddressEntryGrammar grammar;

    protected AbstractAddressEntryGrammar$ItalyVdeSlotConnector(final AbstractAddressEntryGrammar grammar) {
        this.grammar = grammar;
    }

    @Override
    public void fillVdeCommandSlots(final RecognitionContext oneShotContext, final Map<String, FieldRecognitionContext> fieldContexts) {
        // All three keys are required; if any is missing, IllegalArgumentException is thrown
        // before any slot is filled.
        if (!fieldContexts.containsKey("ITA") || !fieldContexts.containsKey("SMR") || !fieldContexts.containsKey("VAT")) {
            throw new IllegalArgumentException("Wrong data contexts passed");
        }
        // The slot names differ only by suffix: with grammarLanguage "ita" this one is
        // "oneshotita#street_city_ITA".
        oneShotContext.fillSlot(buildSlotName("oneshot", grammar.grammarLanguage, "street_city_ITA"), fieldContexts.get("ITA"));
        oneShotContext.fillSlot(buildSlotName("oneshot", grammar.grammarLanguage, "street_city_SMR"), fieldContexts.get("SMR"));
        oneShotContext.fillSlot(buildSlotName("oneshot", grammar.grammarLanguage, "street_city_VAT"), fieldContexts.get("VAT"));
    }
}
