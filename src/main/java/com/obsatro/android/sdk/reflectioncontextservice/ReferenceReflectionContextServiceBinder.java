package com.obsatro.android.sdk.reflectioncontextservice;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;

/**
 * Binder interface that gives access to a ReferenceReflectionContext.
 */
public interface ReferenceReflectionContextServiceBinder {
    /**
     * Access the underlying ReferenceReflectionContext.
     * @return The service's ReferenceReflectionContext, or null if it has not been created.
     */
    ReferenceReflectionContext getReferenceReflectionContext();
}
