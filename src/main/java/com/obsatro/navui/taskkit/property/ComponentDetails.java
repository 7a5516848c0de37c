package com.obsatro.navui.taskkit.property;

/**
 * Properties of one component, delivered to PropertyTask.PropertyListener.onPropertyRecieved. The
 * id here is an int while PropertyTask takes a short, so passing it back needs a narrowing cast.
 */
public interface ComponentDetails {

    /**
     * Get the Component Id.
     * @return the component ID
     */
    int getComponentId();

    /**
     * Get the Component version.
     * @return the version
     */
    String getVersion();

    /**
     * Get the change revision.
     * @return the change revision
     */
    int getChangeRevision();

    /**
     * Get the MapShare Patch format version.
     * @return MapShare Patch format version
     */
    int getMapSharePatchFormatVersion();

    /**
     * Get the MapShare protocol version.
     * @return MapShare protocol version
     */
    int getMapShareProtocolVersion();

    /**
     * Get the build number.
     * @return build number
     */
    int getBuildNumber();
}
