package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * Keys for the pan controls: a visibility and the listener that receives direction events. getType
 * returns each constant's value class.
 */
public enum NavPanControlsView$Attributes implements Model$Attributes {
	/** Java type of the referred attribute value: {@link Visibility}. */
	VISIBILITY(Visibility.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.viewkit.NavOnPanControlsListener NavOnPanControlsListener}. */
	INTERACTION_LISTENER(com.obsatro.navui.viewkit.NavOnPanControlsListener.class);
	
	private final java.lang.Class<?> valueType;
	
	@Override
	public final java.lang.Class<?> getType() {
		return valueType;
	}
	
	NavPanControlsView$Attributes(java.lang.Class<?> valueType) {
		this.valueType = valueType;
	}
}
