/*
 * Relays position-simulation callbacks from the framework to every listener and caches the latest
 * status and relative speed, so a listener added later is brought up to date. Status and
 * RelativeSpeed store the incoming value first and then fan it out. The listener that
 * getListenerById returns for the call's interface id receives that id, and all others receive 0.
 * onListenerAdded replays the cached values, and releasePeer resets them to -1, which marks that
 * nothing has been received yet.
 */
package com.obsatro.reflectioncontext.registry;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemale;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemaleProxy;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.List;

public class ProxyPositionSimulationMale
		extends AbstractProxyReflectionHandler<iPositionSimulationFemale> implements iPositionSimulationMale {


	private static final String logTag = ProxyPositionSimulationMale.class.getSimpleName();
	/**
	 * -1 means no value has arrived since construction or the last releasePeer, so a value of -1
	 * received from the framework is also not replayed.
	 */
	private int relativeSpeed = -1;
	private short status = -1;

	ProxyPositionSimulationMale(ReflectionFramework framework, DecoratorFactory decoratorFactory) {
		super(framework, decoratorFactory, logTag);
	}

	@Override
	protected final boolean isAcceptedListener(ReflectionListener candidateListener) {
		// Only iPositionSimulationMale instances pass, which is the type every forwarding method
		// below casts listeners to.
		return candidateListener instanceof iPositionSimulationMale;
	}

	@Override
	protected final void registerWithFramework(ReflectionFramework framework,
	                                  ReflectionHandler handler) {
		framework.registerInterface(131,
				0, iPositionSimulationFemaleProxy.class,
				handler);
	}

	@Override
	protected final void onListenerAdded(final ReflectionListener listener) {
		// Replay goes through the two-argument Status with 0 as the first argument. Each replay
		// has its own try, so a failure in the status call is logged and the speed replay still
		// runs.
		if (status != -1) {
			try {
				((iPositionSimulationMale) listener).Status((short) 0, status);
			} catch (ReflectionBadParameterException e) {
				Logger2.error(e, "ReflectionBadParameterException: ");
			} catch (ReflectionMarshalFailureException e) {
				Logger2.error(e, "ReflectionMarshalFailureException: ");
			} catch (ReflectionChannelFailureException e) {
				Logger2.error(e, "ReflectionChannelFailureException: ");
			}
		}
		if (relativeSpeed != -1) {
			try {
				((iPositionSimulationMale) listener).RelativeSpeed((short) 0, relativeSpeed);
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
		// Resetting to -1 keeps values from the released peer from being replayed to listeners
		// added afterwards.
		relativeSpeed = -1;
		status = -1;
	}

	@Override
	public void Status(short interfaceId, long number, short status)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		this.status = status;
		ReflectionListener reflectionListener = getListenerById(interfaceId);
		List<ReflectionListener> listeners = getAllListeners2();
		for (ReflectionListener listener : listeners) {
			// Example: if the call carries interface id 5 and that id resolves to listener A, A
			// gets Status(5, number, status) and every other listener gets Status(0, number,
			// status). An exception thrown by one listener leaves the rest of the loop unvisited.
			if (listener == reflectionListener) {
				((iPositionSimulationMale) listener).Status(interfaceId, number, status);
			} else {
				((iPositionSimulationMale) listener).Status((short) 0, number, status);
			}
		}
	}

	@Override
	public void RelativeSpeed(short interfaceId, int relativeSpeed)
			throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		this.relativeSpeed = relativeSpeed;
		ReflectionListener reflectionListener = getListenerById(interfaceId);
		List<ReflectionListener> listeners = getAllListeners2();
		for (ReflectionListener listener : listeners) {
			if (listener == reflectionListener) {
				((iPositionSimulationMale) listener).RelativeSpeed(interfaceId, relativeSpeed);
			} else {
				((iPositionSimulationMale) listener).RelativeSpeed((short) 0, relativeSpeed);
			}
		}
	}

	@Override
	public void Status(short number, short status) {

	}

}
