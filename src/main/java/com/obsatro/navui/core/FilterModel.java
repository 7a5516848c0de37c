/*
 * Routes each key of this model's enum type either to another model under a mapped key or to a
 * private local store. Accessors look the key up with getMappedKey; a hit forwards to mappedModel
 * with the mapped key, and a miss goes to localModel with the original key. Filters are added with
 * addFilter, which checks that the two key types fit, and keySet reports only filtered keys. The
 * put methods check the value against the local key's declared type before routing, so a bad value
 * is rejected whichever store would receive it. getModelCallbacks is the one accessor that merges
 * both stores rather than choosing one.
 */
package com.obsatro.navui.core;

import com.obsatro.navui.util.ComparisonUtil;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Model implementation which forwards requests to another model with a key filter applied.
 * @param <K> The keys of this model.
 * @param <P> The keys to apply the filter to.
 *
 */
public class FilterModel<K extends Enum<K> & Model$Attributes, P extends Enum<P> & Model$Attributes>
        extends Model<K>{

    /**
     * Factory method to instantiate a new {@link FilterModel} based on another {@link Model}. By using this method
     * instead of the public constructor, users of this class don't have to explicitly mention the {@link K}ey type.
     * @param model The {@link Model} that should be filtered.
     * @param clazz The class of the {@link K}ey type.
     * @param <K> The {@see Class} type of the Filter Key type.
     * @param <P> The {@see Class} type of the {@link Model} type.
     * @return An instance of {@link FilterModel}, never returns null.
     */
    public static <K extends Enum<K> & Model$Attributes, P extends Enum<P> & Model$Attributes> FilterModel<K, P>
            create(final Model<P> model, final Class<K> clazz) {
        // K is taken from clazz and P is inferred from model, so the call needs no explicit type
        // arguments.
        return new FilterModel<>(model, clazz);
    }
    

    /**
     * Holds values, listeners and callbacks for keys without a filter; it is a separate model of
     * the same key class, so nothing written here reaches mappedModel.
     */
    private final BaseModel<K> localModel;
    /**
     * Stored as given and shared with its other users, so writes to filtered keys change that
     * model for everyone holding it.
     */
    private final Model<P> mappedModel;
    /**
     * One remote key per local key; a second addFilter for the same local key replaces the first,
     * while several local keys may map to the same remote key.
     */
    private final Map<K, P> keyMappings;

    /**
     * Create an instance of Model that delegates requests to another model with a key filter applied.
     * @param model The model keys will be mapped to.
     * @param clazz The class of the Key type.
     */
    public FilterModel(final Model<P> model, final Class<K> clazz) {
        // Sets the attribute class and the owner object used by the two-argument listener methods
        // in Model.
        super(clazz);
        this.mappedModel = model;
        // EnumMap needs the key class to size its storage and iterates in enum declaration order.
        this.keyMappings = new EnumMap<K, P>(clazz);
        this.localModel = new BaseModel<K>(clazz);
    }

    @Override
    public void addModelChangedListener(final K key, final Object requester,
            final Model.ModelChangedListener listener) {
        ComparisonUtil.checkNotNull(key, "key");
        ComparisonUtil.checkNotNull(listener, "listener");
        // A listener on a filtered key is registered with mappedModel under the remote key, so it
        // hears about changes that model reports for that key.
        final P letResolve = getMappedKey(key);

        if (letResolve != null) {
            mappedModel.addModelChangedListener(letResolve, requester, listener);
        } else {
            localModel.addModelChangedListener(key, requester, listener);
        }
    }

    @Override
    public void removeModelChangedListener(final K key, final Object requester,
            final Model.ModelChangedListener listener) {
        ComparisonUtil.checkNotNull(key, "key");
        ComparisonUtil.checkNotNull(listener, "listener");
        // Removal uses the same routing as registration, so filters should be added before
        // listeners are registered; otherwise the remove is sent to the other store and the
        // listener stays registered where it was added.
        final P letResolve = getMappedKey(key);

        if (letResolve != null) {
            mappedModel.removeModelChangedListener(letResolve, requester, listener);
        } else {
            localModel.removeModelChangedListener(key, requester, listener);
        }
    }

    @Override
    public void removeModelChangedListeners(final K key, final Object requester) {
        // Affects only listeners registered under requester for this one key, in whichever store
        // the key currently routes to.
        final P letResolve = getMappedKey(key);

        if (letResolve != null) {
            mappedModel.removeModelChangedListeners(letResolve, requester);
        } else {
            localModel.removeModelChangedListeners(key, requester);
        }
    }
    
    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void putString(final K key, final String value) {
        // The check uses the local key's declared type and runs before routing; for example, a key
        // typed Object or CharSequence accepts a String, while a key typed Integer throws.
        if (!key.getType().isAssignableFrom(String.class)) {
            throw new IllegalArgumentException("Can't associate String with key " + key.name());
        }
        final P letResolve = getMappedKey(key);

        if (letResolve != null) {
            mappedModel.putString(letResolve, value);
        } else {
            localModel.putString(key, value);
        }
    }
    
    @Override
    public String getString(final K key) {
        final P letResolve = getMappedKey(key);

        // Getters perform no type check and return whatever the chosen store returns, including
        // null when nothing is stored.
        return (letResolve != null) ? mappedModel.getString(letResolve) : localModel.getString(key);
    }

    @Override
    public CharSequence getStringNoHyphenation(final K key) {
        final P letResolve = getMappedKey(key);

        // Hyphen removal is left entirely to the store that is chosen.
        return (letResolve != null) ? mappedModel.getStringNoHyphenation(letResolve)
                                       : localModel.getStringNoHyphenation(key);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void putBoolean(final K key, final boolean value) {
        // Only keys whose type is Boolean or one of its supertypes pass; the primitive is boxed by
        // the target's own handling.
        if (!key.getType().isAssignableFrom(Boolean.class)) {
            throw new IllegalArgumentException("Can't associate boolean with key " + key.name());
        }
        final P letResolve = getMappedKey(key);

        if (letResolve != null) {
            mappedModel.putBoolean(letResolve, value);
        } else {
            localModel.putBoolean(key, value);
        }
    }

    @Override
    public Boolean getBoolean(final K key) {
        final P letResolve = getMappedKey(key);

        return (letResolve != null) ? mappedModel.getBoolean(letResolve) : localModel.getBoolean(key);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public <T extends Enum<T>> void putEnum(final K key, final T value) {
        // Unlike putObject, a null enum value is rejected; an enum constant with its own body
        // still passes, because its anonymous subclass is assignable to the enum type.
        if ((value == null) || !key.getType().isAssignableFrom(value.getClass())) {
            throw new IllegalArgumentException("Can't associate enum value with key " + key.name());
        }
        final P letResolve = getMappedKey(key);

        if (letResolve != null) {
            mappedModel.putEnum(letResolve, value);
        } else {
            localModel.putEnum(key, value);
        }
    }

    @Override
    public <T extends Enum> T getEnum(final K key) {
        final P letResolve = getMappedKey(key);
        // The caller's T is passed through as an unchecked cast, so a type mismatch surfaces as a
        // ClassCastException at the caller's assignment.
        return (letResolve != null) ? mappedModel.<T>getEnum(letResolve) : localModel.<T>getEnum(key);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void putInt(final K key, final int value) {
        // Keys typed Integer, Number or Object pass; a key typed Long does not.
        if (!key.getType().isAssignableFrom(Integer.class)) {
            throw new IllegalArgumentException("Can't associate integer with key " + key.name());
        }
        final P letResolve = getMappedKey(key);

        if (letResolve != null) {
            mappedModel.putInt(letResolve, value);
        } else {
            localModel.putInt(key, value);
        }
    }

    @Override
    public Integer getInt(final K key) {
        final P letResolve = getMappedKey(key);

        return (letResolve != null) ? mappedModel.getInt(letResolve) : localModel.getInt(key);
    }

    @Override
    public void putLong(final K key, final long value) {
        // The key's type, obtained through ComparisonUtil.checkAndGetInstanceOf, must accept Long.
        if (!ComparisonUtil.checkAndGetInstanceOf(key, Model$Attributes.class).getType()
                .isAssignableFrom(Long.class)) {
            throw new IllegalArgumentException("Can't associate int with key " + key.name());
        }
        final P letResolve = getMappedKey(key);

        if (letResolve != null) {
            mappedModel.putLong(letResolve, value);
        } else {
            localModel.putLong(key, value);
        }
    }

    @Override
    public Long getLong(final K key) {
        final P letResolve = getMappedKey(key);

        return (letResolve != null) ? mappedModel.getLong(letResolve) : localModel.getLong(key);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void putCharSequence(final K key, final CharSequence value) {
        // The key type must accept CharSequence itself, so a key typed String fails here even
        // though putString accepts it, because String.isAssignableFrom(CharSequence) is false.
        if (!key.getType().isAssignableFrom(CharSequence.class)) {
            throw new IllegalArgumentException("Can't associate CharSequence with key " + key.name());
        }
        final P letResolve = getMappedKey(key);

        if (letResolve != null) {
            mappedModel.putCharSequence(letResolve, value);
        } else {
            localModel.putCharSequence(key, value);
        }
    }

    @Override
    public CharSequence getCharSequence(final K key) {
        final P letResolve = getMappedKey(key);

        return (letResolve != null) ? mappedModel.getCharSequence(letResolve) : localModel.getCharSequence(key);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void putFloat(final K key, final float value) {
        // Keys typed Float, Number or Object pass.
        if (!key.getType().isAssignableFrom(Float.class)) {
            throw new IllegalArgumentException("Can't associate float with key " + key.name());
        }
        final P letResolve = getMappedKey(key);

        if (letResolve != null) {
            mappedModel.putFloat(letResolve, value);
        } else {
            localModel.putFloat(key, value);
        }
    }

    @Override
    public Float getFloat(final K key) {
        final P letResolve = getMappedKey(key);

        return (letResolve != null) ? mappedModel.getFloat(letResolve) : localModel.getFloat(key);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void putObject(final K key, final Object value) {
        // A null value skips the check and is forwarded as is; otherwise the value's runtime class
        // must fit the key's type.
        if ((value != null) && !key.getType().isAssignableFrom(value.getClass())) {
            throw new IllegalArgumentException("Can't associate Object with key " + key.name());
        }
        final P letResolve = getMappedKey(key);

        if (letResolve != null) {
            mappedModel.putObject(letResolve, value);
        } else {
            localModel.putObject(key, value);
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void putValueObject(final K key, final Object value) {
        // Same check as putObject; the two differ only in which method of the target store is
        // called.
        if ((value != null) && !key.getType().isAssignableFrom(value.getClass())) {
            throw new IllegalArgumentException("Can't associate value Object with key " + key.name());
        }
        final P letResolve = getMappedKey(key);

        if (letResolve != null) {
            mappedModel.putValueObject(letResolve, value);
        } else {
            localModel.putValueObject(key, value);
        }
    }

    @Override
    public Object getObject(final K key) {
        final P letResolve = getMappedKey(key);

        // Reads the raw stored object with no type check.
        return (letResolve != null) ? mappedModel.getObject(letResolve)
                                       : localModel.getObject(key);
    }

    /**
     * Add a filter to the filtered model. If a filter is present, accesses with the given key will not reach this
     * model, and will instead access the given model with the given key.
     * @param local The key to apply the filter to.
     * @param remote The key to supply to the filtered model.
     * @return An instance of {@link FilterModel}, will never be null.
     */
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public FilterModel<K, P> addFilter(final K local, final P remote) {
        // The remote key's values must always fit the local declaration: a local Object key may
        // map to a remote String key, but a local String key mapped to a remote Object key throws.
        if (!local.getType().isAssignableFrom(remote.getType())) {
            throw new IllegalArgumentException("Can't map key " + local.name() + " to key " + remote.name());
        }
        // Replaces any earlier mapping for this local key; the return of this allows chained
        // addFilter calls.
        keyMappings.put(local, remote);

        return this;
    }

    private P getMappedKey(final K key) {
        // A null result means no filter, which every caller reads as use localModel with the
        // original key.
        return (keyMappings != null) ? keyMappings.get(key) : null;
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("BC_UNCONFIRMED_CAST")
    public void addModelCallback(final K key, final Model$ModelCallback callback) {
        // Checked first because the type check below calls callback.getClass().
        if (callback == null) {
            throw new IllegalArgumentException("callback");
        }

        // The callback's runtime class must fit the key's declared type, just as values do in the
        // put methods.
        if (!key.getType().isAssignableFrom(callback.getClass())) {
            throw new IllegalArgumentException("Can't associate ModelCallback with key " + key.name());
        }
        final P letResolve = getMappedKey(key);

        if (letResolve != null) {
            mappedModel.addModelCallback(letResolve, callback);
        } else {
            localModel.addModelCallback(key, callback);
        }
    }

    @Override
    public boolean removeModelCallback(final K key, final Model$ModelCallback callback) {
        // Removal checks only for null, not type, and returns the chosen store's result, so false
        // also means the callback was registered in the other store.
        if (callback == null) {
            throw new IllegalArgumentException("callback");
        }
        final P letResolve = getMappedKey(key);

        return (letResolve != null) ? mappedModel.removeModelCallback(letResolve, callback)
                                       : localModel.removeModelCallback(key, callback);
    }

    @Override
    public <T extends Model$ModelCallback> Collection<T> getModelCallbacks(final K key) {
        if (key == null) {
            throw new IllegalArgumentException("key");
        }

        // The HashSet drops a callback present in both stores and does not keep registration
        // order.
        Collection<T> result = new HashSet<T>();
        // Local callbacks are always included; for a filtered key they can exist only if they were
        // added before its filter.
        Collection<T> localCallbacks = localModel.getModelCallbacks(key);

        if (localCallbacks != null) {
            result.addAll(localCallbacks);
        }

        P mappedKey = getMappedKey(key);

        if (mappedKey != null) {
            Collection<T> mappedCollections = mappedModel.getModelCallbacks(mappedKey);

            if (mappedCollections != null) {
                result.addAll(mappedCollections);
            }
        }

        // Returns null rather than an empty collection, as the contract in Model requires.
        return (result.size() == 0) ? null : result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        final String newline = System.getProperty("line.separator");
        sb.append("FilterModel Object {").append(newline);
        sb.append(" filters {").append(newline);
        // Lists filters in enum declaration order; the contents of mappedModel are not printed.
        for (K k : keyMappings.keySet()) {
            final P mapped = getMappedKey(k);
            sb.append("  ").append(k.name()).append(": ").append(mapped).append(newline);
        }
        sb.append(" }").append(newline);
        sb.append(" local data {").append(newline);
        // Replacing each line separator with separator plus two spaces indents every line of the
        // nested output.
        sb.append("  ").append(localModel.toString().replace(newline, newline + "  ")).append(newline);
        sb.append(" }").append(newline);
        sb.append("}");

        return sb.toString();
    }

    /**
     * Model.copyFrom chooses a typed getter and put for each source key by its declared type and
     * falls back to putObject, so every copied value goes through the type checks above and can
     * throw IllegalArgumentException.
     */
    @Override
    public <U extends Enum<U> & Model$Attributes> void replaceData(final Model<U> model) {
        // Copies only the keys model reports. Keys it lacks keep their current values. Writes go
        // through this class's put methods, so filtered keys land in mappedModel.
        copyFrom(model, model.keySet());
    }

    @Override
    public Collection<K> keySet() {
        // Returns EnumMap's live key view of the filters, not the keys stored in localModel, so
        // later addFilter calls show up in it.
        return keyMappings.keySet();
    }

}
