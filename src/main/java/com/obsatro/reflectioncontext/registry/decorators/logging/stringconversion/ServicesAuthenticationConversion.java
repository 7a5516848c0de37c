package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

/**
 * The Class ServicesAuthenticationConversion.
 */
public class ServicesAuthenticationConversion {

    
    /**
     * State to string.
     *
     * @param value the value
     * @return the string
     */
    public static String stateToString(short value) {
        // Unknown states are shown with their number, e.g. 7 gives Unknown state: "7", so new
        // values never make logging fail.
        String name;
        
        switch (value) {
            case 0:
                name = "NotPerformedYet";
                break;
            case 1:
                name = "InProgress";
                break;
            case 2:
                name = "Authenticated";
                break;
            case 3:
                name = "Refused";
                break;
            case 4:
                name = "Error";
                break;
            default:
                name = "Unknown state: \"" + value + "\"";
                break;
        }
        
        return name;
    }
    
    
    /**
     * Error to string.
     *
     * @param value the value
     * @return the string
     */
    public static String errorToString(short value) {
        // 0 means no error. Unknown codes are shown with their number instead of failing.
        String name;
        
        switch (value) {
            case 0:
                name = "None";
                break;
            case 1:
                name = "AuthenticatorUnavailable";
                break;
            case 2:
                name = "Other";
                break;
            default:
                name = "Unknown error: \"" + value + "\"";
                break;
        }
        
        return name;
    }
    
    
    /**
     * Int to string.
     *
     * @param value the value
     * @return the string
     */
    public static String intToString(int value) {
        // Plain decimal text, e.g. -5 gives "-5".
        return Integer.toString(value);
    }
}
