package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;

/**
 * A model listener bound to one model and one of its keys that hands on the key's value before
 * and after each change. The model notifies its listeners without arguments, so this listener
 * reads the new value from the model itself and keeps it as the old value of the next change;
 * before the first notification the old value is null.
 *
 * @param <K> the key type of the model.
 * @param <V> the type of the key's value.
 */
public abstract class TypedModelChangedListener<K extends Enum<K> & Model$Attributes, V> implements Model.ModelChangedListener {

    private final Model<K> model;
    private final K key;
    private V value;

    public TypedModelChangedListener(final Model<K> model, final K key) {
        this.model = model;
        this.key = key;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onModelChanged() {
        final V oldValue = value;
        value = (V) model.getObject(key);
        onModelChanged(model, key, oldValue, value);
    }

    /**
     * Called for each notification of the model for the key.
     *
     * @param model the model the listener is bound to.
     * @param key the key the listener is bound to.
     * @param oldValue the value at the previous notification, null at the first.
     * @param newValue the value now in the model.
     */
    public abstract void onModelChanged(Model<K> model, K key, V oldValue, V newValue);
}
