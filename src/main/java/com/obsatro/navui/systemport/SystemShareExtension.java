package com.obsatro.navui.systemport;

import java.util.List;

/**
 * Shares files with other applications and resolves files that other applications share with
 * this one into local files.
 */
public interface SystemShareExtension {

    /**
     * A file to share.
     */
    public interface ShareRequest {

        /** @return The path of the file. */
        String filePath();

        /** @return The mime type of the file. */
        String mimeType();

        /** @return The intent flags of the share. */
        int flags();
    }

    /**
     * Listener of the resolution of a shared file.
     */
    public interface ResolveListener {

        /**
         * Called when a shared file was resolved, or failed to resolve.
         *
         * @param filepath The shared path.
         * @param mimetype The mime type of the shared file.
         * @param flags The flags of the share.
         * @param resolvedFilePath The local file, or null when the file could not be resolved.
         * @param errorCode The error code of the resolution.
         */
        void onResolveComplete(String filepath, String mimetype, int flags, String resolvedFilePath, int errorCode);
    }

    /**
     * @return true if another application can receive the files of the requests.
     */
    boolean isShareable(List<ShareRequest> list);

    /**
     * Offer the files of the requests to other applications.
     *
     * @return The number of files offered.
     */
    int requestShareFiles(List<ShareRequest> list);

    /**
     * Register the listener of the resolution of a shared file. One listener per path.
     *
     * @return false if a listener was registered for the path already.
     */
    boolean addResolveShareListener(String filepath, String mimetype, int flags, ResolveListener listener);

    /**
     * @return true if a listener was registered for the path.
     */
    boolean removeResolveShareListener(String filepath, String mimetype, int flags, ResolveListener listener);

    /**
     * Start resolving a shared file into a local file.
     */
    void resolveShare(String filepath, String mimetype, int flags);
}
