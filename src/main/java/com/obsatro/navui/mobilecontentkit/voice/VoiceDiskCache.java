package com.obsatro.navui.mobilecontentkit.voice;

import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.obsatro.navui.dataloader.library.cache.DataCache;

import java.io.File;

/**
 * <p>
 * An implementation of a disk cache for VoiceSamples. Will simply rely on the generic
 * caching behaviour of Volley.
 * </p>
 */
public class VoiceDiskCache extends DiskBasedCache implements DataCache<VoiceSample> {

    private VoiceDiskCache(final File _rootDirectory) {
        super(_rootDirectory);
    }

    @Override
    public VoiceSample getData(final String _key) {
        Preconditions.checkNotNull(_key, "Cannot retrieve data from cache using a null key.");
        Preconditions.checkArgument(!TextUtils.isEmpty(_key.trim()), "Cannot retrieve data from cache using an empty key.");
        Cache.Entry entry = get(_key);
        Optional<Cache.Entry> optionalEntry = Optional.fromNullable(entry);

        // A missing entry yields null. An entry with zero bytes makes VoiceSample.create reject it
        // instead of returning a sample.
        return optionalEntry.isPresent() ? VoiceSample.create(entry.data) : null;
    }

    @Override
    public void putData(final String _key, final VoiceSample _data) {
        Preconditions.checkNotNull(_key, "Cannot store data in cache using a null key.");
        Preconditions.checkArgument(!TextUtils.isEmpty(_key.trim()), "Cannot store data in cache using an empty key.");
        Preconditions.checkNotNull(_data, "Cannot store null data in cache.");

        Cache.Entry entry = new Cache.Entry();

        // getAll() returns the sample's own array, so the entry and the sample share one byte
        // array.
        byte[] bytes = _data.getAll();
        entry.data = bytes;
        put(_key, entry);
    }

    /**
     * Creates a new {@link VoiceDiskCache} instance in a given directory.
     * 
     * @param _diskUrl The directory to use to create the cache.
     * @return A {@link VoiceDiskCache} located in the given directory.
     */
    public static VoiceDiskCache create(final String _diskUrl) {
        Preconditions.checkNotNull(_diskUrl, "Cannot create VoiceDiskCache with a null diskUri.");
        // The string is taken as a local directory path, not parsed as a URL.
        return new VoiceDiskCache(new File(_diskUrl));
    }
}
