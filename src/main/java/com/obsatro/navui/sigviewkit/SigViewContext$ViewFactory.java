/*
 * Inflater factory that sends names from the viewkit package to the owning SigViewContext to be
 * built, and hands any other name to the optional delegate factory; a null result lets the
 * inflater create the view itself.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

class SigViewContext$ViewFactory implements LayoutInflater.Factory {

    final SigViewContext viewContext;
    /**
     * When null, names that are not handled here come back as null.
     */
    private LayoutInflater.Factory delegateFactory = null;

    SigViewContext$ViewFactory(SigViewContext viewContext, LayoutInflater.Factory delegate) {
        this.viewContext = viewContext;
        delegateFactory = delegate;
    }

    @Override
    public View onCreateView(String originalName, Context context, AttributeSet attrs) {
        View v = null;
        // Only viewkit names are handled here. For example, "com.obsatro.navui.viewkit.NavButton"
        // becomes "NavButton" and then "SigButton".
        if (originalName.startsWith("com.obsatro.navui.viewkit")) {
            String name = originalName.substring(originalName.lastIndexOf('.') + 1);
            v = viewContext.createView(name, context, attrs, 0).getView();
        }
        // Reached for names outside viewkit, or when the built NavView gives no Android view.
        if (v == null) {
            if (delegateFactory != null) {
                v = delegateFactory.onCreateView(originalName, context, attrs);
            }
        }
        return v;
    }
}
