/*
 * Copies the content behind a shared URI into a local destination file on a background thread and
 * reports the outcome on the main thread. resolveShare builds one item per key and submits it to
 * the single-thread executor, which calls run. run reports only through onResolveComplete, which
 * posts a ResolverItem$1 to a main-looper handler, and that runnable passes the result to listener
 * unless cancelled is set. shutdownNow, called from StockShareExtension.shutdown, sets cancelled,
 * deletes the destination file and clears this item's pending posts.
 */
package com.obsatro.navui.stocksystemport;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.obsatro.navui.systemport.SystemShareExtension$ResolveListener;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

final class StockShareExtension$ResolverItem implements SystemShareExtension$ResolveListener, Runnable {
    private final Context               context;
    private final String                filePath;
    private final String                mimeType;
    private final int                   flags;
    private ParcelFileDescriptor        descriptor;
    private final Handler               handler;
    /**
     * Atomic because shutdownNow writes it while the copy loop on the executor thread and
     * ResolverItem$1 on the main thread read it.
     */
    final AtomicBoolean                 cancelled;
    /**
     * May be null when no temp file could be made; run then reports -3 without opening the source.
     */
    private final File                  file;
    final SystemShareExtension$ResolveListener listener;
    /**
     * Constructor
     * @param context The current {@link android.content.Context}
     * @param filepath The filepath to the file to be copied
     * @param mimetype The mimetype
     * @param file The destination file
     * @param listener A ResolveListener to callback if successful, in which case file will contain the contents.
     */
    public StockShareExtension$ResolverItem(final Context context, final String filepath, final String mimetype,
            final int flags, final File file, final SystemShareExtension$ResolveListener listener) {
        /**
         * Sanity check args
         */
        if (TextUtils.isEmpty(filepath)) {
            throw new IllegalArgumentException("Invalid filepath");
        }
        // file and mimetype may be null; only filepath, context and listener are checked here.
        if (context == null || listener == null) {
            throw new NullPointerException("Bad args. Got context["
                    + context + "] listener[" + listener + "]");
        }
        /**
         * Store the args
         */
        this.handler = new Handler(Looper.getMainLooper());
        this.cancelled = new AtomicBoolean(false);
        this.context = context;
        this.filePath = filepath;
        this.mimeType = mimetype;
        this.flags = flags;
        this.file = file;
        this.listener = listener;
    }

    /**
     * Equality and hash use only filePath, ignoring case, so items for one path with different
     * mimeType or flags are equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.filePath == null) ? 0
                : this.filePath.toLowerCase(Locale.getDefault()).hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            final StockShareExtension$ResolverItem other = (StockShareExtension$ResolverItem) obj;
            if (this.filePath == null) {
                result = other.filePath == null;
            } else {
                result = this.filePath.equalsIgnoreCase(other.filePath);
            }
        }
        return result;
    }

    /**
     * Cancel the request, delete the destination file and remove pending
     * callbacks.
     */
    @com.obsatro.navui.util.SuppressWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    public void shutdownNow() {
        /**
         * Mark the request for being cancelled
         */
        this.cancelled.set(true);

        /**
         * Delete the destination file
         */
        if (this.file != null) {
            // The delete result is ignored; any result run posts after this point is dropped by
            // ResolverItem$1 because cancelled is already true.
            this.file.delete();
        }
        /** Remove any pending messages. */
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * The copy blocks on I/O, so it must stay off the main thread; the extension's executor is
     * what calls this.
     */
    @Override
    public void run() {
        /**
         * We can only run this on a Background thread.
         */
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Running on wrong thread");
        }
        // Stays 0 unless the copy fails; 0 leads to a success report with the destination URI, -3
        // or -4 to deletion of the partial file.
        int errorCode = 0;
        /**
         * Check if there is a target file that we can write to
         */
        if (this.file == null) {
            // -3 marks an unusable destination: null, a directory, or not writable. File.canWrite
            // is false for a path that does not exist, so the destination must already have been
            // created.
            onResolveComplete(this.filePath, this.mimeType, this.flags, null, -3);
        } else if (this.file.isDirectory()) {
            onResolveComplete(this.filePath, this.mimeType, this.flags, null, -3);
        } else if (!this.file.canWrite()) {
            onResolveComplete(this.filePath, this.mimeType, this.flags, null, -3);
        } else {
            /**
             * Get a resource descriptor for the file
             */
            try {
                // filePath is parsed as a URI and opened read-only through the application
                // context's ContentResolver; an open failure or a null descriptor reports -1 and
                // skips the copy.
                this.descriptor = this.context.getApplicationContext().getContentResolver().openFileDescriptor(Uri.parse(this.filePath), "r");
            } catch (final FileNotFoundException e) {
                /**
                 * Consume the exception
                 */
                if (Log.errorEnabled) {
                    new StringBuilder("Couldn't open FileDescriptor for read [").append(e.getMessage()).append("]");
                }
                onResolveComplete(this.filePath,
                        this.mimeType, this.flags, null, -1);
                return;
            }
            if (this.descriptor == null) {
                onResolveComplete(this.filePath,
                        this.mimeType, this.flags, null, -1);
            } else {
                /**
                 * Copy From the descriptor to output file
                 */
                final FileInputStream inStream = new FileInputStream(
                        this.descriptor.getFileDescriptor());
                FileOutputStream destOutStream = null;
                try {
                    /**
                     * Open the destination file for write
                     */
                    destOutStream = new FileOutputStream(this.file);

                    /**
                     * Now copy the data. Since the implementation may block, we need to be careful to check if we have
                     * been cancelled during the process
                     */
                    final byte[] buffer = new byte[8192];
                    int bytesRead;
                    // Cancellation is checked before each read, so shutdownNow stops the copy
                    // within one buffer. With the 8192-byte buffer, a 20000-byte source is
                    // typically read as 8192, 8192 and 3616 bytes before read returns -1. A
                    // cancelled loop ends with errorCode still 0.
                    while (!this.cancelled.get() && (bytesRead = inStream.read(buffer)) != -1) {
                        destOutStream.write(buffer, 0, bytesRead);
                    }
                } catch (final FileNotFoundException e) {
                    if (Log.errorEnabled) {
                        new StringBuilder("Couldn't open FileDescriptor for read [").append(e.getMessage()).append("]");
                    }
                    // Opening the destination for write failed, which counts as an unusable
                    // destination, the same -3 as the checks above.
                    errorCode = -3;
                } catch (final IOException e) {
                    if (Log.errorEnabled) {
                        new StringBuilder("Problem reading/writing during copy [").append(e.getMessage()).append("]");
                    }
                    // -4 covers a read or write failure partway through the copy; the partially
                    // written file is deleted below.
                    errorCode = -4;
                } finally {
                    /**
                     * Cleanup, making sure resources are freed, i.e. closing
                     * any opened streams
                     */
                    try {
                        // Each close has its own try so one failing close does not skip the
                        // others; close errors are only logged and never change errorCode.
                        this.descriptor.close();
                    } catch (final IOException e) {
                        if (Log.errorEnabled) {
                            new StringBuilder("Problem closing ParcelFileDescriptor [").append(e.getMessage()).append("]");
                        }
                    }
                    try {
                        inStream.close();
                    } catch (final IOException e) {
                        if (Log.errorEnabled) {
                            new StringBuilder("Problem closing inputstream [").append(e.getMessage()).append("]");
                        }
                    }
                    if (destOutStream != null) {
                        try {
                            destOutStream.close();
                        } catch (final IOException e) {
                            if (Log.errorEnabled) {
                                new StringBuilder("Problem closing outputstream [").append(e.getMessage()).append("]");
                            }
                        }
                    }
                }
                if (errorCode == 0) {
                    final String destinationUri = Uri.fromFile(this.file).toString();
                    onResolveComplete(this.filePath, this.mimeType, this.flags,
                            destinationUri, 0);
                } else {
                    // The partial destination is removed so no half-written file survives a
                    // failure; the delete result is only logged.
                    final boolean deleteResult = this.file.delete();
                    if (Log.errorEnabled) {
                        new StringBuilder("Unable to write to file. Delete temp file [").append(deleteResult).append("]");
                    }
                    onResolveComplete(this.filePath, this.mimeType, this.flags, null, errorCode);
                }
            }
        }
    }

    @Override
    public void onResolveComplete(final String filepath, final String mimetype,
            final int flags, final String resolvedFilePath, final int errorCode) {
        // Runs on the caller's thread, which from run is the executor thread; posting keeps every
        // listener call on the main thread, which StockShareExtension$1 requires.
        this.handler.post(new StockShareExtension$ResolverItem$1(this, filepath, mimetype, flags, resolvedFilePath, errorCode));
    }

}
