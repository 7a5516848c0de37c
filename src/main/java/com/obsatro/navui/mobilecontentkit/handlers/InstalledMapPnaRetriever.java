/*
 * Links installed map content ids to the PNA number stored in each map's ".pna" file, and caches
 * every pair it reads in a two-way map so it can look up in both directions. getPnaByMapContent
 * checks the cache by id and reads the map's directory on a miss. getIdByMapInfo looks up the
 * cache in the reverse direction. On a miss it reads every given map from disk, which fills the
 * cache, and then tries the reverse lookup again.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.google.common.base.Optional;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.mobilecontentkit.internals.contentlocations.ContentLocationHandler;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapInfo;

import java.io.File;
import java.util.Set;

public class InstalledMapPnaRetriever implements MapPnaRetriever {

    /**
     * Keys are map content ids and values are PNA numbers. A BiMap needs unique values, so one PNA
     * can belong to only one id at a time.
     */
    private final BiMap<Long, Long> pnaByIdCache;
    private final ContentLocationHandler locationHandler;

    public InstalledMapPnaRetriever(final ContentLocationHandler locationHandler) {
        pnaByIdCache = HashBiMap.create();
        this.locationHandler = locationHandler;
    }

    @Override
    public Optional<Long> getPnaByMapContent(final MapContent mapContent) {

        Optional<Long> result;

        if (mapContent == null) {
            result = Optional.absent();
        } else {

            final long mapId = mapContent.getId();

            result = Optional.fromNullable(pnaByIdCache.get(mapId));

            if (!result.isPresent()) {

                // Only successful reads are cached, so a map whose PNA could not be read is read
                // from disk again on the next call.
                result = loadPnaFromDisk(mapContent);

            }

        }

        return result;
    }

    private Optional<Long> loadPnaFromDisk(final MapContent mapContent) {

        Optional<Long> result = Optional.absent();
        final Optional<File> deliveryDirOptional = MapUtils.getMapDirectory(locationHandler
                .getDestinationPath(mapContent));

        if (deliveryDirOptional.isPresent()) {

            final Optional<File> pnaFileOptional = MapPnaParser.findPnaFile(deliveryDirOptional.get());

            if (pnaFileOptional.isPresent()) {

                result = MapPnaParser.parsePnaFile(pnaFileOptional.get());

                if (result.isPresent()) {
                    // put would throw if this PNA were already stored under another id, but
                    // forcePut first removes that entry. Example: with 7→100 cached, map 9 parsing
                    // to 100 leaves only 9→100.
                    pnaByIdCache.forcePut(mapContent.getId(), result.get());
                }

            }
        }

        return result;
    }

    @Override
    public Optional<Long> getIdByMapInfo(final MapInfo mapInfo, final Set<MapContent> mapContentSet) {

        Optional<Long> result = getIdByPna(mapInfo.getMapDetails().getPNA());

        if (!result.isPresent()) {

            // The loop does not stop on a match. Every map in the set is read from disk, even ones
            // already cached, and each PNA it reads is cached.
            for (final MapContent maps : mapContentSet) {
                final Optional<Long> pnaOptional = loadPnaFromDisk(maps);

                if (pnaOptional.isPresent() && pnaOptional.get().longValue() == mapInfo.getMapDetails().getPNA()) {

                    // loadPnaFromDisk has just stored this PNA under this map's id, so the reverse
                    // lookup returns that id, or a later map's id if a later one has the same PNA.
                    result = getIdByPna(pnaOptional.get().longValue());

                }
            }
        }

        return result;
    }

    private Optional<Long> getIdByPna(final long pna) {

        final Optional<Long> result;

        // The inverse view looks up the id by its PNA value and gives null, so absent, when no id
        // holds it.
        final Optional<Long> idOptional = Optional.fromNullable(pnaByIdCache.inverse().get(pna));

        result = idOptional;

        return result;
    }

}
