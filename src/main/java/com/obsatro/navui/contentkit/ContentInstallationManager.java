package com.obsatro.navui.contentkit;

import com.obsatro.navui.contentkit.ContentContext.RequestListener;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;

import java.util.List;

/**
 * Installs and uninstalls content.
 */
public interface ContentInstallationManager {

    /**
     * Downloads and installs the given content with its dependencies.
     *
     * @param content the content to install.
     * @param listener told of the progress and the end of the installation.
     * @return the id of the request.
     */
    long installContent(List<Content> content, RequestListener<Void, GenericRequestError> listener);

    /**
     * Pauses the running installation.
     */
    void pauseInstallation();

    /**
     * Resumes a paused installation.
     */
    void resumeInstallation();

    /**
     * Removes the given content.
     *
     * @param content the content to remove.
     * @param listener told of the end of the removal.
     * @return the id of the request.
     */
    long uninstallContent(List<Content> content, RequestListener<Void, GenericRequestError> listener);
}
