package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MetadataPurpose;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;

import java.util.List;

/**
 * Class to keep all cached data about maps in one place
 *
 */
final class MapSelectionManagerImpl$MapMetadataCache implements MapSelectionManager$MapAreaCallback {

    private final MapInfoInternals$MetadataPurpose purpose;
    private final Object lock;
    /**
     * Separates "not loaded" from a loaded result. getAreas treats a null result as not loaded.
     */
    private boolean loaded;
    private List<MapArea> areas;

    /**
     * The boss class.
     */
    final MapSelectionManagerImpl manager;


    /**
     * Creates a helper object for the boss class with the given metadata
     * @param metadataPurpose metadata id to handle
     */
    MapSelectionManagerImpl$MapMetadataCache(final MapSelectionManagerImpl mapSelectionManagerImpl, final MapInfoInternals$MetadataPurpose metadataPurpose) {
        super();
        this.manager = mapSelectionManagerImpl;
        lock = new Object();
        this.purpose = metadataPurpose;
    }

    /** {@inheritDoc} */
    @Override
    public final void mapAreas(final List<MapArea> mapAreas) {
        synchronized (lock) {
            areas = mapAreas;
            loaded = true;
        }
    }

    /**
     * Invalidate cache and refresh the data
     */
    final void invalidate() {
        // The fetch may answer on the same thread, for example with an empty list when no map is
        // active. Java monitors are reentrant, so that answer can take the lock and fill the cache
        // before invalidate returns.
        synchronized (lock) {
            synchronized (lock) {
                loaded = false;
                areas = null;
            }
            manager.fetchMapAreas(purpose, this);
        }
    }

    /**
     * Get cached areas
     * @return cached data, null if the data is invalid or not loaded yet
     */
    final List<MapArea> getAreas() {
        synchronized (lock) {
            return loaded ? areas : null;
        }
    }
}
