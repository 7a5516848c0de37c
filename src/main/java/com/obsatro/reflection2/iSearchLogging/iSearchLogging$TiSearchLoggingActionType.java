/*
 * Action kinds numbered 0 to 5, held as short constants instead of a Java enum so they fit short
 * fields, which the proxies send as one unsigned byte; nothing shown checks a value against this
 * list.
 */
package com.obsatro.reflection2.iSearchLogging;

/**
 * Actions
 * 
 * <p>Possible value holder class for enumeration TiSearchLoggingActionType</p>
*/
public final class iSearchLogging$TiSearchLoggingActionType {

    public static final short EiSearchLoggingActionTypeSelect = 0;
    public static final short EiSearchLoggingActionTypeParking = 1;
    public static final short EiSearchLoggingActionTypeDetail = 2;
    public static final short EiSearchLoggingActionTypeNavigate = 3;
    public static final short EiSearchLoggingActionTypePhone = 4;
    public static final short EiSearchLoggingActionTypeArrive = 5;
}
