/*
 * Provider for live-service authentication events, whose callbacks arrive through the inner
 * ServicesAuthenticationMale listener; unregister logs and then removes that listener from the
 * registry.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.Logger2;

import com.obsatro.reflectioncontext.interaction.listeners.LiveServiceAuthenticationListener;

public class Provider_SubscribeLiveServiceAuthentication extends  BaseProvider<LiveServiceAuthenticationListener> {

	private Provider_SubscribeLiveServiceAuthentication$ServicesAuthenticationMale authenticationListener;

	protected Provider_SubscribeLiveServiceAuthentication() {
		super(null, null);
	}

	@Override
	protected void unregister() {
		Logger2.verbose("unregister");
		reflectionListenerRegistry.unsubscribe(authenticationListener);
	}
}
