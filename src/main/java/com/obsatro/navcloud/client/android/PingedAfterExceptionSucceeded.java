package com.obsatro.navcloud.client.android;

/**
 * Posted on the event bus when the server answered a ping after a streaming failure, so that
 * streaming is restarted.
 */
public final class PingedAfterExceptionSucceeded {

    public static final PingedAfterExceptionSucceeded INSTANCE = new PingedAfterExceptionSucceeded();

    private PingedAfterExceptionSucceeded() {
    }
}
