package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflectioncontext.registry.decorators.BaseDecorator;

import java.util.List;

/**
 * Base class for decorators that track location handles. This base class keeps track of
 * the location handles, so that open ones can be reported.
 * 
 * @param <T> Reflection handler type that is decorated by this decorator
 */
public abstract class BaseDecoratorLocationHandle<T> extends BaseDecorator {

    /**
     * List of location handles that are not closed yet.
     */
    protected final List<Long> locationHandles;
    /**
     * Object that this decorator decorates.
     */
    protected final T target;

    /**
     * Base constructor
     *
     * @param framework ReflectionFramework to use
     * @param target Instance of reflection handler
     * @param locationHandles Tracked location handles
     */
    @SuppressWarnings("unchecked")
    public BaseDecoratorLocationHandle(final ReflectionFramework framework, final T target,
            final List<Long> locationHandles) {
        // The target must implement ReflectionHandler, or this cast throws ClassCastException; a
        // null target passes the cast.
        super(framework, (ReflectionHandler) target);
        // The list is kept by reference, not copied, so every add and remove is visible to its
        // owner.
        this.locationHandles = locationHandles;
        this.target = target;
    }

    /**
     * Add locationHandle to the list of open handles.
     * 
     * @param locationHandle location handle that is open
     */
    protected final void trackHandle(final Long locationHandle) {
        // A null handle is ignored.
        if (locationHandle != null) {
            locationHandles.add(locationHandle);
        }
    }

    /**
     * Add locationHandle to the list of open handles.
     * 
     * @param locationHandle location handle that is open
     */
    protected final void trackHandle(long locationHandle) {
        // A handle delivered twice is added twice, and each release removes only one occurrence.
        locationHandles.add(locationHandle);
    }

    /**
     * Add locationHandles to the list of open handles.
     * 
     * @param locationHandles location handles that are open
     */
    protected final void trackHandles(final long[] locationHandles) {
        // A null array is ignored.
        if (locationHandles != null) {
            for (long locationHandle : locationHandles) {
                this.locationHandles.add(locationHandle);
            }
        }
    }

    /**
     * Remove released handles from the list of open handles.
     * 
     * @param locationHandles locationHandles to release and untrack
     */
    protected final void untrackHandles(final long[] locationHandles) {
        if (locationHandles != null) {
            for (long handle : locationHandles) {
                // The handle is boxed to Long, so this calls remove(Object). It drops the first
                // equal value, not the element at that index. A handle that is not in the list is
                // ignored.
                this.locationHandles.remove(handle);
            }
        }
    }
}
