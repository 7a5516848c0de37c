package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.ttc;

import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;

import java.util.Map;

/**
 * An interface, implementing classes should provide activation of the data fields.
 */
public interface AbstractAddressEntryGrammar$VdeFieldActivator {

    /**
     * Activates full address recognition on given data fields.
     *
     * @param fieldContexts to activate field recognition on and to stop field recognition immediately after,
     *                      no null pointers
     */
    void activateFullAddressRecognition(final Map<String, FieldRecognitionContext> fieldContexts);

}
