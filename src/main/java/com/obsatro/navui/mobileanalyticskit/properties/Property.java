package com.obsatro.navui.mobileanalyticskit.properties;

/**
 * Represents a supported mobile-specific property.
 */
public final class Property {

    private final String name;
    private final int index;
    private final String defaultValue;

    /**
     * New property with specified name and index.
     *
     * @param index property index
     * @param name  property name
     */
    public Property(int index, String name) {
        // No default value, so getDefaultValue returns null for this property.
        this(index, name, (String) null);
    }

    /**
     * New property with specified name, default value and index.
     *
     * @param index        property index
     * @param name         property name
     * @param defaultValue default property value
     */
    public Property(int index, String name, int defaultValue) {
        // The int default is kept as decimal text, e.g. 5 is stored as "5".
        this(index, name, String.valueOf(defaultValue));
    }

    /**
     * New property with specified name, default value and index.
     *
     * @param index        property index
     * @param name         property name
     * @param defaultValue default property value
     */
    public Property(int index, String name, String defaultValue) {
        this.name = name;
        this.index = index;
        this.defaultValue = defaultValue;
    }

    /**
     * Returns property name.
     *
     * @return property name
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns property Google Analytics Custom Dimension index.
     *
     * @return property index
     */
    public final int getIndex() {
        return index;
    }

    public final String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Equality and hash use only the name, so properties with equal names but different index or
     * default count as equal. A null name throws NullPointerException in both.
     */
    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (o != null && getClass() == o.getClass()) {
            final Property property = (Property) o;
            result = this.name.equals(property.name);
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }
}
