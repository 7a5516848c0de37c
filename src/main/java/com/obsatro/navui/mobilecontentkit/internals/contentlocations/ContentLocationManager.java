/*
 * Routes each content operation to a per-type handler, and reports free space and fixed
 * directories around the app-resource root. The constructor registers handlers in a SparseArray
 * keyed by Type.getValue(). App resources live at the root itself and ignore a sibling "data"
 * directory; maps and voices share that "data" directory, and their handlers append their own
 * subfolders. Each interface method null-checks its argument and then delegates through
 * getHandlerForType.
 */
package com.obsatro.navui.mobilecontentkit.internals.contentlocations;

import android.os.StatFs;
import android.util.SparseArray;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content.Type;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.util.Arrays;

/**
 * The ContentLocationManager handles all aspects related to the file system of
 * the client.
 */
public class ContentLocationManager implements ContentLocationHandler
{

    /**
     * Stored absolute, so later working-directory changes do not move the root; File objects are
     * rebuilt from it on demand.
     */
    private final String rootPath;
    /**
     * Filled only in the constructor, so only APP_RESOURCE, MAP and VOICE resolve to a handler.
     */
    @SuppressWarnings("PMD.LooseCoupling")
    private final SparseArray<ContentLocationHandler> handlers;

    /**
     * Create a new manager with the given root path.
     * 
     * @param rootPath
     *            of the AppResource directory.
     */
    public ContentLocationManager(File rootPath)
    {
        Preconditions.checkNotNull(rootPath);
        this.rootPath = rootPath.getAbsolutePath();

        // Sibling of the root: a root of /x/app gives /x/data.
        File mapsVoicesRoot = new File(rootPath.getParent(), "data");
        SparseArray<ContentLocationHandler> contentHandlers = new SparseArray<ContentLocationHandler>(Content.Type.getAllTypes().size());
        // Passing the maps/voices root as ignored keeps it out of app-resource size figures.
        contentHandlers.put(Content.Type.APP_RESOURCE.getValue(), new AppResourceLocationHandler(rootPath, Arrays.asList(mapsVoicesRoot)));
        contentHandlers.put(Content.Type.MAP.getValue(), new MapLocationHandler(mapsVoicesRoot));
        contentHandlers.put(Content.Type.VOICE.getValue(), new VoiceLocationHandler(mapsVoicesRoot));
        handlers = contentHandlers;
    }

    /**
     * Get available free space to store content.
     * 
     * @return available free space.
     */
    @SuppressWarnings("deprecation")
    public long getAvailableSpace()
    {
        // Stays 0 when the root is missing or unreadable, so callers get no space rather than an
        // exception.
        long space = 0;
        File appContentDirectory = new File(rootPath);
        if (appContentDirectory.exists())
        {
            if (appContentDirectory.canRead())
            {
                // An unwritable directory still falls through to the StatFs query, so space is
                // reported for it anyway.
                if (!appContentDirectory.canWrite() && Log.errorEnabled)
                {
                    CharSequence message = "Cannot write to " + appContentDirectory.getAbsolutePath();
                }
                StatFs stat = new StatFs(rootPath);
                // Both int values are widened before multiplying to avoid int overflow: 1,000,000
                // blocks of 4096 bytes is 4,096,000,000, above Integer.MAX_VALUE.
                space = ((long) stat.getAvailableBlocks() * (long) stat.getBlockSize());
            }
            else
            {
                if (Log.warningEnabled)
                {
                    CharSequence message = "File can be read:" + appContentDirectory.canRead();
                }
            }
        }
        else
        {
            if (Log.warningEnabled)
            {
                CharSequence message = "File exists: " + appContentDirectory.exists();
            }
        }
        return space;
    }

    /**
     * Get the root directory.
     * 
     * @return root directory.
     */
    public File getRootDirectory()
    {
        return new File(rootPath);
    }

    /**
     * Get the temporary directory.
     * 
     * @return temporary directory.
     */
    public File getTemporaryDirectory()
    {
        // Sibling of the root named temp: a root of /x/app gives /x/temp.
        return new File(getRootDirectory().getParent(), "temp");
    }

    @Override
    public File getDestinationPath(Content content)
    {
        Preconditions.checkNotNull(content);
        return getHandlerForType(content.getType()).getDestinationPath(content);
    }

    @Override
    public boolean safelyRemove(Content content)
    {
        Preconditions.checkNotNull(content);
        return getHandlerForType(content.getType()).safelyRemove(content);
    }

    /**
     * Get the base path for content of the given type.
     * 
     * @param type
     *            of content.
     * @return path to the base directory for this type.
     */
    @Override
    public Optional<File> getBasePath(Type type)
    {
        Preconditions.checkNotNull(type);
        // The type is passed on because handlers take it, although the base, map and voice
        // handlers return paths that do not depend on it.
        return getHandlerForType(type).getBasePath(type);
    }

    @Override
    public long getDiskSize(Content content)
    {
        Preconditions.checkNotNull(content);
        return getHandlerForType(content.getType()).getDiskSize(content);
    }

    private ContentLocationHandler getHandlerForType(Type type)
    {
        ContentLocationHandler handler = handlers.get(type.getValue());
        if (null == handler)
        {
            // SparseArray.get returns null for a key that was never put, so all four delegating
            // methods throw this unchecked exception for an unregistered type.
            throw new UnsupportedOperationException("Unknown type of content: " + type);
        }
        return handler;
    }
}
