/*
 * Wraps an iNavKitLifecycleMale implementation and logs each heartbeat and state report before
 * passing it unchanged to the wrapped object. State shorts are turned into text by
 * NavKitLifecycleStateConversion before logging, and the raw short is what gets forwarded.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.NavKitLifecycleStateConversion;

/**
 * Log decorator for iNavKitLifecycleMale reflection interface.
 */
public class NavKitLifecycleMaleLogDecorator extends BaseLogDecoratorReflectionHandler
		implements iNavKitLifecycleMale {
	private final iNavKitLifecycleMale delegate;

	/**
	 * Constructor.
	 *
	 * @param aReflection    Reflection framework
	 * @param aContextName   Name of reflection context
	 * @param aWrappedObject Wrapped object to delegate to
	 */
	public NavKitLifecycleMaleLogDecorator(ReflectionFramework aReflection, String aContextName,
			iNavKitLifecycleMale aWrappedObject) {
		super(aReflection, (ReflectionHandler) aWrappedObject, Direction.FROM_NAVKIT, "iNavKitLifecycle",
				aContextName);
		delegate = aWrappedObject;
	}

	@Override
	public void Heartbeat(short aState) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Only the logged text is converted. The delegate receives the original aState value, so
		// how lifecycleStateToString renders an unexpected state has no effect on what is
		// forwarded.
		log("Heartbeat(" +
				"aState=", NavKitLifecycleStateConversion.lifecycleStateToString(aState), ")");
		delegate.Heartbeat(aState);
	}

	@Override
	public void Report(long aRequestId, short aState) throws ReflectionChannelFailureException,
	ReflectionMarshalFailureException {
		log("Report(" +
				"aRequestId=", aRequestId, ", " +
				"aState=", NavKitLifecycleStateConversion.lifecycleStateToString(aState), ")");
		delegate.Report(aRequestId, aState);
	}
}
