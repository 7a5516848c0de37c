package audio.source.client;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.obsatro.navui.util.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Main class containing all necessary controllable functionality of an audio source.
 * 
 */
public final class AudioSourceClient implements AudioSourceController {
    /**
     * The queue to hold blocking requests.
     */
    Queue<CallRequest> pendingRequests = new ConcurrentLinkedQueue<CallRequest>();

    /**
     * Indicates if underlying client was successfully initialized and a remote connection was established.
     */
    AtomicBoolean ready = new AtomicBoolean(false);

    /**
     * Executor responsible to handle processing of queued requests.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Indicates if this client was already released.
     */
    AtomicBoolean released = new AtomicBoolean(false);

    /**
     * Our clients callback implementation.
     */
    AudioServiceListener callback;

    /**
     * Observer to be notified once a method call has finished.
     */
    CompletionListener completionListener = new ClientCompletionListener(this);

    /**
     * Internal callback implementation to be called by the underlying SourceManagerClient.
     */
    private final AudioServiceListener sourceListener = new SourceEventListener(this);

    /**
     * Holds the given client source wrapper instance to perform method calls.
     */
    SourceManagerClient client;

    /**
     * Handler to be called for request completion or timeout.
     */
    final Handler handler = new RequestHandler(this);

    /**
     * The client constructor to be used with the given AudioServiceListener implementation.
     * 
     * @param context The {@link Context}.
     * @param callback The {@link AudioServiceListener} implementation.
     */
    AudioSourceClient(final Context context, final AudioServiceListener callback) {

        if (context == null) {
            throw new IllegalArgumentException("The given context is null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("The given audio client callback is null.");
        }
        // If binding throws IllegalArgumentException or SecurityException, the exception is passed
        // on to the caller, since the client would never become ready.
        try {
            this.callback = callback;
            this.client = new SourceManagerClient(context, this.sourceListener);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (SecurityException e) {
            throw e;
        }
    }

    /**
     * Process the queue.
     * 
     * @param queue The queue to process.
     */
    void processQueue(final Queue<CallRequest> queue) {
        // Only the head is considered, so at most one request runs at a time. The next one starts
        // only after finalizeRequest2 removes the head.
        final CallRequest request = queue.peek();
        if (request != null) {
            if (!request.inProgress) {
                // While not ready the request stays queued. onInterfaceConnected calls
                // processQueue again.
                if (this.ready.get() == false) {
                    if (Log.debugEnabled) {
                        new StringBuilder("tryProcessRequest(): SourceManager API is not ready. This request ")
                                .append(request.call.method).append(" is queued.");
                    }
                } else {
                    // The head is marked before submission so that a later processQueue sees it as
                    // running and does not submit it again.
                    request.inProgress = true;
                    try {
                        this.executor.execute(request.call);
                    } catch (IllegalThreadStateException e) {
                        // TODO : no retries are performed yet in case the
                        // reference executor is unable to execute the
                        // current call
                    } catch (RejectedExecutionException e) {
                        request.inProgress = false;
                    }
                }
            } else {
                if (Log.debugEnabled) {
                    new StringBuilder("tryProcessRequest(): Previous request ").append(request.call.method)
                            .append(" is still ongoing. This request is queued.");
                }
            }
        }
    }

    @Override
    public final int getStreamState(final int sourceType) {
        // not blocking, always successful here
        enqueue(SourceMethod.REGISTER, sourceType);

        // A registration is queued and 100 is returned at once. The service's own result code
        // never reaches the caller.
        return 100;
    }

    @Override
    public final void stopStream(final int sourceType) {
        enqueue(SourceMethod.UNREGISTER, sourceType);
    }

    @Override
    public final void pauseStream(final int sourceType) {
        // Pushes the current source onto the stack. Only the two change-source requests get a
        // timeout.
        final CallRequest call = enqueue(SourceMethod.REQUEST_CHANGE_SOURCE_INSERT, sourceType);

        // enqueue returns null after disconnect, and then no timeout is scheduled.
        if (call != null) {
            scheduleTimeout(call);
        }
    }

    @Override
    public final void startStream(final int sourceType) {
        final CallRequest call = enqueue(SourceMethod.REQUEST_CHANGE_SOURCE, sourceType);

        if (call != null) {
            scheduleTimeout(call);
        }
    }

    @Override
    public final void resumeStream(final int sourceType) {
        // not blocking, always successful here
        enqueue(SourceMethod.ON_AUDIO_SOURCE_STOPPED, sourceType);
    }

    @Override
    public final void connect() {
        // not blocking, always successful here
        enqueue(SourceMethod.UNREGISTER_ALL, -1);
    }

    @Override
    public final void disconnect() {
        // released is set first, so running calls and callbacks stop reporting from this point on.
        this.released.set(true);

        // This takes the same monitor that QueuedCall.run holds while notifying, so a finishing
        // call either reports completely before this or not at all.
        synchronized (this.released) {
            this.completionListener = null;
        }

        this.executor.shutdownNow();
        // 1 and 2 are the success and failure codes handled by RequestHandler.
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        this.pendingRequests.clear();
        if (this.client != null) {
            try {
                this.client.release();
            } catch (IllegalStateException e) {
            } catch (RemoteException e) {
            }
        }
    }

    // private convenience methods
    /**
     * Schedule a timeout task for the given request.
     * 
     * @param call
     *            the request to apply the timeout task.
     */
    private void scheduleTimeout(final CallRequest call) {
        // After 3000 ms, a request that is still queued and not running is dropped (see
        // RequestTimeoutTask).
        this.handler.postDelayed(new RequestTimeoutTask(this, call), 3000L);
    }

    /**
     * Enqueue the given sourceType for the provided SourceMethod.
     * 
     * @param method
     *            the method to queue.
     * @param sourceType
     *            the sourceType.
     * @return the enqueued call.
     */
    private CallRequest enqueue(final SourceMethod method, final int sourceType) {
        CallRequest call = null;
        // Once released, nothing is queued and null is returned.
        if (released.get() == false) {
            call = new CallRequest(new QueuedCall(this, method, sourceType));
            pendingRequests.add(call);
            processQueue(pendingRequests);
        }
        return call;
    }

    /**
     * Finalizes a queued request - tries to execute the next request in queue.
     */
    final void finalizeRequest2() {
        if (this.released.get() == false) {
            final Queue<CallRequest> pendingQueue = this.pendingRequests;
            CallRequest call = pendingQueue.peek();
            if (call != null) {
                // Only a head marked in progress is removed. A head not yet started stays, and
                // processQueue below submits it.
                if (call.inProgress) {
                    pendingQueue.poll();
                } else {
                    if (Log.errorEnabled) {
                        new StringBuilder("finalizeRequest(").append(call.call.method)
                                .append("): CallRequest is not in progress.");
                    }
                }
            }
            // Starts the next queued request, if any.
            processQueue(this.pendingRequests);
        }
    }
}
