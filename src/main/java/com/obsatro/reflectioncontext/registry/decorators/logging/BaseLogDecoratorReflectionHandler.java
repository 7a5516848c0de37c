/*
 * Base class for logging decorators. It builds a fixed prefix from the direction arrow and
 * interface name, then log joins its arguments onto that prefix and writes one debug line. For
 * calls going to NavKit it also writes a verbose line naming the caller. It logs the three
 * lifecycle hooks before delegating to BaseDecorator.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflectioncontext.registry.decorators.BaseDecorator;

public abstract class BaseLogDecoratorReflectionHandler extends BaseDecorator {
	protected final String caller;
	protected final String interfaceName;
	protected final BaseLogDecoratorReflectionHandler.Direction direction;
	/**
	 * Computed once in the constructor, for example "--> iDrivingContextInfo.".
	 */
	protected final String prefix;

	public BaseLogDecoratorReflectionHandler(final ReflectionFramework framework, final ReflectionHandler decorated,
			final BaseLogDecoratorReflectionHandler.Direction direction, final String theInterfaceName, final String caller) {
		super(framework, decorated);

		this.direction = direction;
		this.caller = caller;
		this.interfaceName = theInterfaceName;
		this.prefix = direction.toString() + " " + theInterfaceName + ".";
	}

	protected final void log(Object...objects) {
		final StringBuilder sb = new StringBuilder();

		// Only TO_NAVKIT adds the caller line; the buffer is then cleared so the debug line starts
		// with the prefix alone.
		if(direction == BaseLogDecoratorReflectionHandler.Direction.TO_NAVKIT) {
			sb.append(interfaceName);
			sb.append(" call from ");
			sb.append(caller);

			Logger2.verbose(sb.toString(), new Object[0]);

			sb.setLength(0);
		}

		sb.append(prefix);

		// Arguments are appended with no separators, so callers supply "=", ", " and quotes
		// themselves: log("Result", "(aQueryId=", 5, ")") with FROM_NAVKIT gives "<--
		// iDrivingContextInfo.Result(aQueryId=5)".
		for (Object object : objects) {
			sb.append(object);
		}

		Logger2.debug(sb.toString());
	}

	@Override
	public void __bindPeer(ReflectionHandler aPeer) {
		// A null peer is logged as the text "null" instead of calling getClass on it.
		log("__bindPeer(peer=", (aPeer == null) ? "null" : aPeer.getClass().getCanonicalName() , ")");
		super.__bindPeer(aPeer);
	}

	@Override
	protected boolean __activateInterface() {
		log("__activateInterface()");
		return super.__activateInterface();
	}

	@Override
	protected boolean __deactivateInterface() {
		log("__deactivateInterface()");
		return super.__deactivateInterface();
	}

	/**
	 * toString returns the arrow, which is what the prefix concatenation uses.
	 */
	public enum Direction {
		TO_NAVKIT("-->"),
		FROM_NAVKIT("<--");

		Direction(final String arrow) {
			this.arrow = arrow;
		}

		@Override
		public final String toString() {
			return arrow;
		}

		String arrow;
	}
}
