/*
 * Supplies the set of analytics properties this app supports.
 */
package com.obsatro.belgradeapp.analytics;

import com.obsatro.navui.mobileanalyticskit.properties.Property;
import com.obsatro.navui.mobileanalyticskit.properties.SupportedPropertiesProvider;

import java.util.HashSet;
import java.util.Set;

public class MobilePropertiesProvider implements SupportedPropertiesProvider {

    @Override
    public Set<Property> getProperties() {
        // A new set is built on each call, so a caller changing it does not affect later calls.
        final Set<Property> properties = new HashSet<Property>();
        // Ids run 1 to 7; four entries pass a third argument of 0 and three use the two-argument
        // constructor.
        properties.add(new Property(1, "DATE_OF_MAP_INSTALLATION", 0));
        properties.add(new Property(2, "DATE_OF_FIRST_DRIVE"));
        properties.add(new Property(3, "NUMBER_OF_DRIVES", 0));
        properties.add(new Property(4, "AVERAGE_LENGTH_OF_ROUTES_DRIVEN_PER_MONTH", 0));
        properties.add(new Property(5, "AVERAGE_NUMBER_OF_ROUTES_DRIVEN_PER_MONTH", 0));
        properties.add(new Property(6, "INITIAL_RATING_RESPONSE"));
        properties.add(new Property(7, "FOLLOW_UP_RATING_RESPONSE"));
        return properties;
    }
}
