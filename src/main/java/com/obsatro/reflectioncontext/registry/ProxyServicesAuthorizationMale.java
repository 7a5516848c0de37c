/*
 * Relays authorization callbacks from the reflection framework, registered under interface 121, to
 * listeners implementing iServicesAuthorizationMale. State and SubscriptionInfo go to every
 * listener, while AssociationSubscriptionInfo goes only to the listener that getListenerById
 * returns for the association id. Only the last state is kept: onListenerAdded replays it to each
 * new listener, and releasePeer resets it to -1. Subscription lists are passed through without
 * being stored, so a listener added later never receives earlier ones.
 */
package com.obsatro.reflectioncontext.registry;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationFemale;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationFemaleProxy;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorization;

public class ProxyServicesAuthorizationMale 
	extends AbstractProxyReflectionHandler<iServicesAuthorizationFemale>
	implements iServicesAuthorizationMale {

	
	private final static String logTag = ProxyServicesAuthorizationMale.class.getSimpleName();
	
	
	//peer data
	private short stateFirst = -1;
	/**
	 * A stateFirst of -1 means no state has arrived yet; the three fields are set and cleared
	 * together.
	 */
	private short stateSecond = -1;
	private int stateThird = -1;
	
	protected ProxyServicesAuthorizationMale(ReflectionFramework framework, DecoratorFactory decoratorFactory) {
		super(framework, decoratorFactory, logTag);
	}

	
	@Override
	public void AssociationSubscriptionInfo(
			int associationId,
			short action,
			iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] subscriptionInfo) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// The association id is also the listener lookup key; for example, associationId 7 reaches
		// only the listener found for 7, and the call does nothing if none is found.
		iServicesAuthorizationMale listener = (iServicesAuthorizationMale)getListenerById(associationId);
		if (listener != null) {
			listener.AssociationSubscriptionInfo(associationId, action, subscriptionInfo);
		}
	}


	@Override
	public void State(short first, short second, int third) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Stored before the loop, so the value survives a listener that throws partway through.
		stateFirst = first;
		stateSecond = second;
		stateThird = third;
		for (ReflectionListener listener : getAllListeners2()) {
			((iServicesAuthorizationMale)listener).State(first, second, third);
		}		
	}


	@Override
	public void SubscriptionInfo(
			iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] subscriptionInfo) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Unlike State, this is not stored, so only the listeners present now receive this list.
		for (ReflectionListener listener : getAllListeners2()) {
			((iServicesAuthorizationMale)listener).SubscriptionInfo(subscriptionInfo);
		}
		
	}

	
	@Override
	protected final boolean isAcceptedListener(ReflectionListener listener) {
		return listener instanceof iServicesAuthorizationMale;
	}

	@Override
	protected final void registerWithFramework(ReflectionFramework framework,ReflectionHandler handler) {
		framework.registerInterface(121, 0, iServicesAuthorizationFemaleProxy.class , handler);
	}

	@Override
	protected final void onListenerAdded(ReflectionListener listener) {
			
			// A state whose first value is -1 cannot be told apart from no state, so it is
			// skipped.
			if (stateFirst != -1) {
				// Failures are logged rather than thrown, which keeps them out of the code that
				// adds listeners.
				try {
					((iServicesAuthorizationMale)listener).State(stateFirst, stateSecond, stateThird);
				} catch (ReflectionBadParameterException e) {
					Logger2.error(e, "ReflectionBadParameterException: ");
				} catch (ReflectionMarshalFailureException e) {
					Logger2.error(e, "ReflectionMarshalFailureException: ");
				} catch (ReflectionChannelFailureException e) {
					Logger2.error(e, "ReflectionChannelFailureException: ");
				}
			}
			
	}

	@Override
	protected final void releasePeer() {
		// Resetting to the empty marker means nothing from before this call is replayed to
		// listeners added afterwards.
		stateFirst =-1;
		stateSecond = -1;
		stateThird = -1;
	}

}
