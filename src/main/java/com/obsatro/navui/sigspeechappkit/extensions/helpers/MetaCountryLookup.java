package com.obsatro.navui.sigspeechappkit.extensions.helpers;

import com.obsatro.navui.taskkit.UpdateRegionMetadata;
import com.obsatro.navui.taskkit.UpdateRegionMetadataPackage;

import java.util.List;

/**
 * Looks up sub countries (states) in the update region metadata of the active map.
 */
public final class MetaCountryLookup {

    private MetaCountryLookup() {
    }

    /**
     * @return the sub country with the given country handle, or null when the metadata has none.
     */
    public static MetaCountryLookup$MetaSubCountry findByCountryHandle(final List<UpdateRegionMetadataPackage> packages,
            final long countryHandle) {
        if (packages != null) {
            for (final UpdateRegionMetadataPackage regionPackage : packages) {
                final List<UpdateRegionMetadata> metadataList = regionPackage.getUpdateRegionMetadata();
                if (metadataList != null) {
                    for (final UpdateRegionMetadata metadata : metadataList) {
                        if (metadata.getCountryHandle() == countryHandle) {
                            return new MetaCountryLookup$MetaSubCountry(metadata);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * @return the sub country with the given name (case ignored), or null when the metadata has
     *         none.
     */
    public static MetaCountryLookup$MetaSubCountry findByName(final List<UpdateRegionMetadataPackage> packages,
            final String name) {
        if (packages != null && name != null) {
            for (final UpdateRegionMetadataPackage regionPackage : packages) {
                final List<UpdateRegionMetadata> metadataList = regionPackage.getUpdateRegionMetadata();
                if (metadataList != null) {
                    for (final UpdateRegionMetadata metadata : metadataList) {
                        if (name.equalsIgnoreCase(metadata.getCountryName())) {
                            return new MetaCountryLookup$MetaSubCountry(metadata);
                        }
                    }
                }
            }
        }
        return null;
    }
}
