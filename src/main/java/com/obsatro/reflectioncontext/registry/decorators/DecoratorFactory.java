package com.obsatro.reflectioncontext.registry.decorators;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflectioncontext.ReferenceReflectionContextSettings;
import com.obsatro.reflectioncontext.registry.decorators.locationhandles.Factory_DecoratorLocationHandle;
import com.obsatro.reflectioncontext.registry.decorators.logging.Factory_DecoratorLogging;

import java.util.ArrayList;
import java.util.List;

/**
 * Reflection handler decorator factory.
 */
public class DecoratorFactory {

    /**
     * ReflectionContext settings on which decoration depends.
     */
    private final ReferenceReflectionContextSettings settings;

    /**
     * Tracks open location handles for trace logging.
     */
    private final List<Long> openLocationHandles = new ArrayList<>();

    /**
     * Constructor.
     * 
     * @param settings ReflectionContext settings on which decoration depends
     */
    public DecoratorFactory(ReferenceReflectionContextSettings settings) {
        // Every other method reads settings, so a null value is rejected here rather than failing
        // later.
        if (settings == null) {
            throw new IllegalArgumentException("ReferenceReflectionContextSettings can not be null");
        }

        this.settings = settings;
    }

    /**
     * Create a decorator for given instance of a reflection handler.
     * 
     * @param delegate Reflection handler instance for which a decorator must be created
     * @param loggingTag Tag that will be used in log statements
     * @return decorator for given delegate.
     */
    public final ReflectionHandler createDecorator(ReflectionHandler delegate, String loggingTag) {
        // Without a framework and with faultTag false.
        return createDecorator(null, delegate, loggingTag, false);
    }

    /**
     * Wraps the delegate in zero, one or two decorators. A null delegate returns null, and with
     * both settings off the delegate is returned as is. Logging is applied first, so the
     * location-handle decorator ends up outermost and sees each call before the logging one.
     */
    public final ReflectionHandler createDecorator(ReflectionFramework reflectionFramework,
            ReflectionHandler delegate, String loggingTag, boolean faultTag) {
        ReflectionHandler decorator = null;

        if (delegate != null) {
            decorator = delegate;
            if (settings.isLogEnabled()) { // decoration for detailed logging purpose enabled?
                decorator = Factory_DecoratorLogging.decorate(reflectionFramework, decorator,
                        loggingTag, faultTag);
            }

            if (settings.isTraceEnabled()) { // decoration for tracking locationHandle release
                // The same openLocationHandles list is passed to every location-handle decorator
                // this factory creates.
                decorator = Factory_DecoratorLocationHandle.decorate(reflectionFramework,
                        decorator, openLocationHandles);
            }
        }
        return decorator;
    }

    /**
     * Clear open location handles used for tracking leaked location handles for trace logging.
     */
    public final void clearLocationHandles() {
        // Only forgets the tracked values; no handle is released by this.
        openLocationHandles.clear();
    }

    /**
     * Report location handles that are not released and hence result in leakage.
     */
    public final void reportLeakedLocationHandles() {
        // Reports only while tracing is enabled. The list is filled only through decorators
        // created while it was enabled.
        if (!settings.isTraceEnabled()) {
            return;
        }

        // The first warning lists the handle values and the second gives their count.
        if (openLocationHandles.size() > 0) {
            Logger2.warning("The following location handles are still open: %s",
                    openLocationHandles.toString());

            Logger2.warning(
                    "During onDestroy there were still %d locationHandles open, this could indicate leakage of location handles. The location handles will automatically be released by destroying the connection to NavKit.",
                    openLocationHandles.size());
        } else {
            Logger2.verbose("No location handles were open at onDestroy");
        }
    }

    /**
     * Check whether logging of reflection calls is enabled. Logging of reflection calls is enabled
     * via {@link ReferenceReflectionContextSettings#isLogEnabled()}.
     *
     * @return {@code true} when logging of reflection calls is enabled
     */
    public final boolean isLoggingEnabled() {
        return settings.isLogEnabled();
    }
}
