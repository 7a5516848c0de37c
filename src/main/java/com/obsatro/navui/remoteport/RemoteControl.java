package com.obsatro.navui.remoteport;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;

/**
 * Interface of a widget which can bind itself to the model.
 *
 * @param <K> is the Model typesafe Attribute enum used by this View.
 */
public interface RemoteControl<K extends Enum<K> & Model$Attributes> {

    /**
     * Sets the model to be bound to this view.
     *
     * @param model object.
     */
    void setModel(Model<K> model);

    /**
     * Retrieves the current model.
     *
     * @return object.
     */
    Model<K> getModel();
}
