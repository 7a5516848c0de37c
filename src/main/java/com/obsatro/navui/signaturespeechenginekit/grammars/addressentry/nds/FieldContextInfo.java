/*
 * Pairs an opened field recognition context with the field names read for its grammar. The name
 * array is copied on the way in and on the way out, so changes a caller makes to its array never
 * reach the stored names.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars.addressentry.nds;

import com.obsatro.navui.speechkit.speechengineport.nuance.FieldRecognitionContext;

import java.util.Arrays;

public class FieldContextInfo {
    private final FieldRecognitionContext fieldRecognitionContext;
    private final String[] fieldNames;

    public FieldContextInfo(final FieldRecognitionContext fieldRecognitionContext, final String[] names) {
        this.fieldRecognitionContext = fieldRecognitionContext;
        this.fieldNames = Arrays.copyOf(names, names.length);
    }

    public FieldRecognitionContext getFieldRecognitionContext() {
        return fieldRecognitionContext;
    }

    public String[] getFieldNames() {
        return Arrays.copyOf(fieldNames, fieldNames.length);
    }
}
