/*
 * Fills the one-shot context's two street-city slots for the British Isles region, one with the
 * GBR field context and one with the IRL field context.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc;

import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;

import java.util.Map;

public class AbstractAddressEntryGrammar$BritishIslesVdeSlotConnector extends AbstractAddressEntryGrammar$VdeSlotConnector {
    final AbstractAddressEntryGrammar grammar;

    protected AbstractAddressEntryGrammar$BritishIslesVdeSlotConnector(final AbstractAddressEntryGrammar grammar) {
        this.grammar = grammar;
    }

    @Override
    public void fillVdeCommandSlots(final RecognitionContext oneShotContext, final Map<String, FieldRecognitionContext> fieldContexts) {
        // Both the GBR and IRL contexts are required; if either key is missing,
        // IllegalArgumentException is thrown before any slot is filled, so the slots are never
        // half filled.
        if (!fieldContexts.containsKey("GBR") || !fieldContexts.containsKey("IRL")) {
            throw new IllegalArgumentException("Wrong data contexts passed");
        }
        // With grammarLanguage "eng" this slot name is "oneshoteng#street_city_GBR".
        oneShotContext.fillSlot(buildSlotName("oneshot", grammar.grammarLanguage, "street_city_GBR"), fieldContexts.get("GBR"));
        oneShotContext.fillSlot(buildSlotName("oneshot", grammar.grammarLanguage, "street_city_IRL"), fieldContexts.get("IRL"));
    }
}
