/*
 * Lists the model keys for a usage-tracking consent screen: a title, the consent text, and accept,
 * decline and learn-more buttons, each button given a label and a click listener. Every constant
 * records the class its value is expected to have, which getType returns.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

public interface NavUsageTrackingConsentView extends NavView<NavUsageTrackingConsentView.Attributes> {

	public enum Attributes implements Model$Attributes {

		TITLE(String.class),
		CONSENT_TEXT(String.class),

		ACCEPT_BUTTON_LABEL(String.class),
		ACCEPT_BUTTON_LISTENER(NavOnClickListener.class),

		DECLINE_BUTTON_LABEL(String.class),
		DECLINE_BUTTON_LISTENER(NavOnClickListener.class),

		LEARN_MORE_BUTTON_LABEL(String.class),
		LEARN_MORE_BUTTON_LISTENER(NavOnClickListener.class);

		private final Class<?> valueType;

		private Attributes(final Class<?> valueType) {
			this.valueType = valueType;
		}

		@Override
		public final Class<?> getType() {
			return this.valueType;
		}
	}
}
