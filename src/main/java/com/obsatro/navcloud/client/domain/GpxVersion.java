package com.obsatro.navcloud.client.domain;

import com.google.common.base.Preconditions;

/**
 * List of supported GPX versions. Defines the XML schema associated with them.
 * 
 */
public enum GpxVersion {
    /**
     * GPX 1.1 version, defined with "gpx-1.1.xsd" schema.
     */
    GPX_1_1("1.1", "gpx-1.1.xsd"),
    /**
     * GPX 1.0 version, defined with "gpx-1.0.xsd" schema.
     */
    GPX_1_0("1.0", "gpx-1.0.xsd");

    /**
     * Human friendly String representation of the version.
     */
    private final String versionString;
    /**
     * The XML schema associated with the version.
     */
    private final String schemaFile;

    /**
     * Constructor for the enum.
     * 
     * @param versionString
     *            version
     * @param schemaFile
     *            XML Schema (*.xsd)
     */
    GpxVersion(String versionString, String schemaFile) {
        this.versionString = versionString;
        this.schemaFile = schemaFile;
    }

    /**
     * Get {@code GpxVersion} according to its textual representation.
     * 
     * @param versionString
     *            A String representation of the desired GPX version
     * 
     * @return found GpxVersion
     * @throws IllegalArgumentException
     *             if versionString is not supported {@code GpxVersion}
     */
    public static GpxVersion find(String versionString) {
        Preconditions.checkNotNull(versionString);
        // values() walks the constants in declaration order, 1.1 first. The match is exact and
        // case-sensitive: "1.10" or " 1.1" is not found.
        for (GpxVersion v : values()) {
            if (v.versionString.equals(versionString)) {
                return v;
            }
        }
        // There is no fallback version; any unmatched string ends here.
        throw new IllegalArgumentException("GPX Version " + versionString + " is not supported");
    }

    /**
     * @return The String representation of the version.
     */
    public final String getVersionString() {
        return versionString;
    }

    /**
     * @return The schema associated with version.
     */
    public final String getSchemaFile() {
        return schemaFile;
    }
}
