package com.obsatro.navui.remoteport;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;

/**
 * A view shown in a {@link RemoteScreen}, bound to a model.
 */
public interface RemoteView<K extends Enum<K> & Model$Attributes> {

    /**
     * Sets the model to be bound to this view.
     *
     * @param model to bind.
     */
    void setModel(final Model<K> model);

    /**
     * Retrieves the current model.
     * @return the current model.
     */
    Model<K> getModel();
}
