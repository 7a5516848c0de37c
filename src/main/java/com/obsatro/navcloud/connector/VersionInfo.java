/*
 * Reads the component version once from the classpath properties resource /version and keeps it in
 * a lazily created singleton. If the resource is missing or cannot be read, the version stays N/A
 * and the problem is only logged. Equality and hash code depend on the version string alone.
 */
package com.obsatro.navcloud.connector;

import com.google.common.io.Closeables;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class VersionInfo {

	private static final Logger LOGGER = LoggerFactory.getLogger(VersionInfo.class);

	private final static Object INSTANCELOCK = new Object();

	private final static String VERSION_NOT_AVAILABLE = "N/A";

	private static volatile VersionInfo INSTANCE;

	private final String version;

	private VersionInfo(final String versionStr) {
		this.version = versionStr;
	}

	public static VersionInfo getInfo() {
		// Double-checked locking: the volatile field makes the fully built instance visible to
		// other threads, and the second check inside the lock stops concurrent first callers from
		// loading twice.
		if (null == INSTANCE) {
			synchronized (INSTANCELOCK) {
				if (null == INSTANCE) {
					INSTANCE = loadVersion();
				}
			}
		}
		return INSTANCE;
	}

	public final String getVersion() {
		return version;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(final Object client) {
		if (this == client) {
			return true;
		} else if (client == null) {
			return false;
		} else if (getClass() != client.getClass()) {
			return false;
		} else {
			final VersionInfo cVersionInfo = (VersionInfo) client;
			return version.equals(cVersionInfo.version);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() {
		return version.hashCode();
	}

	private static VersionInfo loadVersion() {
		String version = VERSION_NOT_AVAILABLE;
		final InputStream is = VersionInfo.class.getResourceAsStream("/version");
		try {
			if (is == null) {
				LOGGER.warn(NavCloudConnectorService.class.getSimpleName(), "NavCloudConnectorService version file not found");
			} else {
				final Properties properties = new Properties();
				properties.load(is);
				version = properties.getProperty("version");
			}
		} catch (final IOException e) {
			LOGGER.warn(NavCloudConnectorService.class.getSimpleName(), "Problem reading NavCloudConnectorService version file", e);
		} finally {
			// Runs on every path, including when the stream is null; a failure to close is
			// swallowed.
			Closeables.closeQuietly(is);
		}
		return new VersionInfo(version);
	}
}
