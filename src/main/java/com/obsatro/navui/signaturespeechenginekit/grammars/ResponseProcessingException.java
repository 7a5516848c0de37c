/*
 * Unchecked exception thrown when a recognition response cannot be turned into a result; it wraps
 * either a cause or a message.
 */
package com.obsatro.navui.signaturespeechenginekit.grammars;

public class ResponseProcessingException extends RuntimeException
{
    public ResponseProcessingException(Exception exception){
        super(exception);
    }

    public ResponseProcessingException(String errorMessage) { super(errorMessage);}
}
