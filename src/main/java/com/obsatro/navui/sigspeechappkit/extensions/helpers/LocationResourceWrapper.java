package com.obsatro.navui.sigspeechappkit.extensions.helpers;

import com.obsatro.navui.taskkit.Location2;

/**
 * wrapper for {@link Location2} resource.
 */
public class LocationResourceWrapper extends ResourceWrapper<Location2> {

    /**
     * Constructs wrapper for given resource.
     * @param resource
     *     location to be wrapped.
     */
    public LocationResourceWrapper(Location2 resource) {
        super(resource);
    }

    @Override
    public void release() {
        // A null wrapped location is allowed, and release then does nothing.
        if (resource != null) {
            resource.release();
        }
    }
}
