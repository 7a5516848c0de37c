package com.obsatro.navui.audio.source;

/**
 * A request to the source manager, carried out in turn on the request queue's thread.
 */
abstract class Request {

    /**
     * The service call a request comes from.
     */
    enum Interface {
        REQUEST_CHANGE_SOURCE,
        ON_AUDIO_SOURCE_STOPPED,
        UNREGISTER
    }

    private static final long MAX_WAIT_MS = 5000;

    protected final Interface requestInterface;
    protected final SourceProxy proxy;
    protected final ServiceExecutor executor;
    private boolean processed;
    private int result;

    Request(Interface requestInterface, SourceProxy proxy, ServiceExecutor executor) {
        this.requestInterface = requestInterface;
        this.proxy = proxy;
        this.executor = executor;
    }

    /**
     * Carries the request out; the result is one of the codes the requests define (101 done).
     */
    protected abstract int executeRequest();

    final void process() {
        int code = 0;
        try {
            code = executeRequest();
        } finally {
            synchronized (this) {
                result = code;
                processed = true;
                notifyAll();
            }
        }
    }

    /**
     * Waits until the queue has carried the request out, at most a few seconds.
     */
    final synchronized void waitForRequestProcessingToFinish() {
        long end = System.currentTimeMillis() + MAX_WAIT_MS;
        long left = MAX_WAIT_MS;
        while (!processed && left > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            left = end - System.currentTimeMillis();
        }
    }

    final synchronized int getResult() {
        return result;
    }
}
