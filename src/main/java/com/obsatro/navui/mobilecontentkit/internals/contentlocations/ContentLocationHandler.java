package com.obsatro.navui.mobilecontentkit.internals.contentlocations;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content.Type;

import java.io.File;

/**
 * Maps content to its place on disk, so callers can locate, remove and size it without knowing the
 * layout per type.
 */
public interface ContentLocationHandler
{
    /**
     * Get the destination path for the given content.
     * 
     * @param content
     *            to get the destination for.
     * @return path to content.
     */
    File getDestinationPath(Content content);

    /**
     * Safely remove all disk data for the given content, without removing any
     * other content or otherwise modifying files outside content's location.
     * 
     * @param content
     *            to remove.
     * @return whether removal was completely successful.
     */
    boolean safelyRemove(Content content);

    /**
     * Get the base path for content of the given type.
     * 
     * @param type
     *            of content.
     * @return path to the base directory for this type.
     */
    Optional<File> getBasePath(Type type);

    /**
     * Get the DISK SIZE of the content.
     * 
     * @param content
     *            to get the size for.
     * @return bytes used for the content.
     */
    long getDiskSize(Content content);

}
