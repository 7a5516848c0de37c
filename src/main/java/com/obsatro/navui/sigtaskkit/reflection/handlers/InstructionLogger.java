/*
 * Writes route-instruction query attributes as one row of a log kept in the /InstructionLogs/
 * folder, on top of ResultLogger. A single instance is created lazily through the holder class on
 * the first getInstance call. The public static enabled flag both gates logAttributes and is what
 * isLogEnabled reports to the base class.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;

import java.util.Locale;

public final class InstructionLogger extends ResultLogger {

    /**
     * Public and non-final so other code can switch instruction logging on or off at run time; it
     * is read without synchronization.
     */
    @com.obsatro.navui.util.SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean enabled = true;

    public static InstructionLogger getInstance() {
        return InstructionLogger$InstanceHolder.INSTANCE;
    }

    @Override
    protected final String getLogFolderName() {
        return "/InstructionLogs/";
    }

    @Override
    protected final boolean isLogEnabled() {
        return enabled;
    }

    /**
     * The array is indexed by each InstructionsQueryAttributes ordinal, so it must hold at least
     * as many entries as that enum, in its declaration order. The lock from getLock is held across
     * the open check and all writes for the row.
     */
    final void logAttributes(final iRouteInfo$TiRouteInfoAttribute[] attributes) {
        if (enabled) {
            synchronized (getLock()) {
                if (isLogOpen()) {
                    for (RouteInfoHandler$InstructionsQueryAttributes att
                            : RouteInfoHandler$InstructionsQueryAttributes.values()) {
                        final iRouteInfo$TiRouteInfoAttribute value = attributes[att.ordinal()];
                        final String name = att.toString().toLowerCase(Locale.ENGLISH);
                        String strValue = null;
                        ResultLogger$AttributeType type = ResultLogger$AttributeType.NONE;
                        try {
                            // Only boolean (10), int32 (4) and string (2) tags are written; any
                            // other tag leaves strValue null and the attribute is skipped.
                            switch (attributes[att.ordinal()].type) {
                                case 10: // boolean
                                    strValue = Boolean.toString(value.getEiRouteInfoAttributeTypeBoolean());
                                    type = ResultLogger$AttributeType.BOOLEAN;
                                    break;
                                case 4: // int32
                                    strValue = Integer.toString(value.getEiRouteInfoAttributeTypeInt32());
                                    type = ResultLogger$AttributeType.INTEGER;
                                    break;
                                case 2: // string
                                    strValue = value.getEiRouteInfoAttributeTypeString();
                                    type = ResultLogger$AttributeType.STRING;
                                    break;
                            }
                        } catch (ReflectionBadParameterException e) {
                            //Should not happen
                        }
                        // A string attribute whose getter returns null is skipped as well.
                        if (strValue != null) {
                            startRow();
                            writeAttribute(name, strValue, type);
                        }
                    }
                    // Runs once per call while the log is open, even when no attribute was
                    // written.
                    endRow();
                }
            }
        }
    }
}
