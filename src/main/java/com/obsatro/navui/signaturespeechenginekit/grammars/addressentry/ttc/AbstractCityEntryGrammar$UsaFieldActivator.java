/*
 * For USA city entry, sets each field context to a lev4-only span with DEACTIVATE_ALL, then
 * activates lev4 under lev3 for a single id derived from the grammar's state id.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc;

import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;
import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;

import java.util.Map;

class AbstractCityEntryGrammar$UsaFieldActivator implements AbstractAddressEntryGrammar$VdeFieldActivator {
    final AbstractCityEntryGrammar grammar;

    private AbstractCityEntryGrammar$UsaFieldActivator(AbstractCityEntryGrammar grammar) {
        this.grammar = grammar;
    }

    AbstractCityEntryGrammar$UsaFieldActivator(AbstractCityEntryGrammar grammar, byte marker) {
        this(grammar);
    }

    @Override
    public void activateFullAddressRecognition(Map<String, FieldRecognitionContext> fieldContexts) {
        for (FieldRecognitionContext context : fieldContexts.values()) {
            context.setStartStop("lev4", "lev4", FieldRecognitionContext.FieldActivationFlag.DEACTIVATE_ALL);
            // The id is stateId plus 3000000: state id 12 gives 3000012, and the default state id
            // 0 gives 3000000.
            context.activateField("lev4", "lev3", new long[]{grammar.stateId + 3000000L});
        }

    }
}
