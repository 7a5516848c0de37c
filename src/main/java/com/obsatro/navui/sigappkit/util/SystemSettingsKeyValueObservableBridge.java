/*
 * Adapts a SystemSettings store to the SettingKeyValueObservable interface. Reads and writes are
 * passed straight through, and the throwing getters turn a SettingNotFoundException into a
 * ValueNotFoundException. register wraps each listener in an OnSettingChangeListener, registers
 * that wrapper for the key, and records it in listenerMap under the (key, listener) pair.
 * unregister rebuilds the same pair, so it finds that wrapper and detaches it only when called
 * with the same key and listener that were used to register.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.core.SettingKeyValueObservable;
import com.obsatro.navui.systemport.SystemSettings;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import com.obsatro.navui.core.SettingKeyValueObservable$OnValueChangedListener;
import com.obsatro.navui.core.SettingKeyValueObservable$ValueNotFoundException;

public class SystemSettingsKeyValueObservableBridge implements SettingKeyValueObservable {

    private final SystemSettings systemSettings;

    /**
     * Keys are SimpleEntry instances, whose equals and hashCode compare both key and value, so a
     * newly built entry with the same key and listener finds the stored wrapper. Registering the
     * same pair twice replaces the stored wrapper, so only the later one can be reached through
     * unregister.
     */
    private final Map<Entry<String, SettingKeyValueObservable$OnValueChangedListener>, SystemSettings.OnSettingChangeListener> listenerMap;

    public SystemSettingsKeyValueObservableBridge(SystemSettings systemSettings) {
        this.listenerMap = new HashMap<Entry<String, SettingKeyValueObservable$OnValueChangedListener>, SystemSettings.OnSettingChangeListener>();
        this.systemSettings = systemSettings;
    }

    @Override
    public String getString(String key) throws SettingKeyValueObservable$ValueNotFoundException {
        // Only the missing-setting case is translated; the caller gets a ValueNotFoundException
        // with no message or cause.
        try {
            return systemSettings.getString(key);
        } catch (SystemSettings.SettingNotFoundException e) {
            throw new SettingKeyValueObservable$ValueNotFoundException();
        }
    }

    @Override
    public int getInt(String key) throws SettingKeyValueObservable$ValueNotFoundException {
        try {
            return systemSettings.getInt(key);
        } catch (SystemSettings.SettingNotFoundException e) {
            throw new SettingKeyValueObservable$ValueNotFoundException();
        }
    }

    @Override
    public boolean getBoolean(String key) throws SettingKeyValueObservable$ValueNotFoundException {
        try {
            return systemSettings.getBoolean(key);
        } catch (SystemSettings.SettingNotFoundException e) {
            throw new SettingKeyValueObservable$ValueNotFoundException();
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        return systemSettings.getString(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return systemSettings.getInt(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return systemSettings.getBoolean(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        systemSettings.putString(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        systemSettings.putInt(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        systemSettings.putBoolean(key, value);
    }

    @Override
    public void register(final SettingKeyValueObservable$OnValueChangedListener listener, String key) {
        final SystemSettings.OnSettingChangeListener observer = new SystemSettings.OnSettingChangeListener() {

            @Override
            public void onSettingChanged(SystemSettings settings, String key) {
                // Reports this bridge as the source rather than the SystemSettings instance, and
                // passes on the key from the change event.
                listener.onValueChanged(SystemSettingsKeyValueObservableBridge.this, key);
            }

        };
        systemSettings.registerOnSettingChangeListener(observer, key);
        listenerMap.put(new AbstractMap.SimpleEntry<String, SettingKeyValueObservable$OnValueChangedListener>(key, listener), observer);
    }

    @Override
    public void unregister(SettingKeyValueObservable$OnValueChangedListener listener, String key) {
        // For a pair that was never registered, remove returns null, and that null is what gets
        // passed to unregisterOnSettingChangeListener.
        final SystemSettings.OnSettingChangeListener observer = listenerMap.remove(new AbstractMap.SimpleEntry<String, SettingKeyValueObservable$OnValueChangedListener>(key, listener));
        systemSettings.unregisterOnSettingChangeListener(observer, key);
    }
}
