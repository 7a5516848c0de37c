/*
 * Downloads one POI file into a temporary directory, then moves it into its own folder under the
 * download directory. run() first checks whether the hashed file is already present. If not, it
 * deletes the old copy through an owned POIDeleter, fetches the download URL from the session and
 * opens the connection under interruptLock. It then streams the body outside the lock. cancel()
 * takes the same lock to set the failure flag and disconnect, so it either stops run before the
 * connection is opened or aborts a read that is already running. On failure, cleanUp removes
 * partial data, and the exception is rethrown as InterruptedException when cancelled, otherwise as
 * RuntimeException.
 */
package com.obsatro.navcloud.client.android.pois;

import com.google.common.collect.Sets;
import com.google.common.io.Closer;
import com.google.common.io.Files;
import com.obsatro.navcloud.client.AuthenticatedSession;
import com.obsatro.navcloud.client.android.FileSynchronizationHandler;
import com.obsatro.navcloud.client.android.RunnableTask;
import com.obsatro.navcloud.client.domain.POIFile;
import com.obsatro.navcloud.client.http.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link Runnable} which can download a single point of interest (POI) file.
 */
class POIDownloader extends POIRunnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(POIDownloader.class);
    private static final int BUFFER_SIZE = 1024;

    /**
     * Guards the cancellation checks and the creation of connection against cancel(), so a
     * disconnect cannot slip in between the check and the connect.
     */
    private final Object interruptLock = new Object();

    private final AuthenticatedSession session;
    private final POIDeleter poiDeleter;
    /**
     * Volatile so a cancel() on another thread is seen by isCancelled() during the unlocked
     * streaming phase as well.
     */
    private volatile boolean shouldFail = false;
    /**
     * Written only inside interruptLock in run() and read under it in cancel(); it stays null
     * until the URL is opened.
     */
    private HttpURLConnection connection;

    /**
     * Constructor.
     *
     * @param fileSynchronizationHandler The synchronization logistics.
     * @param eventBus                   The event bus to which the download event is posted.
     * @param poiFile                    The points of interest to download.
     * @param session                    The session that should execute the data REST calls.
     */
    public POIDownloader(final FileSynchronizationHandler fileSynchronizationHandler, final a.a.a.c_2 eventBus,
                         final POIFile poiFile, final AuthenticatedSession session) {
        super(fileSynchronizationHandler, eventBus, poiFile);
        this.session = session;
        // Built once per downloader; because its latch releases only once, reset() creates a new
        // downloader and with it a new deleter.
        this.poiDeleter = new POIDeleter(fileSynchronizationHandler, eventBus, poiFile);
    }

    @Override
    public final RunnableTask.ActionType getActionType() {
        return RunnableTask.ActionType.DOWNLOAD;
    }

    @Override
    @SneakyThrows
    public void run() {
        Map urls = null;
        try {
            final String parentDirectory;
            final boolean needsDownload;
            // The first locked phase turns a cancellation that arrived before start into an
            // InterruptedException without touching the network.
            synchronized (interruptLock) {
                if (isCancelled()) {
                    throw new InterruptedException("The download should not proceed because of cancellation");
                }
                parentDirectory = Files.getNameWithoutExtension(poiFile.getName());

                // When the file with a matching hash is already present, nothing is downloaded and
                // the task is not marked finished.
                needsDownload = !fileSynchronizationHandler.isHashedFilePresent(parentDirectory,
                        this.poiFile.getName(), this.poiFile.getHash());
            }
            if (needsDownload) {
                // Removes the old copy first. This can block until the delete-permission
                // callback runs; interruptLock is not held here, so cancel() is not blocked.
                if (!this.delete()) {
                    throw new IOException("The old POI file could not be deleted");
                }
                synchronized (interruptLock) {
                    if (isCancelled()) {
                        throw new InterruptedException("The download should not proceed because of cancellation");
                    }
                    // The connection is opened only when exactly one URL comes back; it is looked
                    // up by the POI's id and cast to URL.
                    urls = session.getPOIDownloadUrls(Sets.newHashSet(new POIFile[]{poiFile}));
                    if (urls.size() == 1) {
                        connection = (HttpURLConnection) ((URL) urls.get(poiFile.getId())).openConnection();
                        connection.setReadTimeout(HttpClient.DEFAULT_READ_TIMEOUT_MILLIS);
                        connection.setConnectTimeout(HttpClient.DEFAULT_CONNECT_TIMEOUT_MILLIS);
                        connection.setRequestMethod("GET");
                        connection.connect();
                    }
                }
            }

            // urls stays null when no download was needed, so this guard skips the file work in
            // that case as well as when the URL map did not have exactly one entry.
            if ((urls != null) && (urls.size() == 1)) {
                downloadFile(connection);
                // Marking the action finished before notifying means a later cleanUp keeps the new
                // folder and removes only the temporary file.
                markActionAsFinished();
                fileSynchronizationHandler.notifyNewFile(parentDirectory);
                eventBus.post(new POIDownloaded(parentDirectory));
            }
        } catch (Exception e) {
            // Every failure, including a disconnect caused by cancel() during the read, runs
            // cleanUp before the exception is rethrown.
            LOGGER.warn("Download of POI File failed, caused by {}", e.getClass().getName());
            cleanUp();
            // A cancellation, whether from the flag or the thread's interrupt status, is rethrown
            // as InterruptedException with the original cause attached; @SneakyThrows lets this
            // checked exception leave run().
            if (isCancelled()) {
                final InterruptedException interruptedException = new InterruptedException();
                interruptedException.initCause(e);
                throw interruptedException;
            } else {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Perform cleanup after cancellation. Deletes temporary files received during partial download.
     */
    @Override
    public void cancel() {
        // Setting the flag and disconnecting under the lock makes run() either see the flag before
        // it connects or have its open connection closed.
        synchronized (interruptLock) {
            LOGGER.debug("Cancelling POIDownload");
            shouldFail = true;
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Runs outside the lock; it deletes the temporary file and, unless the action already
        // finished, the partially filled POI folder.
        cleanUp();
    }

    /**
     * Resets the runnable in such a way that it can be reused from the state that we are currently in.
     *
     * @return The new runnable.
     */
    @Override
    public POIDownloader reset() {
        // Carries over the handler, event bus, POI file and session; the finished flag, connection
        // and deleter start fresh.
        return new POIDownloader(fileSynchronizationHandler, eventBus, poiFile, this.session);
    }

    protected boolean delete() {
        return this.poiDeleter.delete();
    }

    /**
     * Gets the POI deleter.
     *
     * @return The POI deleter.
     */
    POIDeleter getPOIDeleter() {
        return this.poiDeleter;
    }

    @SneakyThrows
    private void downloadFile(final HttpURLConnection connection) {
        // A failure here is only logged; the FileOutputStream below then fails if the temporary
        // directory is missing.
        if (!fileSynchronizationHandler.createDirectoriesIfAbsent()) {
            LOGGER.warn("The download directories specified in the FileSynchronizationHandler couldn't be recreated");
        }

        Closer closer = Closer.create();
        File temporaryFile = new File(fileSynchronizationHandler.getTemporaryDirectory(), this.poiFile.getName());
        // Comparing against tmp/"." canonicalizes to the temporary directory itself, so a name
        // such as "../x" resolves outside it and is rejected before any file is opened.
        if (!isWithin(temporaryFile, new File(fileSynchronizationHandler.getTemporaryDirectory(), "."))) {
            connection.disconnect();
            throw new IOException("POI file name does not resolve to a file inside the temporary directory");
        }
        FileOutputStream fileOutputStream = closer.register(new FileOutputStream(temporaryFile));
        try {
            InputStream inputStream = closer.register(connection.getInputStream());
            byte[] buffer = new byte[BUFFER_SIZE];
            int result;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((result = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, result);
            }
        } finally {
            // The connection is disconnected and both streams are closed through the Closer even
            // when the read throws, so a cancelled read leaves no open handles.
            connection.disconnect();
            closer.close();
        }
        // The move happens only after the stream is fully written and closed.
        moveFile(temporaryFile);
    }

    /**
     * The target folder is the file name without its extension; for example, "city.poi" is moved
     * to <download>/city/city.poi.
     */
    private void moveFile(final File sourceFile) throws IOException {
        File destinationDirectory = new File(fileSynchronizationHandler.getDownloadDirectory(),
                Files.getNameWithoutExtension(sourceFile.getName()));
        if (!isWithin(destinationDirectory, fileSynchronizationHandler.getDownloadDirectory())) {
            throw new IOException("POI directory does not resolve to a directory inside the download directory");
        }
        // mkdir also returns false when the folder already exists, so this is only a warning and
        // the move is still attempted.
        if (!destinationDirectory.mkdir()) {
            LOGGER.warn("Couldn't create directory");
        }

        File destinationFile = new File(destinationDirectory, sourceFile.getName());

        Files.move(sourceFile, destinationFile);

        // Passing false as ownerOnly makes the folder readable and traversable for everyone and
        // the file readable for everyone; a failure is only logged.
        if (!(destinationDirectory.setReadable(true, false) && destinationDirectory.setExecutable(true, false))) {
            LOGGER.debug("Couldn't set the correct file permissions for the POI directory: {}; "
                    + "Could be because they were already set", destinationDirectory);
        }
        if (!destinationFile.setReadable(true, false)) {
            LOGGER.debug("Couldn't set the correct file permissions for the POI file: {}; "
                    + "Could be because they were already set", destinationFile);
        }
    }

    /**
     * Checks if the task is interrupted or cancelled.
     *
     * @return True when the task is cancelled.
     */
    private boolean isCancelled() {
        // Checks the thread's interrupt status without clearing it, so the flag stays visible to
        // the catch block in run().
        return shouldFail || Thread.currentThread().isInterrupted();
    }

    private static boolean isWithin(final File file, final File directory) {
        try {
            final File base = directory.getCanonicalFile();
            for (File parent = file.getCanonicalFile().getParentFile(); parent != null;
                 parent = parent.getParentFile()) {
                if (parent.equals(base)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
