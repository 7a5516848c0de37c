/*
 * Holds an on/off switch for each Feature. The switches are seeded from a caller's map, with each
 * feature's declared default filling any gap, and can be changed later with setEnabled.
 */
package com.obsatro.navcloud.client.android;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FeatureConfiguration {

    private final Map<Feature, Boolean> featuresEnabled = Maps.newLinkedHashMap();


    public FeatureConfiguration(Map<Feature, Boolean> enabledFeatures) {
        Preconditions.checkNotNull(enabledFeatures);
        // Every constant gets an entry, so isEnabled never unboxes a missing value for a Feature
        // constant. For example, an empty map gives POI_SYNC true and the other two false.
        for (Feature f : Feature.values()) {
            final Boolean featureState = enabledFeatures.get(f);
            featuresEnabled.put(f, featureState == null ? f.isEnabledByDefault() : featureState);
        }
    }

    public void setEnabled(Feature feature, boolean enable) {
        featuresEnabled.put(feature, enable);
    }

    public boolean isEnabled(Feature f) {
        return featuresEnabled.get(f);

    }

    public enum Feature {

        POI_SYNC(true),
        POI_DOWNLOAD(false),
        TRACK_SYNC(false);

        private static final Set<String> ALLVALUES = new HashSet<>();

        static {
            // This block comes after ALLVALUES, so the set exists before the block fills it.
            for (Feature f : values()) {
                ALLVALUES.add(f.name());
            }
        }

        private final boolean enabledByDefault;

        Feature(boolean enabled) {
            enabledByDefault = enabled;
        }

        /**
         * @param value name of the value
         * @return true if Feature exists with name equaling to value
         */
        public static boolean contains(String value) {
            // Exact, case-sensitive name match: "POI_SYNC" gives true and "poi_sync" gives false.
            return ALLVALUES.contains(value);
        }


        public final boolean isEnabledByDefault() {
            return this.enabledByDefault;
        }
    }
}
