/*
 * Holds an immutable set of POI files as a NavCloud entity, read and written as JSON through
 * POIsJsonSerializerDeserializer. Each instance copies its input into an ImmutableSet, and adding
 * files builds a new instance rather than changing this one.
 */
package com.obsatro.navcloud.client;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.obsatro.navcloud.client.domain.NavCloudEntity;
import com.obsatro.navcloud.client.domain.POIFile;

import java.util.Date;
import java.util.Set;
import com.google.gson.annotations.JsonAdapter;

/**
 * Wrapper object for POI download operations.
 */
@JsonAdapter(POIsJsonSerializerDeserializer.class)
public class POIs extends NavCloudEntity<Set<POIFile>> {

    public static final String ENTITY_TYPE = "pois";

    private static final long serialVersionUID = 1L;

    private static final Set<POIFile> ROOT_ELEMENTS = ImmutableSet.of();

    /**
     * Empty starting entity with the epoch timestamp and no tag.
     */
    public static final POIs ROOT = new POIs(ROOT_ELEMENTS, new Date(0), null);

    public Set<POIFile> getElements() {
        return getValue();
    }

    /**
     * Creates a POIs entity holding an immutable copy of the given POI files.
     */
    POIs(Set<POIFile> poiFiles, Date timestamp, String tag) {
        super(ImmutableSet.copyOf(poiFiles), timestamp, tag, true);
    }

    public POIs addPOIFiles(Set<POIFile> poiFiles){
        // The union keeps each file once, for example {a, b} plus {b, c} gives {a, b, c}. The
        // result keeps this timestamp but drops the tag.
        Sets.SetView<POIFile> elements = Sets.union(getElements(), poiFiles);
        return new POIs(ImmutableSet.copyOf(elements), getTimeStamp(), null);
    }

    @Override
    public StringBuilder toPiiSafeStringBuilder() {
        StringBuilder builder = super.toPiiSafeStringBuilder();
        // Appends the fields of each file in turn, then closes the builder with ']'.
        for (POIFile poiFile : getValue()) {
            builder.append("id: ").append(poiFile.getId()).append(", size: ")
                    .append(poiFile.getSize()).append(", contentType: ").append(poiFile.getContentType())
                    .append(", hash: ").append(poiFile.getHash()).append(", removed: ").append(poiFile.isRemoved());
        }
        return builder.append(']');
    }
}
