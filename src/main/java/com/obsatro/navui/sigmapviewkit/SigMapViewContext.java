/*
 * Creates SigMap views by reflection on request from the view kit. newView takes the UI class name
 * requested, replaces its first three characters with "SigMap" and loads the class of that name
 * from this package. It then calls the class's (ViewContext, Context, AttributeSet) constructor,
 * passing the view context stored at construction. A missing class yields null, while any other
 * reflection failure is rethrown as a RuntimeException. The initialize and shutdown hooks do
 * nothing.
 */
package com.obsatro.navui.sigmapviewkit;

import android.content.Context;
import android.util.AttributeSet;

import com.obsatro.navui.library.R;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.ExtViewContext;
import com.obsatro.navui.viewkit.NavView;
import com.obsatro.navui.viewkit.ViewContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * ViewContext component that provides SigMap views.
 */
public class SigMapViewContext implements ExtViewContext {

    /**
     * Constructor signature every view class in this kit must declare; a class that exists without
     * it makes newView throw.
     */
    private static final Class<?>[] constructorParameterTypes = new Class<?>[] {
            ViewContext.class,
            Context.class,
            AttributeSet.class
    };

    private ViewContext viewContext;

    public SigMapViewContext(ViewContext viewContext) {
        this.viewContext = viewContext;
    }

    @Override
    public <T extends NavView<?>> T newView(String uiClassName, Context context, AttributeSet attrs) {
        // For example "NavButton" becomes "SigMapButton"; a name shorter than three characters
        // makes substring throw StringIndexOutOfBoundsException.
        String className = "SigMap" + uiClassName.substring(3);
        T view = null;
        try {
            Class<?> clazz = Class.forName("com.obsatro.navui.sigmapviewkit." + className);
            Constructor<?> constructor = clazz.getConstructor(constructorParameterTypes);

            Object object = constructor.newInstance(viewContext, context, attrs);
            if (Log.verboseEnabled) {
                new StringBuilder("Created: ").append(object);
            }
            // Unchecked cast: because of erasure, a created object of the wrong view type fails
            // only where the caller assigns the result.
            view = (T) object;
            // Stores the created view object on its own Android view under the tag id ViewUtil.getInterface reads.
            view.getView().setTag(R.id.viewInterface, object);
        } catch (ClassNotFoundException e) {
            // no such view in this kit
            view = null;
        } catch (NoSuchMethodException e) {
            // Each reflection failure except a missing class is wrapped with the requested UI
            // class name as its message.
            throw new RuntimeException(uiClassName, e);
        } catch (InstantiationException e) {
            throw new RuntimeException(uiClassName, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(uiClassName, e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(uiClassName, e);
        }
        return view;
    }

    @Override
    public void onInitialize(ViewContext viewContext) {

    }

    @Override
    public void onShutdown(ViewContext viewContext) {

    }

    @Override
    public String getDescription() {
        return "MapViewContext";
    }
}
