/*
 * Exposes a SystemPubSubManager through the SettingKeyValueObservable interface. Reads with a
 * default and all writes go straight to the manager. The one-argument getters first check contains
 * and throw ValueNotFoundException for an absent key. register wraps each listener in a manager
 * observer that reports the bridge as the source, and listenerMap keeps those observers by key and
 * listener so that unregister removes the exact observer register added.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.core.SettingKeyValueObservable;
import com.obsatro.navui.core.SettingKeyValueObservable$OnValueChangedListener;
import com.obsatro.navui.core.SettingKeyValueObservable$ValueNotFoundException;
import com.obsatro.navui.systemport.SystemPubSubManager;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Adapts the SystemPubSubManager to SettingKeyValueObservable, so that published values can be
 * observed like settings.
 */
public class PubSubKeyValueObservableBridge implements SettingKeyValueObservable {

    /**
     * Every read, write, registration and unregistration goes to this one manager.
     */
    private final SystemPubSubManager pubSubManager;

    /**
     * Keyed by (key, listener) pairs, so that unregister finds the observer register made.
     */
    private final Map<Entry<String, SettingKeyValueObservable$OnValueChangedListener>, SystemPubSubManager.OnValueChangeListener> listenerMap =
            new HashMap<Entry<String, SettingKeyValueObservable$OnValueChangedListener>, SystemPubSubManager.OnValueChangeListener>();

    public PubSubKeyValueObservableBridge(final SystemPubSubManager pubSubManager) {
        this.pubSubManager = pubSubManager;
    }

    @Override
    public String getString(final String key) throws SettingKeyValueObservable$ValueNotFoundException {
        // The contains check is what tells an absent key from a stored value; an absent key throws
        // before anything is read.
        if (!pubSubManager.contains(key)) {
            throw new SettingKeyValueObservable$ValueNotFoundException();
        }
        return pubSubManager.getString(key, null);
    }

    @Override
    public int getInt(final String key) throws SettingKeyValueObservable$ValueNotFoundException {
        if (!pubSubManager.contains(key)) {
            throw new SettingKeyValueObservable$ValueNotFoundException();
        }
        // Reached only after contains succeeds; the 0 is just the default argument passed along.
        return pubSubManager.getInt(key, 0);
    }

    @Override
    public boolean getBoolean(final String key) throws SettingKeyValueObservable$ValueNotFoundException {
        if (!pubSubManager.contains(key)) {
            throw new SettingKeyValueObservable$ValueNotFoundException();
        }
        return pubSubManager.getBoolean(key, false);
    }

    @Override
    public String getString(final String key, final String defaultValue) {
        // No existence check here: the manager is asked directly with the caller's default.
        return pubSubManager.getString(key, defaultValue);
    }

    @Override
    public int getInt(final String key, final int defaultValue) {
        return pubSubManager.getInt(key, defaultValue);
    }

    @Override
    public boolean getBoolean(final String key, final boolean defaultValue) {
        return pubSubManager.getBoolean(key, defaultValue);
    }

    @Override
    public void putString(final String key, final String value) {
        pubSubManager.putString(key, value);
    }

    @Override
    public void putInt(final String key, final int value) {
        pubSubManager.putInt(key, value);
    }

    @Override
    public void putBoolean(final String key, final boolean value) {
        pubSubManager.putBoolean(key, value);
    }

    @Override
    public void register(final SettingKeyValueObservable$OnValueChangedListener listener, final String key) {
        // A new observer is made for each call; it passes the bridge, not the manager, as the
        // source, so listeners see the object they registered with.
        final SystemPubSubManager.OnValueChangeListener observer = new SystemPubSubManager.OnValueChangeListener() {
            @Override
            public void onValueChanged(final SystemPubSubManager manager, final String changedKey) {
                listener.onValueChanged(PubSubKeyValueObservableBridge.this, changedKey);
            }
        };
        pubSubManager.registerOnValueChangeListener(observer, key);
        // SimpleEntry compares by key and listener values, so the entry unregister builds from the
        // same pair finds this observer.
        listenerMap.put(new AbstractMap.SimpleEntry<String, SettingKeyValueObservable$OnValueChangedListener>(key, listener), observer);
    }

    @Override
    public void unregister(final SettingKeyValueObservable$OnValueChangedListener listener, final String key) {
        final SystemPubSubManager.OnValueChangeListener observer = listenerMap.remove(
                new AbstractMap.SimpleEntry<String, SettingKeyValueObservable$OnValueChangedListener>(key, listener));
        // A pair that was never registered, or was already removed, yields null and nothing is
        // unregistered.
        if (observer != null) {
            pubSubManager.unregisterOnValueChangeListener(observer, key);
        }
    }
}
