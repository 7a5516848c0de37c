/*
 * Feeds Provider_SubscribeConstructedRoutes two route reports through its route male. A route
 * handle reported twice must yield one entry in the list passed to the listener, and the test
 * keeps the listener's last list in a field.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import static org.junit.Assert.assertEquals;

import com.obsatro.reflectioncontext.interaction.datacontainers.ConstructedRouteData;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ConstructedRoutesListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;

public class Provider_SubscribeConstructedRoutesTest {

    private List<ConstructedRouteData> lastList;

    @Test
    public void aRouteReportedTwiceIsKeptOnce() {
        // Every registry call returns null and does nothing, so the provider is built with no
        // engine behind it.
        ReflectionListenerRegistry registry = (ReflectionListenerRegistry) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ReflectionListenerRegistry.class},
                (proxy, method, args) -> null);
        Provider_SubscribeConstructedRoutes provider = new Provider_SubscribeConstructedRoutes(registry,
                new ConstructedRoutesListener() {
                    @Override
                    public Subscription onConstructedRouteListChanged(List<ConstructedRouteData> list) {
                        lastList = list;
                        return Subscription.SUBSCRIBE;
                    }

                    @Override
                    public void onFail(String reason) {
                    }
                });
        Provider_SubscribeConstructedRoutes$RouteConstructorMale male =
                new Provider_SubscribeConstructedRoutes$RouteConstructorMale(provider);
        // Above the int maximum of 2147483647, so the handle survives only as a long.
        long routeHandle = 5_000_000_000L;

        male.Route(7L, 1, routeHandle, (short) 1);
        // The same handle again with a different second argument; the listener must still see a
        // single route entry.
        male.Route(7L, 2, routeHandle, (short) 1);

        assertEquals(1, lastList.get(0).getRouteDataList().size());
    }
}
