package com.obsatro.navui.sigspeechappkit.extensions.helpers;

import com.obsatro.navui.taskkit.UpdateRegionMetadata;

/**
 * A sub country (state) as the map's update region metadata describes it.
 */
public class MetaCountryLookup$MetaSubCountry {

    private final UpdateRegionMetadata metadata;

    MetaCountryLookup$MetaSubCountry(final UpdateRegionMetadata metadata) {
        this.metadata = metadata;
    }

    public String getName() {
        return metadata.getCountryName();
    }

    public long getCountryHandle() {
        return metadata.getCountryHandle();
    }
}
