package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflectioncontext.ReferenceReflectionContextSettings;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import org.junit.Test;

/**
 * The proxy's handling of iLocationInfo replies whose listener is gone.
 */
public class ProxyLocationInfoMaleTest {

    @Test
    public void addLocationResultWithoutHandleForAGoneListenerIsDropped() throws Exception {
        ProxyLocationInfoMale proxy = new ProxyLocationInfoMale(null,
                new DecoratorFactory(new ReferenceReflectionContextSettings()));
        // A bound peer; a reply that carries no location handle has nothing to release on it.
        proxy.__bindPeer(new ReflectionHandler(null) {
            @Override
            public void __bindPeer(ReflectionHandler peer) {
            }
        });

        // A failed AddLocation (no handle) answered after its listener was removed.
        proxy.AddLocationResult(7L, (short) 1, null);
    }
}
