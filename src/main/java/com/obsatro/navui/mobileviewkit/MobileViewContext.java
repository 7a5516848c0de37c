/*
 * View context that builds views by reflection. A requested view name becomes a class name in this
 * package, that class is loaded and instantiated through one of two constructor signatures, and
 * the new view is stored as a tag on its own Android view. When no matching class exists here, the
 * request goes to the parent context's createView.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.util.AttributeSet;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.sigviewkit.SigViewContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavView;
import com.obsatro.navui.viewkit.ViewContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class MobileViewContext extends SigViewContext {

    /**
     * These signatures must match the view classes' constructors, as with
     * MobileUserRegistrationView's three-argument constructor and its four-argument constructor
     * that adds int defStyle.
     */
    private static final Class<?>[] constructorParamTypes = new Class[] { ViewContext.class, Context.class, AttributeSet.class };
    private static final Class<?>[] constructorParamTypesWithStyle = new Class[] { ViewContext.class, Context.class, AttributeSet.class,
            int.class };

    public MobileViewContext(ControlContext controlContext, Context context) {
        super(controlContext);
    }

    @Override
    protected final <T extends NavView<?>> T createView(String base, Context androidContext, AttributeSet attributeSet, int defaultStyle) {
        // "NavUserRegistrationView" becomes "UserRegistrationView", which gives
        // com.obsatro.navui.mobileviewkit.MobileUserRegistrationView. Names without the "Nav"
        // prefix are used unchanged.
        final String navViewName = base.startsWith("Nav") ? base.substring(3) : base;

        final T navView;
        try {
            // Only ClassNotFoundException falls back to the parent. Every other reflection failure
            // is wrapped in a RuntimeException whose message is the stripped name.
            navView = instantiateView(androidContext, attributeSet, defaultStyle, "com.obsatro.navui.mobileviewkit.Mobile" + navViewName);
        } catch (ClassNotFoundException e) {
            // Try sigviewkit as well
            return super.createView(base, androidContext, attributeSet, defaultStyle);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(navViewName, e);
        } catch (InstantiationException e) {
            throw new RuntimeException(navViewName, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(navViewName, e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(navViewName, e);
        }

        return navView;
    }

    /**
     * Uses the three-argument constructor when defaultStyle is 0 and that constructor exists.
     * Otherwise it uses the four-argument constructor, and if that one is missing the resulting
     * NoSuchMethodException reaches createView. An exception thrown inside a view constructor
     * arrives wrapped in InvocationTargetException.
     */
    private <T extends NavView<?>> T instantiateView(Context androidContext, AttributeSet attributeSet, int defaultStyle, String navViewClassName)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> viewClazz = Class.forName(navViewClassName);

        T navView = null;
        if (defaultStyle == 0) {
            try {
                Constructor<?> viewConstructor = viewClazz.getConstructor(constructorParamTypes);
                @SuppressWarnings("unchecked")
                T contructedNavView = (T) viewConstructor.newInstance(this, androidContext, attributeSet);
                navView = contructedNavView;
            } catch (NoSuchMethodException noSuchMethodException) {
                // Views without this constructor are created with the style constructor below
            }
        }

        if (navView == null) {
            Constructor<?> viewConstructor = viewClazz.getConstructor(constructorParamTypesWithStyle);
            @SuppressWarnings("unchecked")
            T constructedNavView = (T) viewConstructor.newInstance(this, androidContext, attributeSet, defaultStyle);
            navView = constructedNavView;
        }

        if (Log.verboseEnabled) {
            new StringBuilder("Created: ").append(navView);
        }

        // Store the NavView instance as a tag on its view
        navView.getView().setTag(R.id.viewInterface, navView);

        return navView;
    }

}
