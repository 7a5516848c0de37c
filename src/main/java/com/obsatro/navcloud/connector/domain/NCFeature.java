package com.obsatro.navcloud.connector.domain;

import java.util.HashSet;
import java.util.Set;

/**
 * Enumeration of supported features that may be available when synchronising and/or downloading.
 */
public enum NCFeature {
	/**
	 * Represents synchronization of changes to the set of POI files.
	 */
	POI_SYNC,

	/**
	 * Represents on-demand downloading of POI files referenced by <code>POI_SYNC</code>.
	 */
	POI_DOWNLOAD,

	/**
	 * Represents the synchronization of the active route information, including the destination and
	 * any intermediary way-points.
	 */
	ACTIVE_ROUTE_SYNC,

	/**
	 * Represents the synchronization of favorite locations.
	 */
	FAVORITES_SYNC,

	/**
	 * Represents the synchronization of user traces collected by the app as tracks.
	 */
	TRACK_SYNC;

	/** All values known at initialization. */
	private static final Set<String> ALL_VALUES;

	static {
		// Built once during class initialization from the constant names.
		ALL_VALUES = new HashSet<String>();

		for (final NCFeature value : values()) {
			ALL_VALUES.add(value.name());
		}
	}

	/**
	 * Returns true if this is a <code>name()</code> of an <code>NCFeature</code> value. This method
	 * can return <code>true</code> for values that did not exist in the version of
	 * <code>NCFeature</code> that could be used to compile the code.
	 */
	public static boolean contains(final String name) {
		// The match is exact and case-sensitive; unlike valueOf, an unknown name or null returns
		// false instead of throwing.
		return ALL_VALUES.contains(name);
	}
}
