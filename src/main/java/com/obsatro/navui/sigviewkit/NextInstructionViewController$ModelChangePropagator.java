/*
 * Keeps one model attribute in step with another: on each change notification it reads the source
 * value with the model's typed getter and writes it to the target with the matching put method.
 * The pair is found by reflection from the value type's simple name at construction and kept in a
 * static cache, so later instances for the same type skip the lookup.
 */
package com.obsatro.navui.sigviewkit;

import android.util.Pair;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

/**
 * Copies a value from one model to another through the model's typed get and put methods,
 * which are looked up by reflection and cached per value type.
 */
class NextInstructionViewController$ModelChangePropagator implements Model.ModelChangedListener {
    /**
     * Shared by every instance and keyed by the value type passed to the constructor.
     */
    private static final HashMap<Class<?>, Pair<Method, Method>> methodCache = new HashMap<>();
    protected Method getter;
    protected final Enum sourceKey;
    protected final Model sourceModel;
    protected Method setter;
    protected final Enum targetKey;
    protected final Model targetModel;

    public NextInstructionViewController$ModelChangePropagator(Model sourceModel, Enum sourceKey, Model targetModel, Enum targetKey, Class<?> keyType) {
        this.sourceModel = sourceModel;
        this.targetModel = targetModel;
        this.sourceKey = sourceKey;
        this.targetKey = targetKey;
        String parameter = keyType.getSimpleName();
        // Capitalises the simple name to form method names, e.g. String gives getString/putString,
        // and boolean gives "Boolean", so getBoolean/putBoolean.
        parameter = parameter.substring(0, 1).toUpperCase(Locale.ENGLISH) + parameter.substring(1);
        if (methodCache.containsKey(keyType)) {
            Pair<Method, Method> pair = (Pair) methodCache.get(keyType);
            this.getter = pair.first;
            this.setter = pair.second;
            return;
        }
        try {
            this.getter = Model.class.getMethod("get" + parameter, new Class[]{Enum.class});
            // The put lookup uses keyType exactly, so boolean.class matches a second parameter of
            // primitive boolean, not Boolean.
            this.setter = Model.class.getMethod("put" + parameter, new Class[]{Enum.class, keyType});
            Pair<Method, Method> pair = new Pair(this.getter, this.setter);
            methodCache.put(keyType, pair);
        } catch (NoSuchMethodException e) {
            if (Log.E) {
                new StringBuilder("Cannot obtain get and put methods for the given type (").append(parameter).append(")");
            }
        }
    }

    @Override
    public void onModelChanged() {
        try {
            // The getter's result is passed straight to the setter; reflection boxes and unboxes
            // primitive values on the way.
            this.setter.invoke(this.targetModel, new Object[]{this.targetKey, this.getter.invoke(this.sourceModel, new Object[]{this.sourceKey})});
        } catch (InvocationTargetException e) {
            if (Log.E) {
                new StringBuilder("Cannot propagate model change (").append(this.sourceKey).append("->").append(this.targetKey).append(")");
            }
        } catch (IllegalAccessException e2) {
            if (Log.E) {
                new StringBuilder("Cannot propagate model change (").append(this.sourceKey).append("->").append(this.targetKey).append(")");
            }
        }
    }
}
