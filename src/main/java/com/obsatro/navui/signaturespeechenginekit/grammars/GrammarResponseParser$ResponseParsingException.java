/*
 * Unchecked exception carrying either a message or a cause; GarbageModelResponseParser wraps
 * JSONException in it.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

public class GrammarResponseParser$ResponseParsingException extends RuntimeException {
    public GrammarResponseParser$ResponseParsingException(final String message) {
        super(message);
    }

    public GrammarResponseParser$ResponseParsingException(final Throwable e) {
        super(e);
    }
}
