package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.view.View;

import com.obsatro.navui.core.Model;

/**
 * Base interface for view components.
 *
 * @param <K> an enumeration type that extends {@link Model.Attributes}.
 */
public interface NavView<K extends Enum<K>&Model$Attributes> {

    /**
     * Gets the model associated to this view.
     * 
     * @return
     *         The view's model.
     */
    Model<K> getModel();

    /**
     * Gets a view that corresponds view on the platform.
     * 
     * @return a view on the platform.
     */
    View getView();

    /**
     * Gets the view's context.
     *
     * @return the view's context
     */
    ViewContext getViewContext();

    /**
     * Sets the model of this view.
     * 
     * @param model the model to set.
     */
    void setModel(Model<K> model);
}
