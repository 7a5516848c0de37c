package com.obsatro.reflectioncontext.interaction.enums;

/**
 * The state of the live service authentication, as iServicesAuthentication reports it.
 */
public enum LiveServiceAuthenticationStatus {
	NOT_PERFORMED_YET((short) 0),
	IN_PROGRESS((short) 1),
	AUTHENTICATED((short) 2),
	REFUSED((short) 3),
	ERROR((short) 4);

	public final short value;

	LiveServiceAuthenticationStatus(short value) {
		this.value = value;
	}

	/**
	 * @return {@code null} on an unknown value
	 */
	public static LiveServiceAuthenticationStatus fromValue(final short value) {
		for (final LiveServiceAuthenticationStatus item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
