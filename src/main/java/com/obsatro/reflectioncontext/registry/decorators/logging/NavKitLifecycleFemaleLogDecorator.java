/*
 * Wraps an iNavKitLifecycleFemale implementation and logs each lifecycle request (Activate,
 * GetState, StandBy) with its request id before forwarding the call unchanged to the wrapped
 * object. Logging always comes before the delegate call.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleFemale;

/**
 * Log decorator for iNavKitLifecycleFemale reflection interface.
 */
public class NavKitLifecycleFemaleLogDecorator extends BaseLogDecoratorReflectionHandler
		implements iNavKitLifecycleFemale {
	private final iNavKitLifecycleFemale delegate;

	/**
	 * Constructor.
	 *
	 * @param aReflection    Reflection framework
	 * @param aContextName   Name of reflection context
	 * @param aWrappedObject Wrapped object to delegate to
	 */
	public NavKitLifecycleFemaleLogDecorator(ReflectionFramework aReflection, String aContextName,
			iNavKitLifecycleFemale aWrappedObject) {
		// TO_NAVKIT with the interface name "iNavKitLifecycle", which
		// NavKitLifecycleMaleLogDecorator shares with FROM_NAVKIT. The wrapped object must also be
		// a ReflectionHandler, or the cast fails with a ClassCastException.
		super(aReflection, (ReflectionHandler) aWrappedObject, Direction.TO_NAVKIT, "iNavKitLifecycle",
				aContextName);
		delegate = aWrappedObject;
	}

	@Override
	public void Activate(long aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		log("Activate(" +
				"aRequestId=", aRequestId, ")");
		delegate.Activate(aRequestId);
	}

	@Override
	public void GetState(long aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		log("GetState(" +
				"aRequestId=", aRequestId, ")");
		delegate.GetState(aRequestId);
	}

	@Override
	public void StandBy(long aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		log("StandBy(" +
				"aRequestId=", aRequestId, ")");
		delegate.StandBy(aRequestId);
	}
}
