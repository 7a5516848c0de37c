/*
 * Base for the region-specific connectors that put field contexts into one-shot command slots, and
 * holder of the slot-name format they share.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc;

import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;
import com.obsatro.navui.speechkit.speechengineport.nuance.RecognitionContext;

import java.util.Map;

/**
 * Connects the VDE data contexts to the command slots of the one-shot context.
 */
public abstract class AbstractAddressEntryGrammar$VdeSlotConnector {
    /**
     * Called from the address grammar's open() with its one-shot context and its map of field
     * contexts keyed by country code.
     */
    abstract void fillVdeCommandSlots(final RecognitionContext oneShotContext, final Map<String, FieldRecognitionContext> fieldContexts);

    protected AbstractAddressEntryGrammar$VdeSlotConnector() {
    }

    /**
     * Puts no separator between prefix and language and a "#" before the suffix: ("oneshot",
     * "deu", "street_city") gives "oneshotdeu#street_city".
     */
    protected static String buildSlotName(final String prefix, final String language, final String slotSuffix) {
        return prefix + language + "#" + slotSuffix;
    }
}
