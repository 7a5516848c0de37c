package com.obsatro.navui.systemport;

import java.util.List;

/**
 * Shares files with other applications and resolves files that other applications share with
 * this one into local files.
 */
public interface SystemShareExtension {

    /**
     * @return true if another application can receive the files of the requests.
     */
    boolean isShareable(List<SystemShareExtension$ShareRequest> list);

    /**
     * Offer the files of the requests to other applications.
     *
     * @return The number of files offered.
     */
    int requestShareFiles(List<SystemShareExtension$ShareRequest> list);

    /**
     * Register the listener of the resolution of a shared file. One listener per path.
     *
     * @return false if a listener was registered for the path already.
     */
    boolean addResolveShareListener(String filepath, String mimetype, int flags, SystemShareExtension$ResolveListener listener);

    /**
     * @return true if a listener was registered for the path.
     */
    boolean removeResolveShareListener(String filepath, String mimetype, int flags, SystemShareExtension$ResolveListener listener);

    /**
     * Start resolving a shared file into a local file.
     */
    void resolveShare(String filepath, String mimetype, int flags);
}
