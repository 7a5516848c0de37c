package com.obsatro.navui.util.theme.resolver;

import java.net.URI;

/**
 * This interface provides a method for resolving resource attributes from various sources. The
 * method {@link AttributeResolver#resolve(int)} will resolve an Android resource attribute and the
 * method {@link AttributeResolver#resolve(URI)} will resolve an interface identifier. The interface
 * methods are named in this way to support resolution of common resources types.
 * 
 */
public interface AttributeResolver {
    /**
     * Simply passes in an attribute and fetch the corresponding resource, most commonly used with
     * Resources from R class.
     * 
     * @param resourceId
     *            The resource to resolve.
     * @return The resource as an {@link Integer}.
     */
    int resolve(final int resourceId);

    /**
     * Resolve an interface id URI to an Android resource attribute.
     * 
     * @param id
     *            The URI to resolve.
     * @return The URI as an {@link Integer}.
     */
    int resolve(final URI id);

}
