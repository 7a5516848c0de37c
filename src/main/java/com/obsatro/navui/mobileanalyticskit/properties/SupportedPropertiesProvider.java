package com.obsatro.navui.mobileanalyticskit.properties;

import java.util.Set;

/**
 * Provider of mobile-specific properties to track.
 */
public interface SupportedPropertiesProvider {

    /**
     * Returns collection of {@link Property} objects
     *
     * @return set of mobile properties
     */
    Set<Property> getProperties();
}
