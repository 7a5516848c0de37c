package com.obsatro.navui.mobileanalyticskit.properties;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Manages the set of supported mobile-specific properties.
 */
public final class SupportedPropertiesManager {
    /**
     * Assigned once in the constructor; every lookup goes through this map by property name.
     */
    private final Map<String, Property> propertiesByName;

    /**
     * Constructs new {@link SupportedPropertiesManager} with specified provider.
     * @param provider provider of the supported properties
     */
    public SupportedPropertiesManager(final SupportedPropertiesProvider provider) {
        final Map<String, Property> propertiesByNameMap;
        // A null provider gives an empty map, so no name is supported and every lookup falls back
        // to the index-0 placeholder.
        if (provider != null) {
            final Set<Property> properties = provider.getProperties();

            // check the properties when provided by developer
            checkIndexes(properties);

            // Indexes are checked before any entry is added, so an invalid set fails the
            // constructor outright.
            final ImmutableMap.Builder<String, Property> builder = ImmutableMap.builder();

            populateMap(properties, builder);

            propertiesByNameMap = builder.build();
        } else {
            propertiesByNameMap = ImmutableMap.<String, Property>builder().build();
        }
        this.propertiesByName = propertiesByNameMap;
    }

    private static void populateMap(Set<Property> properties,
                                    ImmutableMap.Builder<String, Property> builder) {
        for (Property property : properties) {
            builder.put(property.getName(), property);
        }
    }

    private static void checkIndexes(Set<Property> properties) {
        // Sized to the property count with load factor 1, so the set does not grow while it is
        // filled.
        final Set<Integer> createdIndexes = new HashSet<Integer>(properties.size(), 1f);
        for (Property property : properties) {
            int index = property.getIndex();
            // Index 0 is reserved: getProperty uses it for unknown names, so a real property
            // cannot have it.
            if (index == 0) {
                throw new RuntimeException("Property can not have 0 as index value");
            }
            // add returns false on a repeat, e.g. two properties both at index 3 fail here.
            if (!createdIndexes.add(index)) {
                throw new RuntimeException("Duplicated property index. Properties indexes should be unique and correlate to Google Analytics Custom Dimensions");
            }
        }
    }

    /**
     * Checks if property with specified name is supported by provider.
     *
     * @param propertyName property name
     * @return <code>true</code> if property is supported by provider,
     *         otherwise <code>false</code>
     */
    public final boolean isSupported(final String propertyName) {
        final boolean result = propertiesByName.containsKey(propertyName);
        return result;
    }

    /**
     * Returns Google Analytics Custom Dimension index of specified property name.
     *
     * @param propertyName name of property
     * @return index value
     */
    public final int getPropertyIndex(final String propertyName) {
        final int result = getProperty(propertyName).getIndex();
        return result;
    }

    /**
     * Returns collection of all property names that are implemented and supported by {@link SupportedPropertiesProvider}
     * @return collection of supported properties
     */
    public final Collection<String> getAllSupportedProperties() {
        // Returns a copy, so callers may change it without touching the manager.
        return new ArrayList<String>(propertiesByName.keySet());
    }

    /**
     * Returns the default value of specified property
     *
     * @param propertyName name of the property
     * @return default value of the specified property
     */
    public final String getPropertyDefaultValue(String propertyName) {
        final String defaultValue = getProperty(propertyName).getDefaultValue();
        return defaultValue;
    }

    /**
     * Never returns null. An unknown name gets a placeholder with index 0 and no default, so
     * getPropertyIndex gives 0 and getPropertyDefaultValue gives null for it.
     */
    private Property getProperty(String propertyName) {
        Property property = null;
        if (isSupported(propertyName)) {
            property = propertiesByName.get(propertyName);
        }

        if (property == null) {
            property = new Property(0, propertyName);
        }
        return property;
    }
}
