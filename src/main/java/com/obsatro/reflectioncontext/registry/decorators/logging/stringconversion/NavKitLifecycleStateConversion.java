package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

/**
 * Stringification methods for navkit lifecycle enumerations.
 */

//CHECKSTYLE:OFF
public class NavKitLifecycleStateConversion {

    /**
     * Stringify a NavKit lifecycle state.
     * @param aState The state.
     * @return String representation of the enum.
     */
    public static String lifecycleStateToString(final short aState) {
        // Only 1 (Standby) and 2 (Active) have names. Any other value, including 0, gives for
        // example Unknown state: "3".
        String name = null;
        switch (aState) {
            case 2:
                name = "Active";
                break;
            case 1:
                name = "Standby";
                break;
            default:
                name = "Unknown state: \"" + aState + "\"";
        }
        return name;
    }

}
//CHECKSTYLE:ON
