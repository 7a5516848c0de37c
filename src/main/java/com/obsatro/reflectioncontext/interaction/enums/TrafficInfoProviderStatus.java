package com.obsatro.reflectioncontext.interaction.enums;

/**
 * Declared out of value order; matching is by value, so UNAVAILABLE is 0 though it is listed
 * second.
 */
public enum TrafficInfoProviderStatus {
	DISCONNECTED(2),
	UNAVAILABLE(0),
	CONNECTED(1);
	
	public final int value;
	
	TrafficInfoProviderStatus(int value) {
		this.value = value;
	}
	
	/**
	 * Get the corresponding TrafficInfoProviderStatus for an encoding.
	 *
	 * @param providerStatusEncoding the encoding of a traffic info provider status
	 * @return {@code null} on unknown encoding
	 */
	public static TrafficInfoProviderStatus fromValue(final int providerStatusEncoding) {
		
		for (final TrafficInfoProviderStatus providerStatus : values()) {
			
			if (providerStatus.value == providerStatusEncoding) {
				return providerStatus;
			}
		}
		
		// Unknown encodings return null rather than UNAVAILABLE.
		return null;
	}
}
