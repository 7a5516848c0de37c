/*
 * Fans out property callbacks from the framework to every listener, passing the arguments through
 * unchanged. It caches nothing, so no replay happens when a listener is added and releasePeer has
 * nothing to reset. Each method loops over getAllListeners2 and casts each entry to iPropertyMale.
 * An exception from one listener propagates to the caller and skips the listeners after it.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iProperty.iProperty;
import com.obsatro.reflection2.iProperty.iProperty$TiPropertyKeyValuePair;
import com.obsatro.reflection2.iProperty.iPropertyFemale;
import com.obsatro.reflection2.iProperty.iPropertyFemaleProxy;
import com.obsatro.reflection2.iProperty.iPropertyMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.List;

public class ProxyPropertyMale extends AbstractProxyReflectionHandler<iPropertyFemale> implements iPropertyMale {

	private static final String logTag = ProxyPropertyMale.class.getSimpleName();

	ProxyPropertyMale(ReflectionFramework framework, DecoratorFactory decoratorFactory) {
		super(framework, decoratorFactory, logTag);
	}

	@Override
	protected final boolean isAcceptedListener(ReflectionListener candidateListener) {
		// Only listeners that implement iProperty pass this check.
		return candidateListener instanceof iProperty;
	}

	@Override
	protected final void registerWithFramework(ReflectionFramework framework,
	                                  ReflectionHandler handler) {
		// Registration ties the handler to the Female proxy class and involves no listener state.
		framework.registerInterface(148,
				0, iPropertyFemaleProxy.class, handler);
	}

	@Override
	protected final void releasePeer() {
		// We are not storing mutations
	}

	@Override
	public void Properties(short interfaceId,
	                       iProperty$TiPropertyKeyValuePair[] propertyKeyValuePairs)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {

		List<ReflectionListener> listeners = getAllListeners2();
		// The interface id is passed as received to every listener. Unlike the stateful proxies,
		// it does not substitute 0 for listeners that did not originate the call.
		for (ReflectionListener listener : listeners) {
			((iPropertyMale) listener).Properties(interfaceId, propertyKeyValuePairs);
		}
	}

	@Override
	public void Components(short[] interfaceId)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {

		List<ReflectionListener> listeners = getAllListeners2();
		for (ReflectionListener listener : listeners) {
			((iPropertyMale) listener).Components(interfaceId);
		}
	}

	@Override
	public void Property(short interfaceId,
	                     iProperty$TiPropertyKeyValuePair property)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {

		List<ReflectionListener> listeners = getAllListeners2();
		for (ReflectionListener listener : listeners) {
			((iPropertyMale) listener).Property(interfaceId, property);
		}
	}
}
