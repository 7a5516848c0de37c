package com.obsatro.navui.controlport;

import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;

/**
 * This interface represents the base class of all control interfaces.
 */
public interface NavControl<K extends Enum<K> & Model$Attributes> {

    /**
     * Sets the view's model.
     *
     * @param model
     *        the model to set
     */
    public void setModel(Model<K> model);

    /**
     * Gets the model associated with this view.
     *
     * @return the view's model
     */
    public Model<K> getModel();

    /**
     * Gets the Android view component of the control. This must be the actual control, without any additional views
     * as a parent.
     *
     * @return the actual control.
     */
    public View getView();

    /**
     * Gets the ControlContext.
     * @return the ControlContext.
     */
    public ControlContext getControlContext();
}
