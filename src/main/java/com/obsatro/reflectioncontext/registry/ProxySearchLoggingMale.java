/*
 * Passes search-logging results from the framework to one iSearchLoggingMale listener, chosen by
 * the context id carried in the call. Nothing is cached, so there is no replay when listeners are
 * added and releasePeer has nothing to reset.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingFemale;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingFemaleProxy;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

public class ProxySearchLoggingMale extends AbstractProxyReflectionHandler<iSearchLoggingFemale> implements iSearchLoggingMale {
	private static final String logTag = ProxySearchLoggingMale.class.getSimpleName();

	protected ProxySearchLoggingMale(ReflectionFramework framework,
	                                 DecoratorFactory decoratorFactory) {
		super(framework, decoratorFactory, logTag);
	}

	@Override
	protected final boolean isAcceptedListener(ReflectionListener candidateListener) {
		// Only iSearchLoggingMale instances pass, which is the type Result casts its lookup to.
		return candidateListener instanceof iSearchLoggingMale;
	}

	@Override
	protected final void registerWithFramework(ReflectionFramework framework,
	                                  ReflectionHandler handler) {
		framework.registerInterface(146,
				0, iSearchLoggingFemaleProxy.class, handler);
	}

	@Override
	protected final void releasePeer() {
		// We are not storing any mutations
	}

	@Override
	public void Result(int contextId, short argument)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// contextId is used directly as the listener id. When no listener has that id, the result
		// is dropped without logging or error.
		iSearchLoggingMale searchLoggingMale = (iSearchLoggingMale) getListenerById(contextId);
		if (searchLoggingMale != null)
			searchLoggingMale.Result(contextId, argument);
	}

}
