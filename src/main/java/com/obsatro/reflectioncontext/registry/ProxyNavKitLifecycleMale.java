/*
 * Relays lifecycle calls from the peer. Heartbeat has no target, so it goes to every registered
 * listener. Report is delivered only to the listener whose id matches and is dropped when none
 * does. The class keeps no state of its own, so releasePeer has nothing to undo, and
 * registerWithFramework binds it under the interface number 144.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleFemale;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleFemaleProxy;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

public class ProxyNavKitLifecycleMale extends AbstractProxyReflectionHandler<iNavKitLifecycleFemale> implements
		iNavKitLifecycleMale {
	
	private static final String logTag = ProxyNavKitLifecycleMale.class.getSimpleName();

	protected ProxyNavKitLifecycleMale(ReflectionFramework framework, DecoratorFactory decoratorFactory) {
		super(framework, decoratorFactory, logTag);
	}

	@Override
	public void Heartbeat(short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Every listener receives the heartbeat status, and an exception from one listener stops
		// delivery to the rest.
		for (final ReflectionListener male : super.getAllListeners2()) {			
			iNavKitLifecycleMale lifecycleMale = (iNavKitLifecycleMale) male;
			lifecycleMale.Heartbeat(status);
		}
	}

	@Override
	public void Report(long listenerId, short status) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// The id is a long, unlike the int ids of the sync and map proxies, and it is passed
		// through unchanged.
		final iNavKitLifecycleMale listener = (iNavKitLifecycleMale) super.getListenerById(listenerId);
		if (listener != null) {			
			listener.Report(listenerId, status);
		}
	}

	@Override
	protected final boolean isAcceptedListener(ReflectionListener listener) {
		return listener instanceof iNavKitLifecycleMale;
	}

	@Override
	protected final void registerWithFramework(ReflectionFramework framework, ReflectionHandler proxy) {

		framework.registerInterface(144
				, 0
				, iNavKitLifecycleFemaleProxy.class
				, proxy);
	}

	@Override
	protected final void releasePeer() {
		/* nop */		
	}	
}
