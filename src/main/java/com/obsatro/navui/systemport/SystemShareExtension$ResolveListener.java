package com.obsatro.navui.systemport;

/**
 * Listener of the resolution of a shared file.
 */
public interface SystemShareExtension$ResolveListener {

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
