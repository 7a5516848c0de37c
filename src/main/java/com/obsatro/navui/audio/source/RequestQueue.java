package com.obsatro.navui.audio.source;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Carries the source manager's requests out one after another, in the order they came, on its own
 * thread.
 */
class RequestQueue {

    private final BlockingQueue<Request> queue = new LinkedBlockingQueue<Request>();

    RequestQueue() {
        Thread worker = new Thread("SourceManagerService request queue") {
            @Override
            public void run() {
                while (true) {
                    try {
                        queue.take().process();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        worker.setDaemon(true);
        worker.start();
    }

    void add(Request request) {
        queue.add(request);
    }
}
