package com.obsatro.navui.util.strings.formatter;

/**
 * ResourceFormatter allows String resources that take format arguments
 * to be formatted into a new string programmatically. The class Formatter
 * provides the formatting functionality required by ResourceFormatter.
 * 
 */
public interface ResourceFormatter {
    
    /**
     * Format a string resource. {@link ResourceFormatter#format(int, Object[])} will format a
     * string specified by the {@code resource} argument according to the format and argument
     * references contained within.
     * 
     * @param resource
     *            The resource to format.
     * @param replaceable
     *            Arguments used to populate the string.
     * @return A string that has been formatted.
     */
    String format(final int resource, final Object... replaceable);
    
}
