package com.obsatro.navui.contentdownloader.library.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obsatro.mobilenavapp.secureconnectionprovider.lcms.LcmsProviderUtil;
import com.obsatro.navui.contentdownloader.library.DownloadItem;
import com.obsatro.navui.contentdownloader.library.DownloadListener;
import com.obsatro.navui.contentdownloader.library.DownloadRequest;
import com.obsatro.navui.contentdownloader.library.Downloader;
import com.obsatro.navui.contentdownloader.library.StreamWrapper;
import com.obsatro.navui.contentdownloader.library.StreamWrapper.StreamWrapperListener;
import com.obsatro.navui.contentdownloader.library.events.CompleteEvent;
import com.obsatro.navui.contentdownloader.library.events.ErrorEvent;
import com.obsatro.navui.contentdownloader.library.events.ProgressEvent;
import com.obsatro.navui.contentdownloader.library.wrappers.StreamWrapperFactory;
import com.obsatro.navui.contentdownloader.library.wrappers.WrapperClosedException;
import com.obsatro.navui.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.SSLContext;

/**
 * Downloader implementation executes requests in a sequential order.
 */
public class DownloaderImpl implements Downloader, StreamWrapperListener, Runnable {

    /**
     * Maximum number of attempts to try to retry to get data.
     */
    private static final int RETRY_MAX = 30;

    /**
     * The time between attempts to retry to get data.
     */
    private static final long RETRY_PERIOD = 2000;

    /**
     * File read buffer size.
     */
    private static final int BUFFER_SIZE = 0x010000;

    /**
     * Reference to the SSL context created on DownloaderImpl construction.
     */
    private final SSLContext sslContext;

    /**
     * The factory class for different types of connections.
     */
    private ConnectionsFactory connectionsFactory;

    /**
     * Worker thread to execute download requests. Download requests are read from requestQueue.
     */
    private final ExecutorService executor;

    /**
     * Contains download requests to download.
     */
    private final BlockingQueue<DownloadRequest> requestQueue;

    /**
     * The current download listener (can be null).
     */
    DownloadListener listener;

    /**
     * Posts listener callbacks to the main thread.
     */
    private final Handler mainHandler;



    /**
     * Semaphore used to pause the downloading loop until a particular item is fully received
     * by StreamWrapper.
     */
    private final Semaphore itemSemaphore;

    /**
     * Number of completed items.
     */
    private final AtomicInteger completedItems = new AtomicInteger();

    /**
     * Total number of bytes downloaded for the current request.
     */
    private volatile long downloadedBytes;

    /**
     * {@code true} if the resource downloading loop terminated ( because of error, or to shutdown)
     */
    private volatile boolean shutDown = false;

    /**
     * Lock to handle pause/resume
     */
    private final Lock lock = new ReentrantLock();

    /**
     * Used for handling pause/resume
     */
    private final Condition resumeCondition = lock.newCondition();

    /**
     * {@code true} if paused
     */
    private volatile boolean paused = false;

    /**
     * Indicates end of stream to stop reading.
     */
    private static int endOfStream = -1;


    /**
     * Downloader implementation constructor.
     * @param context the android context.
     */
    public DownloaderImpl(final Context context) {
        // A failure to build the SSL context is rethrown unchecked, so construction fails and no
        // worker thread is started.
        try {
            this.sslContext = LcmsProviderUtil.createSslContext(context);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Could not initialise secure context");
        }
        this.connectionsFactory = new ConnectionsFactory();
        this.requestQueue = new LinkedBlockingQueue<DownloadRequest>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.itemSemaphore = new Semaphore(0);
        // One worker thread runs this object's run loop, so requests are downloaded one at a time
        // in queue order.
        this.executor = Executors.newSingleThreadExecutor();
        executor.execute(this);
    }

    @Override
    public void release() {
        // The listener is cleared first. Events already posted to the main thread then find it
        // null and are dropped.
        listener = null;
        // This is set before shutdownNow interrupts the worker, so the interrupt handler in run
        // sees it and posts no error event.
        shutDown = true;
        executor.shutdownNow();
    }

    @Override
    public void pause() {
        lock.lock();
        try {
            // This only sets the flag. The worker checks it before each read, closes the
            // connection and waits in awaitResume.
            paused = true;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void resume() {
        lock.lock();
        try {
            paused = false;
            // This wakes a worker blocked in awaitResume. It re-checks paused under the lock, so a
            // pause that comes straight back keeps it waiting.
            resumeCondition.signalAll();

        } finally {
            lock.unlock();
        }
    }

    @Override
    public void addRequest(final DownloadRequest request) {
        // The queue is unbounded, so this never blocks. The worker picks the request up through
        // take().
        requestQueue.add(request);
        if (Log.debugEnabled) {
            new StringBuilder("adding content to download ").append(request)
                    .append(" current size  ").append(requestQueue.size());
        }
    }

    @Override
    public void registerListener(final DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeListener() {
        listener = null;
    }

    @Override
    public void onWrapperComplete(final DownloadRequest request, final DownloadItem item) {
        if (Log.debugEnabled) {
            new StringBuilder("onWrapperComplete(): ").append(item);
        }

        // The count is raised before the event is built, so the first completed item reports 1 of
        // getCountItems().
        completedItems.incrementAndGet();

        final CompleteEvent event = new CompleteEvent(request, item,
                completedItems.get(), request.getCountItems());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when it is posted. A listener
                // removed in between gets nothing.
                if (listener != null) {
                    listener.onComplete(event);
                }
            }
        });

        // This lets the worker move on to the next item. It runs on every completion.
        itemSemaphore.release();
    }

    @Override
    public void onWrapperError(final DownloadRequest request, final DownloadItem item) {
        if (Log.errorEnabled) {
            new StringBuilder("onWrapperError(): ").append(item);
        }
        postErrorEvent(new ErrorEvent(request, item));
        // shutDown is set before the semaphore is released. The worker's acquire then returns, and
        // the outer loop stops at its next check.
        shutDown = true;
        itemSemaphore.release();
    }

    @Override
    public void run() {
        // Initialise event references for later error reporting
        DownloadRequest current = null;
        DownloadItem currentItem = null;

        try {
            while (!shutDown) {
                // This blocks while the queue is empty. An interrupt from release() ends the wait
                // with InterruptedException.
                final DownloadRequest request = requestQueue.take();
                current = request;

                // Reset values per request
                completedItems.set(0);
                downloadedBytes = 0;

                // Cycle through all items in the request, handling each in turn
                int countItems = request.getCountItems();
                for (int i = 0; i < countItems; i++) {
                    final DownloadItem item = request.getItem(i);
                    currentItem = item;
                    if (Log.debugEnabled) {
                        new StringBuilder("Handle Item ").append(item);
                    }
                    // The 64 KiB buffer (65536 bytes) is allocated once for each item.
                    final byte buf[] = new byte[BUFFER_SIZE];
                    long receivedTotal = 0L;
                    int percentComplete;
                    int lastReportedPercentage;
                    final StreamWrapper streamWrapper = StreamWrapperFactory
                            .createWrapper(request, item, this);
                    final long length = request.getSize();
                    final OutputStream outputStream =
                            streamWrapper.getBuffer().getOutputStream();

                    // This counts consecutive failed attempts. Each chunk that is written resets
                    // it to 0, so only a stall of 30 attempts in a row fails the item.
                    int retries = 0;
                    long received;
                    boolean readingContent;
                    boolean receivedAny = false;
                    while (!shutDown && !receivedAny) {
                        ConnectionWrapper connection = null;
                        try {
                            if (paused) {
                                awaitResume();
                            }

                            if (Log.debugEnabled) {
                                new StringBuilder("Opening new connection with already ")
                                        .append("downloaded: ").append(receivedTotal)
                                        .append(" bytes out of ").append(item.getSize());
                            }

                            // The connection is created with receivedTotal so that a reconnect can
                            // continue after the bytes already written.
                            connection = connectionsFactory.create(item, receivedTotal, sslContext);
                            lastReportedPercentage = -1;

                            readingContent = true;
                            while (readingContent) {
                                if (paused) {
                                    // Closing while paused releases the network resource. The
                                    // isClosed check below then opens a fresh connection from
                                    // receivedTotal.
                                    connection.close();
                                    awaitResume();
                                }
                                // Reopen the connection if it was closed while paused
                                if (connection.isClosed()) {
                                    connection = connectionsFactory
                                            .create(item, receivedTotal, sslContext);
                                }

                                received = connection.getInputStream().read(buf);

                                if (received != endOfStream) {
                                    if (shutDown) {
                                        // Tidy up
                                        throw new InterruptedException("Stop download loop");
                                    }
                                    if (received != 0) {
                                        outputStream.write(buf, 0, (int) received);
                                        receivedTotal += received;
                                        // Any progress restores the full retry allowance.
                                        retries = 0;
                                        downloadedBytes += received;
                                        percentComplete = percentComplete(receivedTotal, item.getSize());

                                        // Report percentage to callback
                                        if (percentComplete != lastReportedPercentage) {
                                            final int totalProgress =
                                                    percentComplete(downloadedBytes, length);
                                            final ProgressEvent event = new ProgressEvent(
                                                    request, item, percentComplete, totalProgress,
                                                    receivedTotal, downloadedBytes);

                                            // Progress events are only posted when the item
                                            // percentage changes, which limits how many runnables
                                            // reach the main thread.
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (listener != null) {
                                                        listener.onProgress(event);
                                                    }
                                                }
                                            });

                                            lastReportedPercentage = percentComplete;
                                        }
                                    }
                                    // Keep reading unless shut down.
                                    if (!shutDown) {
                                        continue;
                                    }
                                }
                                readingContent = false;
                            }

                            // The retry loop ends once the read loop finishes without an
                            // exception.
                            receivedAny = true;
                        } catch (NumberFormatException e) {
                            retries = waitBeforeRetry(retries);
                        } catch (SocketException e) {
                            if (!receivedAny) {
                                retries = waitBeforeRetry(retries);
                            }
                        } catch (SocketTimeoutException e) {
                            if (!receivedAny) {
                                retries = waitBeforeRetry(retries);
                            }
                        } catch (WrapperClosedException e) {
                            // This leaves the retry loop without retrying. The output stream is
                            // then closed and the worker waits on the semaphore as usual.
                            break;
                        } catch (ConnectionsFactory.HttpResponseException e) {
                            final int statusCode = e.getStatusCode();
                            // Break out of running loop for 4xx codes.
                            if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST &&
                                    statusCode <= 499) {
                                // Client errors are rethrown past the retry handlers, so 4xx
                                // responses are never retried. Other status codes fall through to
                                // a retry.
                                throw e;
                            }

                            if (!receivedAny) {
                                retries = waitBeforeRetry(retries);
                            }
                        } catch (IOException e) {
                            if (Log.errorEnabled) {
                                new StringBuilder(
                                        "IOException(assuming unresolvable host) while ")
                                        .append("handling item:\n").append(item).append("\n ");
                            }

                            if (!receivedAny) {
                                retries = waitBeforeRetry(retries);
                            }
                        } catch (InterruptedException ie) {
                            streamWrapper.shutdown();
                            throw ie;
                        } finally {
                            // Each attempt's connection is closed here, whether it succeeded or
                            // threw.
                            if (connection != null) {
                                connection.close();
                            }
                        }
                    }

                    // The stream is closed only if the wrapper has not already closed its buffer's
                    // output stream.
                    if (!streamWrapper.getBuffer().isOutputStreamClosed()) {
                        outputStream.close();
                    }

                    // Block until the StreamWrapper reports the item as complete or failed.
                    itemSemaphore.acquire();
                }
            }
        } catch (InterruptedException e) {
            if (Log.warningEnabled) {
                new StringBuilder("Downloading interrupted mShutDowned = ").append(shutDown);
            }

            // Avoid posting an error event during a call to release( )
            if (!shutDown) {
                postErrorEvent(new ErrorEvent(current, currentItem));
            }

            // Propagate the interrupted state
            Thread.currentThread().interrupt();
        } catch (final IOException e) {
            // An exhausted retry allowance ends up here. It reports the request and item that were
            // in progress and ends the loop.
            postErrorEvent(new ErrorEvent(current, currentItem));
        }
    }

    /**
     * Set the connection factory for this downloader.
     * @param factory The connection factory
     */
    public void setConnectionsFactory(final ConnectionsFactory factory) {
        this.connectionsFactory = factory;
    }

    /**
     * Case downloading loop, pause until {@code resume} method is called.
     * @throws InterruptedException if the loop is interrupted
     */
    private void awaitResume() throws InterruptedException {
        lock.lock();
        try {
            // The loop guards against spurious wakeups. It only exits once resume() has cleared
            // paused.
            while (paused) {
                resumeCondition.await();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Waits {@code RETRY_PERIOD} milliseconds before another try.
     * @param retries Number of previous attempts
     * @return number of attempts including the current attempt
     * @throws IOException if an I/O error has occurred
     * @throws InterruptedException if the downloading thread is interrupted
     */
    private static int waitBeforeRetry(int retries) throws IOException, InterruptedException {
        retries++;
        // Throw an exception if we've run out of retries -- again, results in an ErrorEvent.
        if (retries > RETRY_MAX) {
            throw new IOException("Maximum number of reconnects reached");
        }
        if (Log.errorEnabled) {
            new StringBuilder("Retrying download (").append(retries).append("/").append(RETRY_MAX)
                    .append(")");
        }
        // An interrupt during the sleep comes out as InterruptedException, which run treats as a
        // shutdown.
        Thread.sleep(RETRY_PERIOD);
        return retries;
    }

    /**
     * Calculates the percentage of the downloaded item.
     * @param receivedTotal Received total data number of bytes
     * @param length        Length of the item
     * @return percentage of the downloaded data
     */
    private static int percentComplete(final long receivedTotal, final long length) {
        // The length check avoids division by zero. Using 100L keeps the product a long. For
        // example, 50,000 of 200,000 bytes gives 25.
        return (length == 0) ? 0 : (int) (100L * receivedTotal / length);
    }

    /**
     * Post the error event to the UI thread.
     * @param event the error event
     */
    private void postErrorEvent(final ErrorEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(event);
                }
            }
        });
    }

    public boolean isPaused() {
        return paused;
    }
}
