package com.obsatro.navui.util;

import java.util.Collection;
import java.util.Map;

/**
 * The {@code ReadOnlyBundle} is an interface that provides common extraction logic for {@code Bundle}s.
 * 
 */
public interface ReadOnlyBundle {

    /**
     * A snapshot of the content of this bundle.
     * 
     * @return the contents of the bundle as a map, note that modifying the returned map will have no effect on the
     *         contents of the bundle itself.
     */
    Map<String, Object> getAsMap();

    /**
     * Gets an object of any type but packaged into a Bundle by key.
     * 
     * @param key the key (names should include a package prefix, for example app.package.name):
     * @return the object stored with the given key as a generic Object, or {@code null} if no object was stored for the
     *         given key.
     */
    Object getObject(final String key);

    /**
     * Gets an object of any type but packaged into a Bundle by key.
     * 
     * @param key the key (names should include a package prefix, for example app.package.name):
     * @param defaultValue the value to be used in case there is no value stored for the given key.
     * @return the object stored with the given key as a generic Object, or {@code defaultValue} if no object was stored
     *         for the given key.
     */
    Object getObject(final String key, final Object defaultValue);

    /**
     * Get the content of the given field or an error if the field is not present.
     * 
     * @param key The name of the field.
     * @return the field's content.
     */
    boolean getBoolean(final String key);

    /**
     * Get the content of the given field or the current value of the given default if the field
     * is not present.
     * 
     * @param key the key.
     * @param defaultValue The value to return if there is no entry with the given key.
     * @return the field's content, or <code>defaultValue</code> if there is no entry with the given name.
     */
    boolean getBoolean(final String key, final boolean defaultValue);

    /**
     * Get the content of the given field or an error if the field is not present.
     * 
     * @param key The name of the field.
     * @return The field's content, its type cast to Integer.
     */
    int getInt(final String key);

    /**
     * Get the content of the given field or the current value of the given default if the field
     * is not present.
     * 
     * @param key the key.
     * @param defaultValue The value to return if there is no entry with the given key.
     * @return The field's content, or <code>defaultValue</code> if there is no entry with the given name.
     */
    int getInt(final String key, final int defaultValue);
    
    /**
     * Get the content of the given field or an error if the field is not present.
     * 
     * @param key The name of the field.
     * @return The field's content, its type cast to Long.
     */
    long getLong(final String key);

    /**
     * Get the content of the given field or the current value of the given default if the field is not present.
     * 
     * @param key the key.
     * @param defaultValue The value to return if there is no entry with the given key.
     * @return The field's content, or <code>defaultValue</code> if there is no entry with the given name.
     */
    long getLong(final String key, final long defaultValue);

    /**
     * Gets the value stored in the property stored under the given key. The returned type will be inferred from
     * the assigned variable.
     *
     * @param <T> the current generic type
     * @param key The attribute to obtain.
     * @return The attribute value.
     */
    <T> T getValue(final String key);

    /**
     * Get the value of the specified attribute being cast to a String if possible. If the attribute is absent,
     * it's null or it cannot be cast no exception is thrown.
     * 
     * @param key The attribute to obtain.
     * @return The attribute value.
     */
    String getString(final String key);

    /**
     * Get the value of the specified attribute being cast to a String, or the default value if the attribute is absent,
     * it's null or it cannot be cast no exception is thrown.
     * 
     * @param key the key.
     * @param defaultValue value that will be returned if the attribute does not exist.
     * @return The attribute value cast to a String, or the given default.
     */
    String getString(final String key, String defaultValue);
    
    /**
     * Gets all keys.
     * 
     * @return all keys
     */
    Collection<String> keySet();
}
