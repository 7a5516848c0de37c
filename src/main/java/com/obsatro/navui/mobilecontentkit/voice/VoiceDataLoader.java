package com.obsatro.navui.mobilecontentkit.voice;

import com.android.volley.toolbox.Volley;
import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.dataloader.library.DataLoader;
import com.obsatro.navui.dataloader.library.DataResponseListener;
import com.obsatro.navui.dataloader.library.GenericDataLoader;

/**
 * <p>
 * An implementation of a data loader for VoiceKits that uses a VoiceDiskCache and a
 * VoiceSampleRequest. Can be used to request a VoiceSample with a given URL.
 * </p>
 */
public class VoiceDataLoader implements DataLoader<VoiceSample> {

    private final DataLoader<VoiceSample> dataLoader;

    /**
     * Constructor that wraps the data loader.
     * 
     * @param _dataLoader The data loader.
     */
    public VoiceDataLoader(final DataLoader<VoiceSample> _dataLoader) {
        // Not null-checked here; a null loader only fails, with NullPointerException, on the first
        // forwarded call.
        dataLoader = _dataLoader;
    }

    @Override
    public void getAsync(
            final String _url,
            final DataResponseListener<VoiceSample> _dataResponseListener) {

        dataLoader.getAsync(_url, _dataResponseListener);
    }

    @Override
    public boolean isCached(final String _url) {
        return dataLoader.isCached(_url);
    }

    /**
     * Creates a loader based on a {@link VoiceDiskCache} and a {@link VoiceSampleRequest} builder.
     * 
     * @param _context The {@link AppContext} used to instantiate the loader.
     * @param _diskCacheUrl The {@link VoiceDiskCache}'s URL.
     * @return A new instance of this class.
     */
    public static VoiceDataLoader create(final AppContext _context, final String _diskCacheUrl) {

        Preconditions.checkNotNull(_context, "Cannot create VoiceDataLoader with null AppContext.");
        Preconditions.checkNotNull(_diskCacheUrl, "Cannot create VoiceDataLoader with null diskCacheUri.");

        // Each loader gets its own VoiceDiskCache over _diskCacheUrl and a fresh request builder;
        // two loaders on one URL share that directory.
        DataLoader<VoiceSample> dataLoader = GenericDataLoader.create(
                Volley.newRequestQueue(_context.getSystemPort().getApplicationContext()),
                VoiceDiskCache.create(_diskCacheUrl),
                VoiceSampleRequest$Builder.create());

        return new VoiceDataLoader(dataLoader);
    }

    @Override
    public void shutdown() {
        // Forwarded so the wrapped loader shuts down with this one; nothing else is held here.
        dataLoader.shutdown();
    }
}
