package com.obsatro.navui.sigspeechappkit.extensions;

/**
 * Types of address information to be retrieved.
 */
public enum AddressRetrievalExtension$RequestType {
    /** Orthographic information */
    ORTHOGRAPHIC("Orthographic"),
    /** Phonetic information */
    PHONETIC("Phonetic"),
    /** Both orthographic and phonetic information */
    BOTH("Both");

    /**
     * The match key for getEnumByName, which can differ from the constant's name.
     */
    private final String label;

    private AddressRetrievalExtension$RequestType(String p_RequestName) {
        label = p_RequestName;
    }

    /**
     * @return the name of the request,
     */
    public final String getName() {
        return label;
    }

    /**
     * @param p_RequestName
     *            name of the request to locate
     * @return the enumerator that matches the provided request name
     */
    public static AddressRetrievalExtension$RequestType getEnumByName(final String p_RequestName) {
        // The result stays null when nothing matches, including for a null name, because
        // label.equals(null) is false.
        AddressRetrievalExtension$RequestType _Result = null;
        for (AddressRetrievalExtension$RequestType _Type : AddressRetrievalExtension$RequestType.values()) {
            // The match is exact and case-sensitive on the label. For example, "Both" gives BOTH,
            // while "BOTH" or "both" gives null.
            if (_Type.label.equals(p_RequestName)) {
                _Result = _Type;
                break;
            }
        }
        return _Result;
    }
}
