package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * Each of the two buttons has its own label and click listener key; ICON is an Integer.
 */
public enum NavPhoneCallNotificationView$Attributes implements Model$Attributes {
	/** Java type of the referred attribute value: {@link CharSequence}. */
	TITLE(CharSequence.class), 
	/** Java type of the referred attribute value: {@link Integer}. */
	ICON(java.lang.Integer.class), 
	/** Java type of the referred attribute value: {@link CharSequence}. */
	MESSAGE_TITLE(CharSequence.class), 
	/** Java type of the referred attribute value: {@link CharSequence}. */
	MESSAGE(CharSequence.class), 
	/** Java type of the referred attribute value: {@link CharSequence}. */
	BUTTON_LABEL(CharSequence.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.controlport.NavOnClickListener NavOnClickListener}. */
	CLICK_LISTENER(com.obsatro.navui.controlport.NavOnClickListener.class), 
	/** Java type of the referred attribute value: {@link CharSequence}. */
	SECOND_BUTTON_LABEL(CharSequence.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.controlport.NavOnClickListener NavOnClickListener}. */
	SECOND_CLICK_LISTENER(com.obsatro.navui.controlport.NavOnClickListener.class), 
	/**
	 * This semicolon on its own line ends the constants, so new keys go above it with a trailing
	 * comma.
	 */
	;
	
	private final java.lang.Class<?> valueType;
	
	@Override
	public final java.lang.Class<?> getType() {
		return valueType;
	}
	
	NavPhoneCallNotificationView$Attributes(java.lang.Class<?> valueType) {
		this.valueType = valueType;
	}
}
