package com.obsatro.navui.sigspeechappkit.extensions.helpers;

import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds temporary TaskKit resources occupied during an ASR session and releases them on request.
 */
public class SessionResourcesManager {

    /**
     * Guarded by this object's monitor, because every method is synchronized.
     */
    protected final List<ResourceWrapper<?>> resources = new ArrayList<ResourceWrapper<?>>();

    /**
     * Adds resource if not yet present. Resources are kept in a list until releaseResources is called.
     *
     * @param resource
     *            resource to be handled.
     */
    public synchronized void addResource(ResourceWrapper<?> resource) {
        // contains() uses equals(), which neither ResourceWrapper nor LocationResourceWrapper
        // overrides. So the same wrapper instance is added only once, but two wrappers around one
        // resource are both kept.
        if (!resources.contains(resource)) {
            resources.add(resource);
        }
    }

    /**
     * Removes resource from the list without releasing it.
     *
     * @param resource
     *            {@link ResourceWrapper} to be removed from resources list.
     */
    public synchronized void removeResource(ResourceWrapper<?> resource) {
        // Null is ignored. This is also the case when removeResource(Object) finds no match.
        if (resource != null) {
            this.resources.remove(resource);
        }
    }

    /**
     * Removes the first wrapper that wraps the given resource, without releasing it.
     *
     * @param resourceReference
     *            resource reference to resource to be removed.
     */
    public synchronized void removeResource(Object resourceReference) {
        ResourceWrapper<?> resourceWrapper = null;

        // Only the first matching wrapper is removed. Other wrappers around the same resource stay
        // listed.
        for (ResourceWrapper<?> res : resources) {
            if (res.isWrapping(resourceReference)) {
                resourceWrapper = res;
                break;
            }
        }

        removeResource(resourceWrapper);
    }

    /**
     * Release occupied TaskKit resources and removes from resources list.
     */
    public synchronized void releaseResources() {
        if (Log.verboseEnabled) {
            StringBuilder logMsg = new StringBuilder("Releasing ASR session resources (")
                .append(resources.size()).append(")");
        }
        // Each wrapper leaves the list only after its release returns. If release throws, that
        // wrapper and the ones after it remain.
        final Iterator<ResourceWrapper<?>> i = resources.iterator();
        while (i.hasNext()) {
            final ResourceWrapper<?> resourceWrapper = i.next();
            resourceWrapper.release();
            i.remove();
        }
    }
}
