/*
 * Writes driving context attribute values as rows through the ResultLogger base class.
 * logAttributes walks the POSITION_SHORTPERIOD_QUERY values in declaration order, reads the array
 * entry at each value's ordinal, turns it into one or two strings by its type code, and writes it
 * under the lowercased enum name. Writing happens only while the static enabled flag is set and
 * the base log is open, and it runs under the base class lock so rows from different threads do
 * not interleave.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.util.SuppressWarnings;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair;

import java.util.Locale;

/**
 * Logger for driving context attribute results.
 */
public final class DrivingContextLogger extends ResultLogger {

    /**
     * Public, static and mutable so logging can be switched on or off for all callers; it is read
     * both by isLogEnabled and directly in logAttributes.
     */
    @SuppressWarnings({
            "MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"
    })
    public static boolean enabled = true;

    /**
     * The holder class creates the instance when it is first loaded, so creation is lazy and the
     * JVM's class initialization makes it happen once across threads.
     */
    public static DrivingContextLogger getInstance() {
        return DrivingContextLogger$InstanceHolder.INSTANCE;
    }

    @Override
    protected final String getLogFolderName() {
        // Folder name handed to the base class for this logger's files.
        return "/DrivingContextLogs/";
    }

    @Override
    protected final boolean isLogEnabled() {
        return enabled;
    }

    final void logAttributes(final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[] attributeValues) {
        if (enabled) {
            synchronized(getLock()) {
                if(isLogOpen()) {
                    ResultLogger$AttributeType type;

                    for (final DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY attribute : DrivingContextInfoHandler$POSITION_SHORTPERIOD_QUERY.values()) {
                        // attributeValues needs at least as many entries as the enum has values,
                        // in the same order, since each one is read by ordinal.
                        final iDrivingContextInfo$TiDrivingContextInfoAttributeValue value =
                                attributeValues[attribute.ordinal()];

                        String value1 = null;
                        String value2 = null;

                        final String name = attribute.toString().toLowerCase(Locale.ENGLISH);
                        type = ResultLogger$AttributeType.NONE;
                        try {
                            // Type codes not listed leave value1 null, so such attributes are not
                            // written.
                            switch (attributeValues[attribute.ordinal()].type) {
                            case 4: // INT
                                value1 = Integer.toString(value.getEiDrivingContextInfoAttributeTypeInt32());
                                type = ResultLogger$AttributeType.INTEGER;
                                break;

                            case 10: // BOOL
                                value1 = Boolean.toString(value.getEiDrivingContextInfoAttributeTypeBoolean());
                                type = ResultLogger$AttributeType.BOOLEAN;

                                break;

                            case 8: // UINT
                                value1 = Long.toString(value.getEiDrivingContextInfoAttributeTypeUnsignedInt32());
                                type = ResultLogger$AttributeType.UNSIGNED_INT;
                                break;

                            case 11: // WGS84 pair
                                final iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair pair =
                                        value.getEiDrivingContextInfoAttributeTypeCoordinatePair();

                                // Latitude and longitude are written unconverted as two integer
                                // strings, latitude first.
                                final int lat = pair.latitudeMicroDegrees;
                                final int lon = pair.longitudeMicroDegrees;
                                value1 = Integer.toString(lat);
                                value2 = Integer.toString(lon);
                                type = ResultLogger$AttributeType.COORD_PAIR;

                                break;

                            case 2: // String
                                value1 = value.getEiDrivingContextInfoAttributeTypeString();
                                type = ResultLogger$AttributeType.STRING;
                                break;
                            }
                        } catch (final ReflectionBadParameterException e) {
                            // attribute value not readable, skip it
                            value1 = null;
                            // An accessor throwing ReflectionBadParameterException drops only this
                            // attribute; the loop goes on with the next one.
                            value2 = null;
                        }

                        if (value1 != null) {
                            startRow();

                            if (value2 != null) {
                                writeAttributePair(name, value1, value2, type);
                            } else {
                                writeAttribute(name, value1, type);
                            }
                        }
                    }
                    // Called once after the loop, whether or not any attribute was written.
                    endRow();
                }
            }
        }
    }
}
