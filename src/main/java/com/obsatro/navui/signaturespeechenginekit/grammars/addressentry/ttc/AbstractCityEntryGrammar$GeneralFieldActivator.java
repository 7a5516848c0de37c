/*
 * Sets a lev4-to-lev4 span with ACTIVATE_ALL on every field context in the map, with no narrowing
 * by id.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc;

import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;
import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;

import java.util.Map;

class AbstractCityEntryGrammar$GeneralFieldActivator implements AbstractAddressEntryGrammar$VdeFieldActivator {
    private AbstractCityEntryGrammar$GeneralFieldActivator() {
    }

    /**
     * The byte argument is ignored; this package-visible constructor only delegates to the private
     * no-argument one.
     */
    AbstractCityEntryGrammar$GeneralFieldActivator(byte marker) {
        this();
    }

    @Override
    public void activateFullAddressRecognition(Map<String, FieldRecognitionContext> fieldContexts) {
        for (FieldRecognitionContext context : fieldContexts.values()) {
            context.setStartStop("lev4", "lev4", FieldRecognitionContext.FieldActivationFlag.ACTIVATE_ALL);
        }

    }
}
