package com.obsatro.navui.core;

import android.util.Pair;

import java.util.Collection;

/**
 * An extensible data structure for key-value pairs.
 * @param <K> The {@see Class} type of the Key type.
 */
public abstract class Model<K extends Enum<K> & Model$Attributes> {

    /**
     * Factory method to get a {@link Model} implementation. By using this method instead of the public constructor,
     * users of this class don't have to explicitly mention the {@link K}ey type.
     * @param clazz The class of the {@link K}ey type.
     * @param <L> The {@see Class} type of the Key type.
     * @return An instance of {@link Model}, never returns null.
     */
    public static <L extends Enum<L> & Model$Attributes> Model<L> getModel(final Class<L> clazz) {
        // Returns the plain BaseModel implementation for the given key class.
        return new BaseModel<L>(clazz);
    }

    /**
     * Filter another {@link Model} using the supplied {@link Pair}s.
     * @param model The {@link Model} to apply the filter to.
     * @param mappings The {@link Pair}s to use for filtering.
     * @param <C> The type of the filter key.
     * @param <P> The type of the filtered {@link Model}.
     * @return An instance of {@link FilterModel}, or null if no mappings are supplied.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    public static <C extends Enum<C> & Model$Attributes, P extends Enum<P> & Model$Attributes> Model<C>
    filter(final Model<P> model, final Pair<C, P>... mappings) {
        // Stays null when mappings is empty, and that null is returned.
        FilterModel<C, P> result = null;

        for (Pair<C, P> mapping : mappings) {
            if (result == null) {
                // The key class comes from the first pair. getDeclaringClass gives the enum type
                // even for constants that have their own class body, where getClass would give a
                // subclass.
                result = new FilterModel<C, P>(model, mapping.first.getDeclaringClass());
            }
            result.addFilter(mapping.first, mapping.second);
        }

        return result;
    }

    /**
     * Create a new key mapping pair.
     *
     * @param first  The first element
     * @param second The second element
     * @return A Mapping object
     */
    public static <C extends Enum<C> & Model$Attributes, P extends Enum<P> & Model$Attributes> Pair<C, P>
    map(final C first, final P second) {
        return new Pair<C, P>(first, second);
    }

    /** The attribute class. */
    protected final Class<K> attributes;

    /** The listener key. */
    protected final Object listenerKey;

    /**
     * Create a new Model instance.
     * @param clazz The attribute class
     */
    protected Model(final Class<K> clazz) {
        attributes = clazz;
        // A fresh owner object per model. The two-argument listener methods register under it, so
        // removeModelChangedListeners() removes only those listeners.
        listenerKey = new Object();
    }

    /**
     * Add a {@link Model.ModelChangedListener} to this model. This listener is only notified of changes to the
     * supplied key.
     * @param key The key to filter on.
     * @param listener The listener to notify of changes to the supplied key.
     */
    public void addModelChangedListener(final K key, final Model.ModelChangedListener listener) {
        // Registered under this model's own listenerKey as owner.
        addModelChangedListener(key, listenerKey, listener);
    }

    /**
     * Remove a {@link Model.ModelChangedListener} for the supplied key.
     * @param key The key to filter on.
     * @param listener Thelistener to remove.
     */
    public void removeModelChangedListener(final K key, final Model.ModelChangedListener listener) {
        removeModelChangedListener(key, listenerKey, listener);
    }

    /**
     * Remove all {@link Model.ModelChangedListener}s added using addModelChangedListener(K key,
     * ModelChangedListener listener).
     */
    public void removeModelChangedListeners() {
        // Walks every constant of the key enum, not keySet, so keys that hold no value are covered
        // too.
        for (K key : attributes.getEnumConstants()) {
            removeModelChangedListeners(key, listenerKey);
        }
    }

    /**
     * Copy the values of the given keys from another model into this one.
     * @param model1 The object to copy key-value pairs from.
     * @param keys Supported keys
     * @param <U> Key type to import data from
     */
    @SuppressWarnings("unchecked")
    protected final <U extends Enum<U> & Model$Attributes> void copyFrom(final Model<U> model1,
            final Collection<U> keys) {
        // The branch order matters: a key typed String matches the String branch before
        // CharSequence. A key whose type fits none of the branches goes to the object copy.
        for (U k : keys) {
            boolean success = false;
            // Checks run on the source key's declared type. Casting each key to K assumes the
            // source and this model share a key type.
            if (Enum.class.isAssignableFrom(k.getType())) {
                final Enum val = model1.getEnum(k);
                // A null typed value leaves success false, so the object copy below runs with
                // whatever getObject returns, which may be null.
                if (val != null) {
                    putEnum((K) k, val);
                    success = true;
                }
            } else if (Integer.class.isAssignableFrom(k.getType())) {
                final Integer val = model1.getInt(k);
                if (val != null) {
                    putInt((K) k, val);
                    success = true;
                }
            } else if (Float.class.isAssignableFrom(k.getType())) {
                final Float val = model1.getFloat(k);
                if (val != null) {
                    putFloat((K) k, val);
                    success = true;
                }
            } else if (Boolean.class.isAssignableFrom(k.getType())) {
                final Boolean val = model1.getBoolean(k);
                if (val != null) {
                    putBoolean((K) k, val);
                    success = true;
                }
            } else if (String.class.isAssignableFrom(k.getType())) {
                final String val = model1.getString(k);
                if (val != null) {
                    putString((K) k, val);
                    success = true;
                }
            } else if (CharSequence.class.isAssignableFrom(k.getType())) {
                final CharSequence val = model1.getCharSequence(k);
                if (val != null) {
                    putCharSequence((K) k, val);
                    success = true;
                }
            } else if (Model$ModelCallback.class.isAssignableFrom(k.getType())) {
                final Collection<Model$ModelCallback> callbacks = model1.getModelCallbacks(k);
                if (callbacks != null) {
                    // Callbacks are added to those already on the key. Existing ones are not
                    // removed first.
                    for (Model$ModelCallback callback : callbacks) {
                        addModelCallback((K) k, callback);
                    }
                    success = true;
                }

            }
            // fall back to a plain object copy when no typed value was copied
            if (!success) {
                putObject((K) k, model1.getObject(k));
            }
        }
    }

    /**
     * Add a {@link Model.ModelChangedListener} to this model. This listener is only notified of changes to the
     * supplied key.
     * @param key The key to filter on.
     * @param listener The owner the listener is registered under.
     * @param listener2 The listeners to notify of changes to the supplied key.
     */
    public abstract void addModelChangedListener(K key, final Object listener,
            final Model.ModelChangedListener listener2);

    /**
     * Remove a {@link Model.ModelChangedListener} for the supplied key.
     * @param key The key to filter on.
     * @param listener The owner the listener is registered under.
     * @param listener2 The listener to remove.
     */
    public abstract void removeModelChangedListener(K key, final Object listener,
            final Model.ModelChangedListener listener2);

    /**
     * Remove all {@link Model.ModelChangedListener}s registered for the supplied key under the supplied owner.
     * @param key key of the listener
     * @param listener App specified listener
     */
    public abstract void removeModelChangedListeners(K key, final Object listener);

    /**
     * Associate a String value to the specified key. A previous association for the same key is lost.
     * @param key The key to associate with value
     * @param value The value
     */
    public abstract void putString(K key, final String value);

    /**
     * Returns the String value associated with the specified key or null if no mapping is found or it can not be
     * converted to a string. Use {@link Model#getStringNoHyphenation(Enum)} to get the value without hyphenation
     * characters.
     * @param key The key to retrieve value for
     */
    public abstract String getString(K key);

    /**
     * Returns the String value from {@link Model#getString(Enum)} but without hyphenation characters.
     * @param key The key to retrieve value for
     */
    public abstract CharSequence getStringNoHyphenation(K key);

    /**
     * Associate a Boolean value to the specified key. A previous association for the same key is lost.
     * @param key The key to associate with value
     * @param value The value
     */
    public abstract void putBoolean(K key, final boolean value);

    /**
     * Returns the Boolean value associated with the specified key or null if no mapping is found or it can not be
     * converted to a Boolean.
     * @param key The key to retrieve value for
     */
    public abstract Boolean getBoolean(K key);

    /**
     * Associate a Enum value to the specified key. A previous association for the same key is lost.
     * @param key The key to associate with value
     * @param value The value
     * @param <T> Enum type
     */
    public abstract <T extends Enum<T>> void putEnum(K key, final T value);


    /**
     * Returns the Enum value associated with the specified key or null if no mapping is found or it can not be
     * converted to a Enum.
     * @param key The key to retrieve value for
     * @param <T> Enum type
     * @return The Enum value
     */
    public abstract <T extends Enum> T getEnum(K key);

    /**
     * Associate a Integer value to the specified key. A previous association for the same key is lost.
     * @param key The key to associate with value
     * @param value The value
     */
    public abstract void putInt(K key, final int value);

    /**
     * Returns the Integer value associated with the specified key or null if no mapping is found or it can not be
     * converted to a Integer.
     * @param key The key to retrieve value for
     */
    public abstract Integer getInt(K key);

    /**
     * Associate a Long value to the specified key. A previous association for the same key is lost.
     * @param key The key to associate with value
     * @param value The value
     */
    public abstract void putLong(K key, final long value);

    /**
     * Returns the Long value associated with the specified key or null if no mapping is found or it can not be
     * converted to a Long.
     * @param key The key to retrieve value for
     */
    public abstract Long getLong(K key);

    /**
     * Associate a CharSequence value to the specified key. A previous association for the same key is lost.
     * @param key The key to associate with value
     * @param value The value
     */
    public abstract void putCharSequence(K key, final CharSequence value);

    /**
     * Returns the CharSequence value associated with the specified key or null if no mapping is found or it can not be
     * converted to a CharSequence.
     * @param key The key to retrieve value for
     */
    public abstract CharSequence getCharSequence(K key);

    /**
     * Associate a Float value to the specified key. A previous association for the same key is lost.
     * @param key The key to associate with value
     * @param value The value
     */
    public abstract void putFloat(K key, final float value);

    /**
     * Returns the Float value associated with the specified key or null if no mapping is found or it can not be
     * converted to a Float.
     * @param key The key to retrieve value for
     */
    public abstract Float getFloat(K key);

    /**
     * Associate a {@link Object} value to the specified key. A previous association for the same key is lost.
     * @param key   The key to associate with value
     * @param value The value
     */
    public abstract void putObject(K key, final Object value);

    /**
     * Associate a value {@link Object} value to the specified key. A previous association for the same key is lost.
     * @param key   The key to associate with value
     * @param value The value
     */
    public abstract void putValueObject(K key, final Object value);

    /**
     * Returns the {@link Object} value associated with the specified key or null if no mapping is found or it can not
     * be converted to a {@link Object}.
     * @param key The key to retrieve value for
     */
    public abstract Object getObject(K key);

    /**
     * Add a {@link Model$ModelCallback} to the given key.
     * @param key The key to add the {@link Model$ModelCallback} to.
     * @param callback The {@link Model$ModelCallback} to add to the key.
     */
    public abstract void addModelCallback(K key, final Model$ModelCallback callback);

    /**
     * Remove a {@link Model$ModelCallback} from the given key.
     * @param key The key to remove the {@link Model$ModelCallback} from.
     * @param callback The {@link Model$ModelCallback} to remove from the key.
     * @return If the {@link Model$ModelCallback} was present, and is now deregistered, this method will return true.
     * In all other cases, false will be returned.
     */
    public abstract boolean removeModelCallback(K key, final Model$ModelCallback callback);

    /**
     * Returns all {@link Model$ModelCallback}s registered for the given key. If no {@link Model$ModelCallback}s are
     * registered for the given key, this method will return null.
     * @param key The key to get the {@link Model$ModelCallback}s for.
     * @return All {@link Model$ModelCallback}s for this key. If none are registered, this method will return null.
     */
    public abstract <T extends Model$ModelCallback> Collection<T> getModelCallbacks(K key);

    /**
     * Returns the attributes class.
     * @return Attribute class
     */
    public Class<K> getAttributes() {
        return attributes;
    }

    /**
     * Returns attributes.
     * @return The attribute
     */
    public abstract Collection<K> keySet();

    /**
     * Replace the current content of this Model with the one supplied.
     * @param model1 The model to replace the data in this model.
     * @param <U> The type of the source model.
     */
    public abstract <U extends Enum<U> & Model$Attributes> void replaceData(final Model<U> model1);

    /**
     * Interface implmented by listeners that are notified of {@link Model} changes.
     */
    public interface ModelChangedListener {

        /**
         * Called when the value of the key associated with this listener in the Model was changed..
         */
        void onModelChanged();

    }
}
