package com.obsatro.reflectioncontext.interaction.enums;

/**
 * The error of a failed live service authentication, as iServicesAuthentication reports it.
 */
public enum LiveServiceAuthenticationError {
	NONE((short) 0),
	AUTHENTICATOR_UNAVAILABLE((short) 1),
	OTHER((short) 2);

	public final short value;

	LiveServiceAuthenticationError(short value) {
		this.value = value;
	}

	/**
	 * @return {@code null} on an unknown value
	 */
	public static LiveServiceAuthenticationError fromValue(final short value) {
		for (final LiveServiceAuthenticationError item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
