package com.obsatro.navui.sigtaskkit.reflection;

import com.obsatro.reflection2.ReflectionChannel;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;

/**
 * The task kit's view of the reflection framework.
 */
public interface ReflectionFrameworkInterface {

    /**
     * @return The framework itself.
     */
    ReflectionFramework getWrappedReflectionFramework();

    boolean registerInterface(int interfaceId, int interfaceSide, Class<?> proxyClass, ReflectionHandler handler);

    boolean unregisterInterface(int interfaceId, int interfaceSide);

    boolean bindChannel(ReflectionChannel channel);

    /**
     * Terminates the framework; it does not dispatch messages any more.
     */
    void terminate();

    boolean isTerminated();
}
