/*
 * Ties the traffic-info listener object to the provider's lifetime: the object is subscribed with
 * the registry on construction and unsubscribed in unregister.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.Logger2;

import com.obsatro.reflectioncontext.interaction.listeners.AllTrafficInfoListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Provider_SubscribeAllTrafficInfo extends BaseProvider<AllTrafficInfoListener> {

	private Provider_SubscribeAllTrafficInfo$TrafficInfoMale trafficInfoMale;

	@Override
	protected void unregister() {
		Logger2.verbose("unregister");
		reflectionListenerRegistry.unsubscribe(trafficInfoMale);
	}

	protected Provider_SubscribeAllTrafficInfo(ReflectionListenerRegistry reflectionListenerRegistry,
			AllTrafficInfoListener listener) {
		super(reflectionListenerRegistry, listener);
		trafficInfoMale = new Provider_SubscribeAllTrafficInfo$TrafficInfoMale();
		// The back-reference is set before subscribing, because activation reads the provider's
		// registry and later callbacks report through the provider.
		trafficInfoMale.provider = this;
		reflectionListenerRegistry.subscribe(trafficInfoMale);
	}

}
