package com.obsatro.navui.viewkit;

import android.content.Context;
import android.util.AttributeSet;

import com.obsatro.navui.core.ExtContext;

/**
 * This interface has to be implemented by plugins. It provides functionalities for creating new views.
 */

public interface ExtViewContext extends ExtContext {

    /**
     * Called when the plugin is initialized. Views should be created in the implementation of this
     * method.
     * 
     * @param navui The view context, providing functionalities to create view instances.
     */
    void onInitialize(ViewContext navui);

    /**
     * Called when the plugin is removed. Views should be released and references should be removed
     * in the implementation of this method.
     * 
     * @param navui The view context, providing functionalities to release view instances.
     */
    void onShutdown(ViewContext navui);

    /**
     * Create a new view.
     * 
     * @param name Name of the view to create.
     * @param context Context of the view to create.
     * @param attrs The {@link AttributeSet} to attach to the view.
     * @return the newly created view.
     */
    public <T extends NavView<?>> T newView(String name, Context context, AttributeSet attrs);
}
