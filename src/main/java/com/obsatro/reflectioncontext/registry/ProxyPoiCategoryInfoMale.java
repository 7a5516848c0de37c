/*
 * Relays POI-category replies from the peer. ChangedNotification carries no target, so it is sent
 * to every registered listener. Result and SubscriptionResult go only to the listener whose id
 * matches and are dropped when none does; the nested categories array is passed on unchanged. The
 * class keeps no state, so releasePeer does nothing. The proxy is registered under the interface
 * number 173.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemale;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemaleProxy;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

public class ProxyPoiCategoryInfoMale extends AbstractProxyReflectionHandler<iPoiCategoryInfoFemale> implements iPoiCategoryInfoMale {
	
	private static final String logTag = ProxyPoiCategoryInfoMale.class.getSimpleName();	

	protected ProxyPoiCategoryInfoMale(ReflectionFramework framework, DecoratorFactory decoratorFactory) {
		super(framework, decoratorFactory, logTag);		
	}

	@Override
	public void ChangedNotification() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// A change notice goes to all listeners, who are expected to request fresh categories
		// themselves.
		for (final ReflectionListener male : super.getAllListeners2()) {			
			iPoiCategoryInfoMale poiCategoryInfoMale = (iPoiCategoryInfoMale) male;			
			poiCategoryInfoMale.ChangedNotification();
		}		
	}

	@Override
	public void Result(int listener, short result, iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[][] categories)
			throws ReflectionBadParameterException, ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		
		// Each inner array presumably holds the attributes of one category, and the whole
		// structure reaches the listener untouched, null included.
		final iPoiCategoryInfoMale listenerP = (iPoiCategoryInfoMale) super.getListenerById(listener);
        if(listenerP != null) {
        	listenerP.Result(listener, result, categories);
        }	
		
	}

	@Override
	public void SubscriptionResult(int listener, short result) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		
		final iPoiCategoryInfoMale listenerP = (iPoiCategoryInfoMale) super.getListenerById(listener);
        if(listenerP != null) {
        	listenerP.SubscriptionResult(listener, result);
        }
		
	}

	@Override
	protected final void releasePeer() {
		/* Nop. */
		
	}

	@Override
	protected final boolean isAcceptedListener(ReflectionListener listener) {
		return listener instanceof iPoiCategoryInfoMale;
	}

	@Override
	protected final void registerWithFramework(ReflectionFramework framework, ReflectionHandler proxy) {
		// Binds this proxy as the handler paired with iPoiCategoryInfoFemaleProxy, with 0 as the
		// second argument.
		framework.registerInterface(173
				, 0
				, iPoiCategoryInfoFemaleProxy.class, proxy);
		
	}

}
