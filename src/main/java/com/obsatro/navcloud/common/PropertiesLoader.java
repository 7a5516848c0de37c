package com.obsatro.navcloud.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Utility class that loads properties from the classpath. The class will first load properties
 * from the client.default.properties file that contains the default values. It then attempts
 * to load any properties in the client.properties file that may override the defaults.
 */
public class PropertiesLoader {
	private final static Properties DEFAULT_PROPERTIES;
	private final static Properties CUSTOM_PROPERTIES;

	static {
		InputStream defaultProperties = null;
		InputStream customProperties = null;

		DEFAULT_PROPERTIES = new Properties();
		CUSTOM_PROPERTIES = new Properties();

		try {
			defaultProperties = PropertiesLoader.class.getClassLoader().getResourceAsStream(
					"com/obsatro/navcloud/client.default.properties");
			// The default file is required: a missing resource yields a null stream, and loading
			// it throws.
			DEFAULT_PROPERTIES.load(defaultProperties);

			customProperties = PropertiesLoader.class.getClassLoader().getResourceAsStream(
					"com/obsatro/navcloud/client.properties");
			// The custom file is optional.
			if (customProperties != null) {
				CUSTOM_PROPERTIES.load(customProperties);
			}
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		} finally {
			closeQuietly(defaultProperties);
			closeQuietly(customProperties);
		}
	}

	private static void closeQuietly(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	public static String getProperty(String key) {
		// containsKey lets a custom entry win even when its value is empty; a key found in neither
		// file returns null.
		if (CUSTOM_PROPERTIES.containsKey(key)) {
			return CUSTOM_PROPERTIES.getProperty(key);
		} else {
			return DEFAULT_PROPERTIES.getProperty(key);
		}
	}
}
