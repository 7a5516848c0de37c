package com.obsatro.positioning;

/**
 * Build-time settings of the positioning adapter.
 */
final class Settings {

	/**
	 * false: locations are requested from the network and GPS providers by name; true: from the
	 * provider that best fits Adapter.mLocationCriteria.
	 */
	static final boolean USE_BEST_LOCATION_PROVIDER = false;

	private Settings() {
	}
}
