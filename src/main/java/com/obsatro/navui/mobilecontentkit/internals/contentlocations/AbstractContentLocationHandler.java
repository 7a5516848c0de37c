/*
 * Holds one base directory in a present Optional and returns it from getBasePath for every content
 * type; subclasses build destination paths on top of it.
 */
package com.obsatro.navui.mobilecontentkit.internals.contentlocations;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content.Type;

import java.io.File;

public abstract class AbstractContentLocationHandler implements ContentLocationHandler
{

    private final Optional<File> basePath;

    public AbstractContentLocationHandler(File basePath)
    {
        // Guava's Optional.of rejects null, so a null basePath fails here.
        this.basePath = Optional.of(basePath);
    }

    @Override
    public Optional<File> getBasePath(Type type)
    {
        return basePath;
    }

}
