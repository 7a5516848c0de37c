package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * Model keys for the online ASR setup screen. The base URL, HTTP port and HTTPS port fields each
 * get the same six keys: label, text, hint, text watcher, action listener and cursor position.
 * Field text is a CharSequence, while labels and hints are Strings. Only the two port fields add
 * an input mode key, so a new port field needs all seven.
 */
public enum NavOnlineAsrSetupView$Attributes implements Model$Attributes {
	/** Java type of the referred attribute value: {@link java.lang.String String}. */
	TITLE(java.lang.String.class), 
	/** Java type of the referred attribute value: {@link java.lang.String String}. */
	BASE_URL_LABEL(java.lang.String.class), 
	/** Java type of the referred attribute value: {@link java.lang.CharSequence CharSequence}. */
	BASE_URL(java.lang.CharSequence.class), 
	/** Java type of the referred attribute value: {@link java.lang.String String}. */
	BASE_URL_HINT(java.lang.String.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.controlport.NavTextWatcher NavTextWatcher}. */
	BASE_URL_TEXT_WATCHER(com.obsatro.navui.controlport.NavTextWatcher.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.controlport.NavInputFieldActionListener NavInputFieldActionListener}. */
	BASE_URL_ACTION_LISTENER(com.obsatro.navui.controlport.NavInputFieldActionListener.class), 
	/** Java type of the referred attribute value: {@link java.lang.Integer Integer}. */
	BASE_URL_CURSOR_POSITION(java.lang.Integer.class), 
	/** Java type of the referred attribute value: {@link java.lang.String String}. */
	HTTP_PORT_LABEL(java.lang.String.class), 
	/** Java type of the referred attribute value: {@link java.lang.CharSequence CharSequence}. */
	HTTP_PORT(java.lang.CharSequence.class), 
	/** Java type of the referred attribute value: {@link java.lang.String String}. */
	HTTP_PORT_HINT(java.lang.String.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.controlport.NavTextWatcher NavTextWatcher}. */
	HTTP_PORT_TEXT_WATCHER(com.obsatro.navui.controlport.NavTextWatcher.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.controlport.NavInputFieldActionListener NavInputFieldActionListener}. */
	HTTP_PORT_ACTION_LISTENER(com.obsatro.navui.controlport.NavInputFieldActionListener.class), 
	/** Java type of the referred attribute value: {@link java.lang.Integer Integer}. */
	HTTP_PORT_CURSOR_POSITION(java.lang.Integer.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.controlport.NavInputField$InputFieldMode InputFieldMode}. */
	HTTP_PORT_INPUT_MODE_FILTERED(com.obsatro.navui.controlport.NavInputField$InputFieldMode.class), 
	/** Java type of the referred attribute value: {@link java.lang.String String}. */
	HTTPS_PORT_LABEL(java.lang.String.class), 
	/** Java type of the referred attribute value: {@link java.lang.CharSequence CharSequence}. */
	HTTPS_PORT(java.lang.CharSequence.class), 
	/** Java type of the referred attribute value: {@link java.lang.String String}. */
	HTTPS_PORT_HINT(java.lang.String.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.controlport.NavTextWatcher NavTextWatcher}. */
	HTTPS_PORT_TEXT_WATCHER(com.obsatro.navui.controlport.NavTextWatcher.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.controlport.NavInputFieldActionListener NavInputFieldActionListener}. */
	HTTPS_PORT_ACTION_LISTENER(com.obsatro.navui.controlport.NavInputFieldActionListener.class), 
	/** Java type of the referred attribute value: {@link java.lang.Integer Integer}. */
	HTTPS_PORT_CURSOR_POSITION(java.lang.Integer.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.controlport.NavInputField$InputFieldMode InputFieldMode}. */
	HTTPS_PORT_INPUT_MODE_FILTERED(com.obsatro.navui.controlport.NavInputField$InputFieldMode.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.viewkit.NavOnOnlineAsrSetupChangedListener NavOnOnlineAsrSetupChangedListener}. */
	ONLINE_ASR_SETUP_CHANGED_LISTENER(com.obsatro.navui.viewkit.NavOnOnlineAsrSetupChangedListener.class);
	
	/**
	 * Fixed per constant by the constructor. Every constant passes a class literal, so getType
	 * never returns null; model values are expected to be instances of this class.
	 */
	private final java.lang.Class<?> valueType;
	
	@Override
	public final java.lang.Class<?> getType() {
		return valueType;
	}
	
	NavOnlineAsrSetupView$Attributes(java.lang.Class<?> valueType) {
		this.valueType = valueType;
	}
}
