package com.obsatro.navui.systemport;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;

/**
 * An observable of a platform state. Its model holds the current values of the attributes; each
 * {@link SystemContext#getSystemObservable(Class)} call hands out a reference that is given back
 * with {@link #release()}.
 *
 * @param <T> The attributes of the observed state.
 */
public interface SystemObservable<T extends Enum<T> & Model$Attributes> {

    /**
     * Get the model that holds the observed values.
     *
     * @return The model of this observable.
     */
    Model<T> getModel();

    /**
     * Give back the reference obtained from the system context. The last release stops the
     * observation.
     */
    void release();
}
