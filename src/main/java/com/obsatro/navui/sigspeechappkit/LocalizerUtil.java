package com.obsatro.navui.sigspeechappkit;

import android.text.TextUtils;

import com.obsatro.navui.speechappkit.Localizer;
import com.obsatro.navui.util.Parameters;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalizerUtil {

    private static String logTag = LocalizerUtil.class.getSimpleName();
    private static final Pattern placeholderPattern = Pattern.compile("(%\\??[a-zA-Z_]+%)");
    private static final String[] positionalParamNames = new String[] { "$1", "$2", "$3", "$4", "$5" };

    /**
     * Gets the formatted text for a given source by using the parameters to fill the placeholders
     * in the text in the source text. This can obviously only be done if the source text contains
     * placeholders.
     *
     * @param source
     *        the text with placeholders
     * @param params
     *        the parameters to replace the placeholders in the source
     * @param removeNonBreakableSpaces
     *            if true, non-breaking spaces are replaced with plain spaces, guillemets followed
     *            or preceded by a space are replaced with quotes, and the result is trimmed.
     * @return the text with replaced placeholders
     */
    public static String getFormattedString(String source, Parameters params, boolean removeNonBreakableSpaces) {
        // Returns the source unchanged, without trimming, when it is null, has no '%' or params is
        // null.
        String text = source;
        if (text != null && text.contains("%") && params != null) {

            String newValue = text;
            Matcher matcher = placeholderPattern.matcher(text);
            // Named placeholders look like %name% or %?name%; the '?' marks a parameter that may
            // be missing or null and is then replaced by an empty string.
            while (matcher.find()) {

                String propertyName = matcher.group().replace("%", "");
                String pattern = matcher.group();
                assert propertyName != null;
                assert params != null;
                String replacement = null;
                boolean allowNullValue = propertyName.contains("?");
                if (allowNullValue) {
                    propertyName = propertyName.substring(1);
                }
                if (params.containsNotNull(propertyName)) {
                    replacement = params.get(propertyName).getValue().toString();
                }

                if (replacement == null) {
                    if (allowNullValue) {
                        replacement = "";
                    } else {
                        // A required placeholder whose parameter is missing or null fails the
                        // whole call.
                        throw new RuntimeException("Property not found: " + propertyName);
                    }
                }

                // Replaces every occurrence of this placeholder at once, so later matches of the
                // same name change nothing.
                newValue = newValue.replace(pattern, replacement);
            }
            // Falls back to positional formatting only when no named placeholder changed the text.
            // For example, "Turn in %s" with $1 = "200" becomes "Turn in 200".
            if (newValue.equals(source)) {

                Object[] objs = collectPositionalArgs(params);
                try {
                    newValue = String.format(newValue, objs);
                } catch (IllegalFormatException e) {
                    // Not a valid format string, so the text is kept as it is.
                }
            }

            if (removeNonBreakableSpaces) {

                StringBuilder formattedString = new StringBuilder(newValue);
                replaceAll(formattedString, "\u00A0", " ");
                replaceAll(formattedString, "\u00ab ", "\"");
                replaceAll(formattedString, " \u00bb", "\"");
                newValue = formattedString.toString().trim();
            }
            text = newValue;
        }
        return text;
    }

    /**
     * Replaces every occurrence of from with to. It walks the matches from the end backwards, so
     * each replacement leaves the positions of earlier matches unchanged.
     */
    public static void replaceAll(StringBuilder builder, String from, String to) {
        int index = builder.lastIndexOf(from);
        while (index != -1) {
            builder.replace(index, index + from.length(), to);
            index += to.length();
            index = builder.lastIndexOf(from, index);
        }
    }

    /**
     * Collects $1 to $5 in order and skips missing or null values, so a missing $2 moves $3 into
     * the second format slot.
     */
    private static Object[] collectPositionalArgs(Parameters params) {
        List<String> args = new ArrayList<String>();
        for (int i = 0; i < positionalParamNames.length; ++i) {
            String paramName = positionalParamNames[i];
            if (params.containsNotNull(paramName)) {
                args.add(params.get(paramName).getValue().toString());
            }
        }
        return args.toArray();
    }

    /**
     * Gets the formatted text for a given source by using the parameters to fill the placeholders
     * in the text in the source text. This can obviously only be done if the source text contains
     * placeholders.
     *
     * @param source
     *        the text with placeholders
     * @param params
     *        the parameters to replace the placeholders in the source
     * @param removeNonBreakableSpaces
     *            if true, non-breaking spaces are replaced with plain spaces
     * @return the text with replaced placeholders
     * @see #getFormattedString(String, Parameters, boolean)
     */
    public static String getLocalizedFormattedStringById(Localizer localizer, String id, Parameters params,
            boolean removeNonBreakableSpaces) {
        return getFormattedString(getLocalizedStringById(localizer, id), params, removeNonBreakableSpaces);
    }

    /**
     * Returns null when the localizer is null or the id is empty. The formatted variant then
     * passes that null through unchanged.
     */
    public static String getLocalizedStringById(Localizer localizer, String id) {
        String result = null;
        if (localizer != null && !TextUtils.isEmpty(id)) {
            result = localizer.getLocalizedString(id);
        }
        return result;
    }
}
