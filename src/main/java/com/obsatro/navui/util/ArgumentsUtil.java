package com.obsatro.navui.util;

/**
 * General util class in order to deal with a broad range of use cases concerning Arguments.
 * Power use cases are:
 * a/ Translation from getValue() to enum representation Argument.
 *
 */
public class ArgumentsUtil {

    /**
     * Returns an {@link ArgumentsUtil$Argument} based on the given value.
     *
     * @param aValue  The value to map to an {@link ArgumentsUtil$Argument}
     * @param aClazz The class of the enumeration
     * @return The {@link ArgumentsUtil$Argument} matching the value, or null
     * if no match was found.
     */
    public static <V, T extends Enum<T> & ArgumentsUtil$Argument<V>> T getArgumentForValue(
            final V aValue, final Class<T> aClazz) {
        // enumConstants can be null if aClazz does not denote an enum type
        final T[] enums = aClazz.getEnumConstants();
        // aValue must not be null because equals is called on it. The first constant in
        // declaration order whose value matches wins.
        for (final T enumeration : enums) {
            if (aValue.equals(enumeration.getValue())) {
                return enumeration;
            }
        }
        return null;
    }

    /**
     * Returns an {@link ArgumentsUtil$Argument} based on the given value.
     *
     * @param aValue  The value to map to an {@link ArgumentsUtil$Argument}
     * @param aClazz The class of the enumeration
     * @return The {@link ArgumentsUtil$Argument} matching the value, or null
     * if no match was found.
     */
    public static <T extends Enum<T> & ArgumentsUtil$Argument<String>> T getArgumentForValue(
            final String aValue, final Class<T> aClazz) {
        // enumConstants can be null if aClazz does not denote an enum type
        final T[] enums = aClazz.getEnumConstants();
        // Same lookup for string values, compared ignoring case, so "abc" matches a constant whose
        // value is "ABC". aValue must not be null.
        for (final T enumeration : enums) {
            if (aValue.equalsIgnoreCase(enumeration.getValue())) {
                return enumeration;
            }
        }
        return null;
    }

}
