package com.obsatro.reflectioncontext.interaction.enums;

/**
 * The live service a subscription is for, as iServicesAuthorization reports it.
 */
public enum LiveServiceAuthorizationServiceId {
	UNKNOWN((short) 0),
	TRAFFIC((short) 1),
	SAFETY_ALERTS((short) 2),
	LOCAL_SEARCH((short) 3),
	QUICK_GPS_FIX((short) 4),
	WEATHER((short) 5),
	FUEL_PRICES((short) 6);

	public final short serviceId;

	LiveServiceAuthorizationServiceId(short serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * @return {@code null} on an unknown serviceId
	 */
	public static LiveServiceAuthorizationServiceId fromServiceId(final short serviceId) {
		for (final LiveServiceAuthorizationServiceId item : values()) {
			if (item.serviceId == serviceId) {
				return item;
			}
		}
		return null;
	}
}
