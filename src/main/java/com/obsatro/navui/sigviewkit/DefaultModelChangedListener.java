package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.viewkit.NavView;

/**
 * A model listener that hands the changed value on by its type. Bound to a view and one of its
 * keys, it reads the key from the view's current model when the model reports a change and calls
 * the method for the key's value type (Boolean, Enum, Float, Integer as a colour); every change
 * also calls {@link #onModelChanged(Model)}. Unbound, only {@link #onModelChanged(Model)} is
 * called, with no model. Subclasses override the methods they need.
 */
public abstract class DefaultModelChangedListener<K extends Enum<K> & Model$Attributes> implements Model.ModelChangedListener {

    private final NavView<K> owner;
    private final K key;

    public DefaultModelChangedListener() {
        this(null, null);
    }

    public DefaultModelChangedListener(final NavView<K> owner, final K key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onModelChanged() {
        final Model<K> model = owner != null ? owner.getModel() : null;
        if (model != null && key != null) {
            final Class<?> type = key.getType();
            if (Boolean.class.equals(type)) {
                onBooleanChanged(key, Boolean.TRUE.equals(model.getBoolean(key)));
            } else if (Enum.class.isAssignableFrom(type)) {
                onEnumChanged(key, model.getEnum(key));
            } else if (Float.class.equals(type)) {
                final Float value = model.getFloat(key);
                onFloatChanged(key, value != null ? value.floatValue() : 0.0f);
            } else if (Integer.class.equals(type)) {
                final Integer value = model.getInt(key);
                onColorChanged(key, value != null ? value.intValue() : 0);
            }
        }
        onModelChanged(model);
    }

    public void onModelChanged(final Model model) {
    }

    public void onBooleanChanged(final K attribute, final boolean newValue) {
    }

    public void onEnumChanged(final K attribute, final Enum newValue) {
    }

    public void onFloatChanged(final K attribute, final float newValue) {
    }

    public void onColorChanged(final K attribute, final int newValue) {
    }
}
