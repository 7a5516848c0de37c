package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * Counter keys are Integers. Start, end and low values are passed as separate keys, and nothing
 * here enforces an order between them. GO_PREMIUM_BACKGROUND is also an Integer. Every constant
 * passes a class literal, so getType never returns null.
 */
public enum NavPanelCounterView$Attributes implements Model$Attributes {
	/** Java type of the referred attribute value: {@link Integer}. */
	COUNTER_START_VALUE(Integer.class), 
	/** Java type of the referred attribute value: {@link Integer}. */
	COUNTER_END_VALUE(Integer.class), 
	/** Java type of the referred attribute value: {@link Integer}. */
	COUNTER_LOW_VALUE(Integer.class), 
	/** Java type of the referred attribute value: {@link CharSequence}. */
	COUNTER_LABEL(CharSequence.class), 
	/** Java type of the referred attribute value: {@link String}. */
	GO_PREMIUM_LABEL(String.class), 
	/** Java type of the referred attribute value: {@link Integer}. */
	GO_PREMIUM_BACKGROUND(Integer.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.controlport.NavOnClickListener NavOnClickListener}. */
	GO_PREMIUM_LISTENER(com.obsatro.navui.controlport.NavOnClickListener.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.viewkit.NavMeasurementFinishedCallback NavMeasurementFinishedCallback}. */
	MEASUREMENT_FINISHED_CALLBACK(com.obsatro.navui.viewkit.NavMeasurementFinishedCallback.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.viewkit.NavCustomPanelAnimationListener NavCustomPanelAnimationListener}. */
	ANIMATION_LISTENER(com.obsatro.navui.viewkit.NavCustomPanelAnimationListener.class);
	
	private final java.lang.Class<?> valueType;
	
	@Override
	public final java.lang.Class<?> getType() {
		return valueType;
	}
	
	NavPanelCounterView$Attributes(java.lang.Class<?> valueType) {
		this.valueType = valueType;
	}
}
