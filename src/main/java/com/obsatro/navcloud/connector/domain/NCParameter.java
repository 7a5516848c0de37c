package com.obsatro.navcloud.connector.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of all the extra values that may be passed into the engine.
 */
public enum NCParameter {
	/**
	 * The package of the NavKit process engine implementation.
	 */
	NAVKIT_PROCESS_PACKAGE("NavKitProcessPackage"),

	/**
	 * A port number that indicates on which port the NavKit server can be reached.
	 */
	NAVKIT_PORT("NavKitPort"),
	
	/**
	 * A path to an extra properties file.
	 */
	PROPERTIES_PATH_EXTRA("PropertiesFilePath");
	
	/**
	 * Maps Java enumeration keys defined by this class to the external key used for communication
	 * when sending the parameters to the engine.
	 */
	private final String key;
	
	/**
	 * NCParameter lookup table. Maps the key to instance table.
	 */
	private static final Map<String, NCParameter> ALL_VALUES =
			new HashMap<String, NCParameter>();
	
	static {
		/*
		 * Map all static instances based on NCParameter.key to the NCParameter enum.
		 */
		for (final NCParameter value : values()) {
			ALL_VALUES.put(value.getKey(), value);
		}
	}
	
	private NCParameter(final String key) {
		this.key = key;
	}

	/**
	 * Returns the external key used for communication with the engine when sending the parameters.
	 */
	public final String getKey() {
		return key;
	}

	/**
	 * Returns <code>true</code> if the key is known to this enumeration of keys.
	 */
	public static boolean contains(final String key) {
		return ALL_VALUES.containsKey(key);
	}

	/**
	 * Returns the parameter associated with given key, or <code>null</code> if no key matches.
	 */
	public static NCParameter fromKey(final String key) {
		return ALL_VALUES.get(key);
	}
}
