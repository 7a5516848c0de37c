/*
 * Stores one value per enum attribute key in an EnumMap, checks each value against the class the
 * key declares through getType, and keeps per-key change listeners and per-key callbacks. Each put
 * method writes a value and calls notifyListeners, which runs the listeners registered for that
 * key; adding or removing a callback for a key triggers the same notification. The listener and
 * callback maps are created lazily on first registration, so every path that reads them checks for
 * null first. keySet reports keys holding data or callbacks, and replaceData passes the union of
 * both models' keys to copyFrom.
 */
package com.obsatro.navui.core;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;

import com.obsatro.navui.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The {@link BaseModel} is the concrete implementation of all of the available model functionality. It stores a
 * value per key, notifies the listeners registered for a key when its value changes and keeps the callbacks
 * registered per key.
 * 
 * @param <K> the class enum implementing the Attributes interface which becomes the key for the map.
 */
public class BaseModel<K extends Enum<K> & Model$Attributes> extends Model<K> {

    /**
     * An EnumMap iterates in the enum's declaration order, which is the order toString prints, and
     * it accepts null values, so a key can be present while holding null.
     */
    private final Map<K, Object> data;
    /**
     * Listeners as (requester, listener) pairs in registration order; null until the first
     * addModelChangedListener, and a key's entry is dropped once its list empties.
     */
    private Map<K, ArrayList<Pair<Object, Model.ModelChangedListener>>> listeners;
    /**
     * Callbacks per key in HashSets, so an equal callback is stored once; null until the first
     * addModelCallback, and emptied sets stay in the map.
     */
    private Map<K, Collection<Model$ModelCallback>> callbacks;

    /**
     * Creates an empty model for the given attribute type.
     */
    public BaseModel(final Class<K> attributeType) {
        super(attributeType);
        data = new EnumMap<K, Object>(attributeType);
    }

    /**
     * @see Model.addModelChangedListener
     */
    @Override
    public void addModelChangedListener(final K key, final Object requester, final ModelChangedListener listener) {
        ComparisonUtil.checkNotNull(listener, "listener");
        
        ComparisonUtil.checkNotNull(key, "key");

        if (listeners == null) {
            listeners = new EnumMap<K, ArrayList<Pair<Object, Model.ModelChangedListener>>>(this.attributes);
        }

        ArrayList<Pair<Object, Model.ModelChangedListener>> keyListeners;

        if (listeners.containsKey(key)) {
            keyListeners = listeners.get(key);
        } else {
            keyListeners = new ArrayList<Pair<Object, Model.ModelChangedListener>>(3);
            listeners.put(key, keyListeners);
        }

        Pair<Object, Model.ModelChangedListener> keyListener = new Pair<Object, Model.ModelChangedListener>(requester,
                listener);
        // android.util.Pair compares both members with equals, so registering the same requester
        // and listener twice keeps a single entry and the listener runs once per change.
        if (!keyListeners.contains(keyListener)) {
            keyListeners.add(keyListener);
        }

        // containsKey is true even when the stored value is null, e.g. after putObject replaced a
        // value with null, so the new listener is still called at once; other listeners for the
        // key are not run.
        if (data.containsKey(key)) {
            // Notify listener immediately if the value has been set
            listener.onModelChanged();
        }
    }

    /**
     * @see Model.removeModelChangedListener
     */
    @Override
    public void removeModelChangedListener(final K key, final Object requester, final ModelChangedListener listener) {
        ComparisonUtil.checkNotNull(listener, "listener");
        ComparisonUtil.checkNotNull(key, "key");
        Collection<Pair<Object, Model.ModelChangedListener>> keyListeners =
                (listeners == null) ? null : listeners.get(key);

        // Do not ignore attempts to remove bogus listeners.
        if (keyListeners == null) {
            throw new IllegalStateException("Removing listener for unregistered key " + key);
        }

        // Both the requester and the listener must equal those given at registration for the pair
        // to match.
        if (!keyListeners.remove(new Pair<Object, Model.ModelChangedListener>(requester, listener))) {
            throw new IllegalStateException("Removing unregistered listener for key " + key);
        }

        if (keyListeners.isEmpty()) {
            listeners.remove(key);
        }
    }

    /**
     * Never throws: a missing map, key or requester is a no-op, and requesters are matched by
     * identity (==), not equals, whatever the listener.
     */
    @Override
    public void removeModelChangedListeners(final K key, final Object requester) {
        if (listeners != null) {
            ArrayList<Pair<Object, Model.ModelChangedListener>> keyListeners = listeners.get(key);

            if (keyListeners != null) {
                // Walking backwards keeps unvisited indices valid after remove(i); e.g. with pairs
                // A, B, A for requester A, index 2 then index 0 are removed and B stays.
                for (int i = keyListeners.size() - 1; i >= 0; --i) {
                    Pair<Object, Model.ModelChangedListener> l = keyListeners.get(i);

                    if (l.first == requester) {
                        keyListeners.remove(i);
                    }
                }

                if (keyListeners.isEmpty()) {
                    listeners.remove(key);
                }
            }
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void putString(final K key, final String newValue) {
        // isAssignableFrom lets a key declared as String, CharSequence or Object accept the value;
        // a key of any other type is rejected before anything is stored.
        if (!key.getType().isAssignableFrom(String.class)) {
            throw new IllegalArgumentException("Can't associate String with key " + key.name());
        }
        // Storing and notifying only on change means putting an equal string again fires no
        // listeners.
        if (!ComparisonUtil.isEqual(this.data.get(key), newValue)) {
            data.put(key, newValue);
            notifyListeners(key);
        }
    }

    @Override
    public String getString(final K key) {
        // Returns null for an unset key and throws ClassCastException if the key holds a
        // non-String, such as a sequence put through putCharSequence.
        return (String) data.get(key);
    }

    @Override
    public CharSequence getStringNoHyphenation(final K key) {
        // An unset key yields an empty sequence rather than null.
        CharSequence clean = "";
        CharSequence stringWithHyphons = (CharSequence) data.get(key);

        if (stringWithHyphons != null) {
            clean = stringWithHyphons;

            String parseString = stringWithHyphons.toString();
            // A copy is made only when a soft hyphen (U+00AD) or zero-width space (U+200B) is
            // present; otherwise the stored sequence itself is returned.
            if (parseString.indexOf('\u00AD') != -1 || parseString.indexOf('\u200B') != -1) {
                SpannableStringBuilder nohyphSpan = new SpannableStringBuilder(stringWithHyphons);
                // Example: for a, U+00AD, U+00AD, b the first hyphen is deleted at index 1, i
                // steps back to 0 then forward to 1, where the second hyphen now sits and is
                // deleted too, leaving ab with its spans kept.
                for (int i = 0; i < nohyphSpan.length(); ++i) {
                    char c = nohyphSpan.charAt(i);
                    if (c == '\u00AD' || c == '\u200B') {
                        nohyphSpan.delete(i, i + 1);
                        // recheck the character that moved into this position
                        --i;
                    }
                }
                clean = nohyphSpan;
            }
        }

        return clean;
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void putBoolean(final K key, final boolean newValue) {
        // The boolean is boxed before comparing and storing, so getBoolean returns null for an
        // unset key.
        if (!key.getType().isAssignableFrom(Boolean.class)) {
            throw new IllegalArgumentException("Can't associate boolean with key " + key.name());
        }
        if (!ComparisonUtil.isEqual(this.data.get(key), newValue)) {
            data.put(key, newValue);
            notifyListeners(key);
        }
    }

    @Override
    public Boolean getBoolean(final K key) {
        return (Boolean) data.get(key);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public <T extends Enum<T>> void putEnum(final K key, final T newValue) {
        // Null is rejected here, so an enum key cannot be cleared through putEnum; putObject
        // allows that.
        if (newValue == null || !key.getType().isAssignableFrom(newValue.getClass())) {
            throw new IllegalArgumentException("Can't associate enum value with key " + key.name());
        }
        if (!ComparisonUtil.isEqual(this.data.get(key), newValue)) {
            data.put(key, newValue);
            notifyListeners(key);
        }
    }

    @Override
    public <T extends Enum> T getEnum(final K key) {
        // Unchecked cast: a wrong T is not caught here but throws ClassCastException where the
        // result is used.
        return (T) data.get(key);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void putInt(final K key, final int newValue) {
        // The int is boxed to Integer, so a key typed Long or Float rejects it; each numeric type
        // needs its own put method.
        if (!key.getType().isAssignableFrom(Integer.class)) {
            throw new IllegalArgumentException("Can't associate int with key " + key.name());
        }
        if (!ComparisonUtil.isEqual(this.data.get(key), newValue)) {
            data.put(key, newValue);
            notifyListeners(key);
        }
    }

    @Override
    public Integer getInt(final K key) {
        return (Integer) data.get(key);
    }

    @Override
    public void putLong(final K key, final long newValue) {
        if (!ComparisonUtil.checkAndGetInstanceOf(key, Model$Attributes.class).getType().isAssignableFrom(Long.class)) {
            throw new IllegalArgumentException("Can't associate int with key " + key.name());
        }
        if (!ComparisonUtil.isEqual(this.data.get(key), newValue)) {
            data.put(key, newValue);
            notifyListeners(key);
        }
    }

    @Override
    public Long getLong(final K key) {
        return (Long) data.get(key);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void putCharSequence(final K key, final CharSequence newValue) {
        if (!key.getType().isAssignableFrom(CharSequence.class)) {
            throw new IllegalArgumentException("Can't associate CharSequence with key " + key.name());
        }
        // TextUtils.equals compares characters, not spans, so replacing a text with the same
        // characters but different styling keeps the old value and notifies no one.
        if (!TextUtils.equals((CharSequence) this.data.get(key), newValue)) {
            data.put(key, newValue);
            notifyListeners(key);
        }
    }

    @Override
    public CharSequence getCharSequence(final K key) {
        return (CharSequence) data.get(key);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void putFloat(final K key, final float newValue) {
        if (!key.getType().isAssignableFrom(Float.class)) {
            throw new IllegalArgumentException("Can't associate float with key " + key.name());
        }
        if (!ComparisonUtil.isEqual(this.data.get(key), newValue)) {
            data.put(key, newValue);
            notifyListeners(key);
        }
    }

    @Override
    public Float getFloat(final K key) {
        return (Float) data.get(key);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void putObject(final K key, final Object newValue) {
        if (newValue != null && !key.getType().isAssignableFrom(newValue.getClass())) {
            throw new IllegalArgumentException("Can't associate Object with key " + key.name());
        }
        // No equality check: whenever the new or the old value is non-null the value is stored and
        // listeners run, even for the same object; only null over null or over an unset key is
        // skipped.
        if (newValue != null || data.get(key) != null) {
            data.put(key, newValue);
            notifyListeners(key);
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void putValueObject(final K key, final Object newValue) {
        if (newValue != null && !key.getType().isAssignableFrom(newValue.getClass())) {
            throw new IllegalArgumentException("Can't associate value Object with key " + key.name());
        }
        // Unlike putObject, a value that ComparisonUtil.isEqual reports equal to the stored one is
        // neither stored nor notified.
        if (!ComparisonUtil.isEqual(newValue, this.data.get(key))) {
            data.put(key, newValue);
            notifyListeners(key);
        }
    }

    @Override
    public Object getObject(final K key) {
        return data.get(key);
    }

    /**
     * Notifies all listeners registered for the key.
     * 
     * @param key a key
     */
    private void notifyListeners(final K key) {
        if (listeners != null) {
            Collection<Pair<Object, Model.ModelChangedListener>> keyListeners = listeners.get(key);

            if (keyListeners != null) {
                // Iterating a copy lets a listener add or remove listeners for this key inside
                // onModelChanged without a ConcurrentModificationException; such changes apply
                // from the next notification.
                ArrayList<Pair<Object, Model.ModelChangedListener>> keyListenersn =
                        new ArrayList<Pair<Object, Model.ModelChangedListener>>(keyListeners);

                for (Pair<Object, Model.ModelChangedListener> l : keyListenersn) {
                    l.second.onModelChanged();
                }
            }
        }
    }

    /**
     * @see Model.addModelCallback
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void addModelCallback(final K key, final Model$ModelCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback");
        }
        // The callback's own class must be assignable to the key's declared type, the same rule
        // the put methods apply to values.
        if (!key.getType().isAssignableFrom(callback.getClass())) {
            throw new IllegalArgumentException("Can't associate ModelCallback with key " + key.name());
        }

        if (this.callbacks == null) {
            this.callbacks = new EnumMap<K, Collection<Model$ModelCallback>>(this.attributes);
        }

        final boolean callbackAdded;

        if (this.callbacks.containsKey(key)) {
            callbackAdded = this.callbacks.get(key).add(callback);
        } else {
            Collection<Model$ModelCallback> callbackSet = new HashSet<Model$ModelCallback>();
            callbackAdded = callbackSet.add(callback);
            this.callbacks.put(key, callbackSet);
        }

        // Adding a callback already in the set returns false, so no listener is notified.
        if (callbackAdded) {
            notifyListeners(key);
        }
    }

    /**
     * @see Model.removeModelCallback
     */
    @Override
    public boolean removeModelCallback(final K key, final Model$ModelCallback callback) {

        if (callback == null) {
            throw new IllegalArgumentException("callback");
        }
        if (!ComparisonUtil.checkAndGetInstanceOf(key, Model$Attributes.class).getType()
                .isAssignableFrom(callback.getClass())) {
            throw new IllegalArgumentException("Can't associate ModelCallback with key " + key.name());
        }
        // A missing map or key leaves removed false, so failure is reported through the return
        // value rather than an exception.
        Collection<Model$ModelCallback> keyCallbacks = (this.callbacks == null) ? null : this.callbacks.get(key);

        boolean removed = false;

        if (keyCallbacks != null) {
            removed = keyCallbacks.remove(callback);
        }
        // An emptied set stays in the map, so the key still appears in keySet.
        if (removed) {
            notifyListeners(key);
        }
        return removed;
    }

    /**
     * @see Model.getModelCallbacks
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Model$ModelCallback> Collection<T> getModelCallbacks(final K key) {
        if (key == null) {
            throw new IllegalArgumentException("key");
        }
        // Returns the stored set itself, not a copy, or null when the model or the key has no
        // callbacks; the element type T is not checked.
        return (this.callbacks == null) ? null : (Collection<T>) this.callbacks.get(key);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String endline = System.getProperty("line.separator");

        sb.append("BaseModel Object {").append(endline);

        // Data.
        sb.append(" data {").append(endline);
        // Each entry goes on its own line, indented, using the platform line separator.
        for (Map.Entry<K, Object> entry : data.entrySet()) {
            Object obj = entry.getValue();
            sb.append("  ").append(entry.getKey().name()).append(": ").append(obj).append(endline);
        }
        sb.append(" }").append(endline);

        // Listeners.
        sb.append(" listeners {").append(endline);
        if (listeners != null) {
            for (Map.Entry<K, ArrayList<Pair<Object, Model.ModelChangedListener>>> entry : listeners
                    .entrySet()) {
                sb.append("  ").append(entry.getKey().name()).append(": ").append(entry.getValue())
                .append(endline);
            }
        }
        sb.append(" }").append(endline);

        // Callbacks.
        sb.append(" callbacks {").append(endline);
        if (callbacks != null) {
            for (Map.Entry<K, Collection<Model$ModelCallback>> entry: callbacks.entrySet()) {
                sb.append("  ").append(entry.getKey().name()).append(": ").append(entry.getValue())
                        .append(endline);
            }
        }
        sb.append(" }").append(endline);
        sb.append("}"); // closing bracket for "BaseModel Object"

        return sb.toString();
    }

    /**
     * @return the keys that have data or callbacks in this Model
     **/
    @Override
    public Collection<K> keySet() {
        Collection<K> keySet;
        // Without callbacks the EnumMap's own key view is returned, which reflects later puts;
        // otherwise a new HashSet holding data and callback keys at this moment.
        if (callbacks == null) {
            keySet = data.keySet();
        } else {
            keySet = new HashSet<K>(data.size() + callbacks.size());
            keySet.addAll(data.keySet());
            keySet.addAll(callbacks.keySet());
        }
        return keySet;
    }

    /**
     * @see Model.replaceData
     */
    @Override
    public <U extends Enum<U> & Model$Attributes> void replaceData(final Model<U> model) {
        // The union also covers keys only this model holds, so copyFrom sees keys the source
        // lacks; casting this model's keys to U is unchecked.
        @SuppressWarnings("unchecked")
        Collection<U> keys = new HashSet<U>(model.keySet());
        keys.addAll((Collection<U>)data.keySet());
        copyFrom(model, keys);
    }
}
