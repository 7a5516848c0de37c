package com.obsatro.reflectioncontext.registry.decorators.logging;

/**
 * toString returns the arrow that begins every log prefix.
 */
public enum BaseLogDecoratorReflectionHandler$Direction {
	TO_NAVKIT("-->"),
	FROM_NAVKIT("<--");

	BaseLogDecoratorReflectionHandler$Direction(final String arrow) {
		this.arrow = arrow;
	}

	@Override
	public final String toString() {
		return arrow;
	}

	String arrow;
}
