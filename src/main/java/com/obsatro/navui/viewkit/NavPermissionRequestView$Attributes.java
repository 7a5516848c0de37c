package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

import java.util.List;

/**
 * ANIMATION_LIST is typed as a raw List, so getType cannot check element types.
 * ANIMATION_RUNNING_STATE is a separate Boolean key.
 */
public enum NavPermissionRequestView$Attributes implements Model$Attributes {
	/** Java type of the referred attribute value: {@link CharSequence}. */
	TITLE_LABEL(CharSequence.class), 
	/** Java type of the referred attribute value: {@link Boolean}. */
	ANIMATION_RUNNING_STATE(java.lang.Boolean.class), 
	/** Java type of the referred attribute value: {@link List}. */
	ANIMATION_LIST(List.class), 
	/** Java type of the referred attribute value: {@link String}. */
	BUTTON_LABEL(java.lang.String.class), 
	/** Java type of the referred attribute value: {@link com.obsatro.navui.controlport.NavOnClickListener NavOnClickListener}. */
	BUTTON_CLICK_LISTENER(com.obsatro.navui.controlport.NavOnClickListener.class);
	
	private final java.lang.Class<?> valueType;
	
	@Override
	public final java.lang.Class<?> getType() {
		return valueType;
	}
	
	NavPermissionRequestView$Attributes(java.lang.Class<?> valueType) {
		this.valueType = valueType;
	}
}
