/*
 * Stores values under string keys in a HashMap and reads them back through typed getters. A getter
 * returns the caller's default when a key is absent or maps to null. Casts are unchecked, so
 * reading a key as the wrong type throws ClassCastException in the typed getter. Two bundles are
 * equal when their maps are equal.
 */
package com.obsatro.navui.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Map-like structure handy for passing data around.
 * 
 */
public class ValueBundle implements ReadOnlyBundle {

    private final Map<String, Object> values;

    public ValueBundle() {

        values = new HashMap<String, Object>();
    }

    protected ValueBundle(ReadOnlyBundle other) {
        // Copies the other bundle's map into a new HashMap. The stored value objects themselves
        // are shared, not copied.
        values = new HashMap<String, Object>(other.getAsMap());
    }

    @Override
    public final Collection<String> keySet() {
        // HashMap.keySet is a live view, so removing a key from the returned set removes that
        // entry from the bundle.
        return values.keySet();
    }

    @Override
    public Map<String, Object> getAsMap() {
        // Returns a copy, so changes to the returned map do not reach this bundle.
        return new HashMap<String, Object>(values);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getValue(String key) {
        Object value = values.get(key);
        // Because of erasure, the cast is not checked here. A type mismatch fails at the caller's
        // assignment instead.
        return value == null ? null : (T) value;
    }

    public final Class<?> getValueClass(String key) {
        Object value = getValue(key);
        return value != null ? value.getClass() : null;
    }

    @Override
    public final String getString(String key, String defaultValue) {
        String value = getValue(key);
        return value != null ? value : defaultValue;
    }

    @Override
    public final String getString(String key) {
        return getString(key, "");
    }

    @Override
    public final int getInt(String key, int defaultValue) {
        // For example, after putLong("k", 5), calling getInt("k") throws ClassCastException
        // because a Long is not an Integer.
        Integer value = getValue(key);
        return value != null ? value.intValue() : defaultValue;
    }

    @Override
    public final int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public final long getLong(String key, long defaultValue) {
        Long value = getValue(key);
        return value != null ? value.longValue() : defaultValue;
    }

    @Override
    public final long getLong(String key) {
        return getLong(key, 0);
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = getValue(key);
        return value != null ? value.booleanValue() : defaultValue;
    }

    @Override
    public final boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public final Object getObject(String key, Object defaultValue) {
        Object value = getValue(key);
        return value != null ? value : defaultValue;
    }

    @Override
    public final Object getObject(String key) {
        return getObject(key, null);
    }

    public final void putBoolean(String key, boolean value) {
        putValue(key, Boolean.valueOf(value));
    }

    public final void putInt(String key, int value) {
        putValue(key, Integer.valueOf(value));
    }

    public final void putLong(String key, long value) {
        putValue(key, Long.valueOf(value));
    }

    public final void putString(String key, String value) {
        putValue(key, value);
    }

    public final void putObject(String key, Object value) {
        putValue(key, value);
    }

    private void putValue(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        boolean ret;
        // Subclass instances pass this instanceof check, so they compare equal whenever their maps
        // match.
        if (o == null || !(o instanceof ValueBundle)) {
            ret = false;
        } else {
            ValueBundle other = (ValueBundle) o;
            ret = values.equals(other.values);
        }
        return ret;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
