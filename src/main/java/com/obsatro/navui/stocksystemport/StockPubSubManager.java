/*
 * Keeps a key-value store of booleans, strings and ints in one Bundle and tells per-key
 * subscribers when a put changes a value. Every read and write synchronizes on the bundle. A put
 * that changes a value posts one runnable per subscriber of that key to the main looper. Callbacks
 * therefore run later on the main thread, outside the lock, and receive only the key, so they read
 * the value back themselves. Each runnable checks again that its listener is still subscribed
 * before calling it.
 */
package com.obsatro.navui.stocksystemport;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class StockPubSubManager implements SystemPubSubManager {

    /* package */final ConcurrentHashMap<String, Collection<SystemPubSubManager.OnValueChangeListener>> listenersByKey;

    private final Bundle values;

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * published.
     */
    private final Handler handler;

    public StockPubSubManager() {
        this.listenersByKey = new ConcurrentHashMap<String, Collection<SystemPubSubManager.OnValueChangeListener>>();
        this.values = new Bundle();
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void release() {
        // nothing to release
    }

    /**
     * Callers hold the bundle lock, so this existence check and the read that follows see the same
     * state.
     */
    private void checkKeyExists(String key) throws SystemPubSubManager.ValueNotFoundException {
        if (!this.values.containsKey(key)) {
            throw new SystemPubSubManager.ValueNotFoundException(String.format("Value not found at key %s", key));
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        ComparisonUtil.checkNotNull(key, "key");
        synchronized (this.values) {
            // Bundle returns defaultValue when the key is missing or holds a value of another
            // type.
            return this.values.getBoolean(key, defaultValue);
        }
    }

    @Override
    public boolean getBoolean(String key) throws SystemPubSubManager.ValueNotFoundException {
        ComparisonUtil.checkNotNull(key, "key");
        synchronized (this.values) {
            checkKeyExists(key);
            return this.values.getBoolean(key);
        }
    }

    @Override
    public void putBoolean(String key, boolean value) {
        ComparisonUtil.checkNotNull(key, "key");
        synchronized (this.values) {
            boolean changed = false;
            // Publishes only on a real change, meaning a new key or a different value. Example:
            // putBoolean(k, true) twice notifies subscribers of k only once.
            if (!values.containsKey(key) || values.getBoolean(key) != value) {
                changed = true;
                values.putBoolean(key, value);
            }
            if (changed) {
                if (Log.infoEnabled) {
                    Log.info(SystemPubSubManager.class.getSimpleName(), String.format("Publishing key %s = %s", key,
                            value == true ? "true" : "false"));
                }
                // Called inside the lock, but it only posts runnables, so no listener code runs
                // while the bundle is locked.
                notifyListeners(key);
            }
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        ComparisonUtil.checkNotNull(key, "key");
        synchronized (this.values) {
            String value;
            // The default is used only for a missing key.
            if (values.containsKey(key)) {
                value = values.getString(key);
            } else {
                value = defaultValue;
            }
            return value;
        }
    }

    @Override
    public String getString(String key) throws SystemPubSubManager.ValueNotFoundException {
        ComparisonUtil.checkNotNull(key, "key");
        synchronized (this.values) {
            checkKeyExists(key);
            return values.getString(key);
        }
    }

    @Override
    public void putString(String key, String value) {
        ComparisonUtil.checkNotNull(key, "key");
        // Null values are refused up front.
        ComparisonUtil.checkNotNull(value, "value");
        synchronized (this.values) {
            boolean changed = false;
            if (!values.containsKey(key) || !values.getString(key).equals(value)) {
                changed = true;
                values.putString(key, value);
            }
            if (changed) {
                if (Log.infoEnabled) {
                    Log.info(SystemPubSubManager.class.getSimpleName(), "Publishing key " + key + " = " + value);
                }
                notifyListeners(key);
            }
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        ComparisonUtil.checkNotNull(key, "key");
        synchronized (this.values) {
            return this.values.getInt(key, defaultValue);
        }
    }

    @Override
    public int getInt(String key) throws SystemPubSubManager.ValueNotFoundException {
        ComparisonUtil.checkNotNull(key, "key");
        synchronized (this.values) {
            checkKeyExists(key);
            return this.values.getInt(key);
        }
    }

    @Override
    public void putInt(String key, int value) {
        ComparisonUtil.checkNotNull(key, "key");
        synchronized (this.values) {
            boolean changed = false;
            if (!values.containsKey(key) || values.getInt(key) != value) {
                changed = true;
                values.putInt(key, value);
            }
            if (changed) {
                if (Log.infoEnabled) {
                    Log.info(SystemPubSubManager.class.getSimpleName(), String.format("Publishing key %s = %s", key,
                            Integer.toString(value)));
                }
                notifyListeners(key);
            }
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("JLM_JSR166_UTILCONCURRENT_MONITORENTER")
    public void registerOnValueChangeListener(SystemPubSubManager.OnValueChangeListener listener, String key) {
        ComparisonUtil.checkNotNull(listener, "listener");
        ComparisonUtil.checkNotNull(key, "key");

        if (Log.entryEnabled) {
            Log.entry(SystemPubSubManager.class.getSimpleName(), String.format("Subscribing to %s", key));
        }

        // putIfAbsent makes concurrent first registrations for a key agree on one set, and the get
        // that follows returns whichever set won.
        listenersByKey.putIfAbsent(key, new CopyOnWriteArraySet<SystemPubSubManager.OnValueChangeListener>());

        Collection<SystemPubSubManager.OnValueChangeListener> listeners = this.listenersByKey.get(key);

        // Locks the set so the duplicate check and the add happen as one step. A second
        // registration of the same listener for the same key throws.
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                throw new IllegalStateException("Already subscribed");
            }
            listeners.add(listener);
        }
    }

    private void notifyListeners(final String key) {
        final Collection<SystemPubSubManager.OnValueChangeListener> listeners = this.listenersByKey.get(key);
        if (listeners != null) {
            // Iterating a copy-on-write set walks a snapshot, so registrations made during the
            // loop do not disturb it.
            for (SystemPubSubManager.OnValueChangeListener listener : listeners) {
                handler.post(new ValuePublishedRunnable(this, this, listener, key));
            }
        }
    }

    @Override
    public void unregisterOnValueChangeListener(SystemPubSubManager.OnValueChangeListener listener, String key) {
        ComparisonUtil.checkNotNull(listener, "listener");
        ComparisonUtil.checkNotNull(key, "key");

        Collection<SystemPubSubManager.OnValueChangeListener> listeners = this.listenersByKey.get(key);

        // A listener that is not subscribed for this key, including when the key has no set yet,
        // makes this throw.
        boolean listenerRemoved = listeners != null && listeners.remove(listener);

        if (!listenerRemoved) {
            throw new IllegalStateException("listener not subscribed");
        }
    }

    @Override
    public boolean contains(String key) {
        ComparisonUtil.checkNotNull(key, "key");
        synchronized (this.values) {
            return this.values.containsKey(key);
        }
    }

    /**
     * Delivers one change notification. When notifyListeners posts it, manager and source are the
     * same object.
     */
    static final class ValuePublishedRunnable implements Runnable {

        final StockPubSubManager manager;

        private final SystemPubSubManager source;

        private final SystemPubSubManager.OnValueChangeListener listener;

        private final String key;

        ValuePublishedRunnable(StockPubSubManager manager, SystemPubSubManager source,
                SystemPubSubManager.OnValueChangeListener listener, String key) {
            this.manager = manager;
            this.source = source;
            this.listener = listener;
            this.key = key;
        }

        @Override
        public final void run() {
            final Collection<SystemPubSubManager.OnValueChangeListener> listeners =
                    this.manager.listenersByKey.get(key);

            // Checked when the runnable runs, so a listener unregistered after the post but before
            // this runs is not called.
            boolean contains = listeners != null ? listeners.contains(listener) : false;

            if (contains) {
                listener.onValueChanged(source, key);
            }
        }
    }
}
