/*
 * Checked exception that records which content type had no active content, alongside the usual
 * message and cause; each of its four constructors mirrors an Exception constructor and also
 * stores the type.
 */
package com.obsatro.navui.mobileappkit.action;


import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content;

public class ActiveContentNotFoundException extends Exception {

    /**
     * Assigned by every constructor and fixed afterwards; it is null if a caller passes null.
     */
    private final Content.Type contentType;

    public ActiveContentNotFoundException(Content.Type contentType) {
        this.contentType = contentType;
    }

    public ActiveContentNotFoundException(Content.Type contentType, String message, Throwable throwable) {
        super(message, throwable);
        this.contentType = contentType;
    }

    public ActiveContentNotFoundException(Content.Type contentType, String message) {
        super(message);
        this.contentType = contentType;
    }

    public ActiveContentNotFoundException(Content.Type contentType, Throwable throwable) {
        super(throwable);
        this.contentType = contentType;
    }
}
