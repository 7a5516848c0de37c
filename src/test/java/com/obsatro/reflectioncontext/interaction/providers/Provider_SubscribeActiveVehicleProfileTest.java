package com.obsatro.reflectioncontext.interaction.providers;

import static org.junit.Assert.assertEquals;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ActiveVehicleProfileListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class Provider_SubscribeActiveVehicleProfileTest {

    @Test
    public void unsubscribeRemovesTheSubscribedMale() {
        final List<Object> subscribed = new ArrayList<Object>();
        final List<Object> unsubscribed = new ArrayList<Object>();
        ReflectionListenerRegistry registry = (ReflectionListenerRegistry) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ReflectionListenerRegistry.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("subscribe")) {
                        subscribed.add(args[0]);
                    } else if (method.getName().equals("unsubscribe")) {
                        unsubscribed.add(args[0]);
                    }
                    return null;
                });
        Provider_SubscribeActiveVehicleProfile provider = new Provider_SubscribeActiveVehicleProfile(registry,
                new ActiveVehicleProfileListener() {
                    @Override
                    public Subscription onActiveVehicleProfile() {
                        return Subscription.SUBSCRIBE;
                    }

                    @Override
                    public void onFail(String reason) {
                    }
                });

        provider.unsubscribe();

        assertEquals(1, subscribed.size());
        assertEquals(subscribed, unsubscribed);
    }
}
