/*
 * Relays authentication callbacks from the reflection framework to listeners implementing
 * iServicesAuthenticationMale, and keeps the last credentials and state so that late listeners can
 * catch up. registerWithFramework ties the handler to interface 119. The Credentials and State
 * callbacks store their values and then pass them to every listener. onListenerAdded replays
 * whatever is stored to each new listener, and releasePeer resets the stored values to their empty
 * markers.
 */
package com.obsatro.reflectioncontext.registry;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationFemale;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationFemaleProxy;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

public class ProxyServicesAuthenticationMale 
	extends AbstractProxyReflectionHandler<iServicesAuthenticationFemale>
	implements iServicesAuthenticationMale {

	
	private final static String logTag = ProxyServicesAuthenticationMale.class.getSimpleName();
	
	
	//peer data
	private String credentials = null;
	/**
	 * A value of -1 marks that no State has arrived yet; onListenerAdded checks only stateFirst,
	 * so all three fields are written and cleared together.
	 */
	private short stateFirst = -1;
	private short stateSecond = -1;
	private int stateThird = -1;
	
	protected ProxyServicesAuthenticationMale(ReflectionFramework framework, DecoratorFactory decoratorFactory) {
		super(framework, decoratorFactory, logTag);
	}

	
	
	@Override
	public void Credentials(String credentials) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// The value is stored before the loop so that a listener added later still receives it; if
		// a listener throws, the loop ends and the exception reaches the caller, but the value
		// stays stored.
		this.credentials = credentials;
		for (ReflectionListener listener : getAllListeners2()) {
			((iServicesAuthenticationMale)listener).Credentials(credentials);
		}

	}

	@Override
	public void State(short first, short second, int third) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Stored before notifying, for the same replay reason as Credentials.
		stateFirst = first;
		stateSecond = second;
		stateThird = third;
		for (ReflectionListener listener : getAllListeners2()) {
			((iServicesAuthenticationMale)listener).State(first, second, third);
		}		
	}

	
	
	@Override
	protected final boolean isAcceptedListener(ReflectionListener listener) {
		return listener instanceof iServicesAuthenticationMale;
	}

	@Override
	protected final void registerWithFramework(ReflectionFramework framework,ReflectionHandler handler) {
		framework.registerInterface(119, 0, iServicesAuthenticationFemaleProxy.class , handler);
	}

	@Override
	protected final void onListenerAdded(ReflectionListener listener) {
		
		// Only stateFirst is tested, so a State whose first value was -1 is treated as no state
		// and is not replayed; state is replayed before credentials.
		if (stateFirst != -1) {
			// Each replay catches and logs its own failures, so a failed State replay still lets
			// Credentials be sent, and no exception reaches the code that added the listener.
			try {
				((iServicesAuthenticationMale)listener).State(stateFirst, stateSecond, stateThird);
			} catch (ReflectionBadParameterException e) {
				Logger2.error(e, "ReflectionBadParameterException: ");
			} catch (ReflectionMarshalFailureException e) {
				Logger2.error(e, "ReflectionMarshalFailureException: ");
			} catch (ReflectionChannelFailureException e) {
				Logger2.error(e, "ReflectionChannelFailureException: ");
			}
		}
		
		if (credentials != null) {
			try {
				((iServicesAuthenticationMale)listener).Credentials(credentials);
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
		// Returning the fields to their empty markers means listeners added after this get nothing
		// replayed until new callbacks arrive.
		credentials = null;
		stateFirst =-1;
		stateSecond = -1;
		stateThird = -1;
	}

}
