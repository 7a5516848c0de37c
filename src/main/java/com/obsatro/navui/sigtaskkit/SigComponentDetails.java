package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.property.ComponentDetails;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iProperty.iProperty$TiPropertyKeyValuePair;

/**
 * The properties of one engine component, read from the key/value pairs of a Properties reply.
 * A number property that is missing, or sent with another type, reads as -1; a missing version
 * reads as an empty string.
 */
public final class SigComponentDetails implements ComponentDetails {

    /** Property key of the component's version string. */
    public static final int KEY_VERSION = 0;

    /** Property key of the build number. */
    public static final int KEY_BUILD_NUMBER = 1;

    /** Property key of the change revision. */
    public static final int KEY_CHANGE_REVISION = 2;

    /** Property key of the MapShare patch format version. */
    public static final int KEY_MAPSHARE_PATCH_FORMAT_VERSION = 3;

    /** Property key of the MapShare protocol version. */
    public static final int KEY_MAPSHARE_PROTOCOL_VERSION = 4;

    private final int componentId;

    private String version = "";

    private int buildNumber = -1;

    private int changeRevision = -1;

    private int mapSharePatchFormatVersion = -1;

    private int mapShareProtocolVersion = -1;

    public SigComponentDetails(final short componentId, final iProperty$TiPropertyKeyValuePair[] properties) {
        this.componentId = componentId;
        if (properties != null) {
            for (final iProperty$TiPropertyKeyValuePair property : properties) {
                if (property != null && property.value != null) {
                    read(property);
                }
            }
        }
    }

    private void read(final iProperty$TiPropertyKeyValuePair property) {
        try {
            switch (property.key) {
                case KEY_VERSION:
                    this.version = property.value.getEiPropertyDataTypeString();
                    break;
                case KEY_BUILD_NUMBER:
                    this.buildNumber = property.value.getEiPropertyDataTypeNumber();
                    break;
                case KEY_CHANGE_REVISION:
                    this.changeRevision = property.value.getEiPropertyDataTypeNumber();
                    break;
                case KEY_MAPSHARE_PATCH_FORMAT_VERSION:
                    this.mapSharePatchFormatVersion = property.value.getEiPropertyDataTypeNumber();
                    break;
                case KEY_MAPSHARE_PROTOCOL_VERSION:
                    this.mapShareProtocolVersion = property.value.getEiPropertyDataTypeNumber();
                    break;
                default:
                    break;
            }
        } catch (final ReflectionBadParameterException e) {
            // a property of an unexpected type keeps the default value
        }
    }

    @Override
    public int getComponentId() {
        return this.componentId;
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    @Override
    public int getChangeRevision() {
        return this.changeRevision;
    }

    @Override
    public int getMapSharePatchFormatVersion() {
        return this.mapSharePatchFormatVersion;
    }

    @Override
    public int getMapShareProtocolVersion() {
        return this.mapShareProtocolVersion;
    }

    @Override
    public int getBuildNumber() {
        return this.buildNumber;
    }
}
