package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

public enum NavPasswordRecoveryView$Attributes implements Model$Attributes {
	/** Java type of the referred attribute value: {@link CharSequence}. */
	TITLE(CharSequence.class), 
	/** Java type of the referred attribute value: {@link CharSequence}. */
	DESCRIPTION(CharSequence.class), 
	/**
	 * The five email keys follow the field pattern of the online ASR setup: text, hint, watcher,
	 * action listener and input mode.
	 */
	EMAIL_TEXT(CharSequence.class), 
	EMAIL_HINT_TEXT(java.lang.String.class), 
	EMAIL_TEXT_WATCHER(com.obsatro.navui.controlport.NavTextWatcher.class), 
	EMAIL_INPUT_ACTION_LISTENER(com.obsatro.navui.controlport.NavInputFieldActionListener.class), 
	EMAIL_INPUT_MODE(com.obsatro.navui.controlport.NavInputField$InputFieldMode.class), 
	/** Java type of the referred attribute value: {@link String}. */
	POSITIVE_BUTTON_LABEL(java.lang.String.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.controlport.NavOnClickListener NavOnClickListener}. */
	POSITIVE_BUTTON_CLICK_LISTENER(com.obsatro.navui.controlport.NavOnClickListener.class), 
	/** Java type of the referred attribute value: {@link Boolean}. */
	SCREEN_CONTROLS_ENABLED(java.lang.Boolean.class), 
	/**
	 * This lone semicolon ends the constant list, so new keys go above it with a trailing comma.
	 */
	;
	
	private final java.lang.Class<?> valueType;
	
	@Override
	public final java.lang.Class<?> getType() {
		return valueType;
	}
	
	NavPasswordRecoveryView$Attributes(java.lang.Class<?> valueType) {
		this.valueType = valueType;
	}
}
