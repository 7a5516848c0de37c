package com.obsatro.navui.signaturespeechenginekit.grammars;

/**
 * Exception thrown on lower level errors in grammars
 */
public class GrammarException extends RuntimeException {
    /**
     * Unchecked; openContext throws it when a context does not report opened.
     */
    public GrammarException(final String message) {
        super(message);
    }
}
