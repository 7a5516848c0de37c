/*
 * Places each voice in a folder named after its content id, under a "voices" subdirectory of the
 * base path: base /x/data and id 7 give /x/data/voices/7. Removal and size both act on that
 * folder, and size counts every file because no filter is passed.
 */
package com.obsatro.navui.mobilecontentkit.internals.contentlocations;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content.Type;
import com.obsatro.navui.utilkit.Files;

import java.io.File;
import java.io.FilenameFilter;

public class VoiceLocationHandler extends AbstractContentLocationHandler
{

    public VoiceLocationHandler(File basePath)
    {
        super(basePath);
    }

    @Override
    public File getDestinationPath(Content content)
    {
        return new File(getBasePath(content.getType()).get(), String.valueOf(content.getId()));
    }

    @Override
    public boolean safelyRemove(Content content)
    {
        // Returns Files.optionalRecursiveDelete's outcome as the removal result.
        return Files.optionalRecursiveDelete(getDestinationPath(content));
    }

    @Override
    public Optional<File> getBasePath(Type type)
    {
        // Overrides the type-independent base, so getDestinationPath, which calls this method,
        // picks up the voices subfolder.
        return Optional.of(new File(super.getBasePath(type).get(), "voices"));
    }

    @Override
    public long getDiskSize(Content content)
    {
        return Files.getSize(getDestinationPath(content), Optional.<FilenameFilter>absent());
    }
}
