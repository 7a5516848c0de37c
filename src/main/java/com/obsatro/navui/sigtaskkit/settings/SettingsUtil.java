package com.obsatro.navui.sigtaskkit.settings;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;

/**
 * <h3>Settings related utility methods.</h3>
 */
public final class SettingsUtil {

    /**
     * Get the a {@link NavSettingKey} by it's associated unsigned int value.
     *
     * @param navKitSettingId
     *            the unsigned int value of the setting identifier.
     *
     * @return A {@link NavSettingKey} or null if no key was found.
     */
    public static NavSettingKey getSettingKeyFromNavKitSettingKey(final long navKitSettingId) {
        for (final NavSettingKey key : NavSettingKey.values()) {
            if (key.getNavKitSettingKey() == navKitSettingId) {
                return key;
            }
        }
        return null;
    }


    /**
     * Compare the provided #iSetting2Value with the provided #iSetting2AimValue
     * @param iSetting2Value iSetting2$TiSetting2Value value to compare
     * @param iSetting2AimValue value to compare the value with
     * @return true if the values are the same, false otherwise.
     */
    public static boolean compareSetting2Value(final iSetting2$TiSetting2Value iSetting2Value,
                                                final iSetting2$TiSetting2Value iSetting2AimValue) {

        if (iSetting2Value.discriminator != iSetting2AimValue.discriminator) {
            return false;
        }

        try {
            switch (iSetting2Value.discriminator) {
                case 0: {
                    // same type without a value, so that's equal
                    return true;
                }
                case 2: { // int
                    return iSetting2Value.getEiSetting2ValueTypeInt() == iSetting2AimValue.getEiSetting2ValueTypeInt();
                }
                case 1: { // boolean
                    return iSetting2Value.getEiSetting2ValueTypeBool() == iSetting2AimValue.getEiSetting2ValueTypeBool();
                }
                case 3: { // string
                    final String valueString = iSetting2Value.getEiSetting2ValueTypeString();
                    final String checkValueAsString = iSetting2AimValue.getEiSetting2ValueTypeString();
                    return valueString.equals(checkValueAsString);
                }
                case 4: { // unsigned int8 array
                    final short[] valueByteA = iSetting2Value.getEiSetting2ValueTypeArrayUnsignedInt8();
                    final short[] valueByteB = iSetting2AimValue.getEiSetting2ValueTypeArrayUnsignedInt8();

                    if (valueByteA.length != valueByteB.length) {
                        return false;
                    }

                    int i = 0;
                    for (final short aValue : valueByteA) {
                        if (aValue != valueByteB[i++]) {
                            return false;
                        }
                    }

                    return true;
                }
                default: {
                    throw new IllegalArgumentException("Not recognized argument type");
                }
            }
        } catch (final ReflectionBadParameterException e) {
            throw new IllegalStateException("error during TiSetting2Value comparison", e);
        }
    }

    /**
     * Compare the provided #iSetting2Value with value
     * @param iSetting2Value iSetting2$TiSetting2Value value to compare
     * @param value value to compare the value with
     * @return true if the values are the same, false otherwise.
     */
    public static boolean compareSetting2Value(final iSetting2$TiSetting2Value iSetting2Value,
                                                final int value) {

        // 2 is the int value type
        if (iSetting2Value == null ||
                iSetting2Value.discriminator != 2) {
            return false;
        }

        int key;
        try {
            key = iSetting2Value.getEiSetting2ValueTypeInt();
        } catch (final ReflectionBadParameterException e) {
            throw new IllegalArgumentException("error during value comparison", e);
        }

        return key == value;
    }

    /**
     * Compare the provided #iSetting2Value with value
     * @param iSetting2Value iSetting2$TiSetting2Value value to compare
     * @param value value to compare the value with
     * @return true if the values are the same, false otherwise.
     */
    public static boolean compareSetting2Value(final iSetting2$TiSetting2Value iSetting2Value,
                                                final boolean value) {

        // 1 is the boolean value type
        if (iSetting2Value == null ||
                iSetting2Value.discriminator != 1) {
            return false;
        }

        boolean key;
        try {
            key = iSetting2Value.getEiSetting2ValueTypeBool();
        } catch (final ReflectionBadParameterException e) {
            throw new IllegalArgumentException("error during value comparison", e);
        }

        return key == value;
    }

    /**
     * Compare the provided #iSetting2Value with value
     * @param iSetting2Value iSetting2$TiSetting2Value value to compare
     * @param value value to compare the value with
     * @param ignoreCase ignore the character cases
     * @return true if the values are the same, false otherwise.
     */
    public static boolean compareSetting2Value(final iSetting2$TiSetting2Value iSetting2Value,
                                                final String value,
                                                final boolean ignoreCase) {

        boolean res;

        // 3 is the string value type
        if (iSetting2Value == null
                || value == null
                || iSetting2Value.discriminator != 3) {
            return false;
        }

        try {

            final String string = iSetting2Value.getEiSetting2ValueTypeString();

            if (ignoreCase) {
                res = value.equalsIgnoreCase(string);
            }
            else {
                res = value.equals(string);
            }
        } catch (final ReflectionBadParameterException e) {
            throw new IllegalArgumentException("error during value comparison", e);
        }

        return res;
    }

    /**
     * Helper method that prints the contents of a TiSetting2Value.
     *
     * @param iSetting2Value
     *             iSetting2$TiSetting2Value containing the value based on the key.
     *
     * @return String containing the value converted.
     */
    public static String getPrintableValue(
            final iSetting2$TiSetting2Value iSetting2Value) {

        String res = "";

        final StringBuilder builder = new StringBuilder();

        builder.append("TiSetting2Value[type:");
        try {
            switch (iSetting2Value.discriminator) {

                case 2: // int
                {
                    final int intValue = iSetting2Value.getEiSetting2ValueTypeInt();
                    builder.append("string value:");
                    builder.append(intValue);
                    break;
                }
                case 1: // boolean
                {
                    final boolean boolValue = iSetting2Value
                            .getEiSetting2ValueTypeBool();

                    builder.append("boolean value:");
                    builder.append(boolValue);
                    break;
                }
                case 3: // string
                {
                    final String stringValue = iSetting2Value.getEiSetting2ValueTypeString();

                    builder.append("string value:");
                    builder.append(stringValue);
                    break;
                }

                case 4: // unsigned int8 array
                {
                    final short[] arrayBInt8Value = iSetting2Value
                            .getEiSetting2ValueTypeArrayUnsignedInt8();

                    int i = 0;

                    for (final short aValue : arrayBInt8Value) {
                        if (i > 0) {
                            builder.append(",");
                        }
                        i++;
                        builder.append(aValue);
                    }

                    break;
                }

                default:
                {
                    builder.append("nil?");
                    break;
                }
            }

        } catch (final ReflectionBadParameterException e) {
            return res;
        }

        builder.append("]");

        res = builder.toString();

        return res;
    }

    /**
     * Helper method that prints the contents of a TiSetting2Value.
     *
     * @param iSetting2Value
     *             iSetting2$TiSetting2Value containing the value based on the key.
     *
     * @return String containing the value converted.
     */
    public static String getMSCValue(final iSetting2$TiSetting2Value iSetting2Value) {

        String res = "";

        final StringBuilder builder = new StringBuilder();

        try {
            switch (iSetting2Value.discriminator) {

                case 2: // int
                {
                    final int intValue = iSetting2Value.getEiSetting2ValueTypeInt();
                    builder.append(intValue);
                    break;
                }
                case 1: // boolean
                {
                    final boolean boolValue = iSetting2Value
                            .getEiSetting2ValueTypeBool();

                    builder.append(boolValue);
                    break;
                }
                case 3: // string
                {
                    final String stringValue = iSetting2Value.getEiSetting2ValueTypeString();
                    builder.append(stringValue);
                    break;
                }

                case 4: // unsigned int8 array
                {
                    final short[] arrayBInt8Value = iSetting2Value
                            .getEiSetting2ValueTypeArrayUnsignedInt8();

                    int i = 0;

                    for (final short aValue : arrayBInt8Value) {
                        if (i > 0) {
                            builder.append(",");
                        }
                        i++;
                        builder.append(aValue);
                    }

                    break;
                }

                default:
                {
                    builder.append("nil?");
                    break;
                }
            }

        } catch (final ReflectionBadParameterException e) {
            return res;
        }

        res = builder.toString();

        return res;
    }
}
