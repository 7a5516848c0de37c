/*
 * Maps app-resource content onto its whole base directory and measures its disk size without the
 * configured ignored entries. The constructor passes the ignore list through Files.filterChildren
 * with the base path, then turns the result into a FilenameFilter keyed by each entry's parent
 * directory. getDiskSize hands that filter to Files.getSize, or an absent one when the list was
 * empty.
 */
package com.obsatro.navui.mobilecontentkit.internals.contentlocations;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.utilkit.Files;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class AppResourceLocationHandler extends AbstractContentLocationHandler
{

    private final Optional<FilenameFilter> ignoreFilter;

    static class SimpleIgnorePathsFilenameFilter implements FilenameFilter
    {

        /**
         * Maps each parent directory to the names of ignored entries inside it; a multimap because
         * one directory can hold several ignored entries.
         */
        private final Multimap<File, String> ignoredEntries;

        public SimpleIgnorePathsFilenameFilter(List<File> allIgnoredEntries)
        {
            Preconditions.checkNotNull(allIgnoredEntries);

            ignoredEntries = LinkedListMultimap.create();
            for (File entry : allIgnoredEntries)
            {
                // Splitting each entry into parent and name matches the (dir, filename) pair that
                // accept receives; for example, /a/data is stored under key /a with value data.
                ignoredEntries.put(entry.getParentFile(), entry.getName());
            }
        }

        @Override
        public boolean accept(File dir, String filename)
        {
            // Multimap.get returns an empty collection for a directory with no ignored entries, so
            // every name there is accepted.
            return !ignoredEntries.get(dir).contains(filename);
        }
    }

    /**
     * Create an appresource location handler with a base path and files/directories to skip.
     * @param basePath the root directory for app resources (excluding maps and voices).
     * @param ignoredEntries files or directories that shouldn't be counted/removed.
     */
    public AppResourceLocationHandler(File basePath, List<File> ignoredEntries)
    {
        super(basePath);
        Preconditions.checkNotNull(ignoredEntries);

        if (ignoredEntries.isEmpty())
        {
            // With nothing to ignore, getDiskSize counts everything under the base path.
            ignoreFilter = Optional.absent();
        }
        else
        {
            ignoreFilter = Optional.<FilenameFilter>of(new SimpleIgnorePathsFilenameFilter(Files.filterChildren(basePath, ignoredEntries)));
        }
    }

    @Override
    public File getDestinationPath(Content content)
    {
        // Every app-resource content resolves to the base directory itself, whatever its id; get
        // cannot fail because the base Optional is always present.
        return getBasePath(content.getType()).get();
    }

    @Override
    public boolean safelyRemove(Content content)
    {
        // Starts as true, so a destination that does not exist counts as removed.
        boolean result = true;

        File destinationPath = getDestinationPath(content);

        if (destinationPath.exists())
        {
            if (destinationPath.isFile())
            {
                result = Files.recursiveDelete(destinationPath);
            }
            else
            {
                String[] subdirList = destinationPath.list();
                if (subdirList != null && subdirList.length > 0)
                {
                }
            }
        }
        return result;
    }

    @Override
    public long getDiskSize(Content content)
    {
        return Files.getSize(getDestinationPath(content), ignoreFilter);
    }
}
