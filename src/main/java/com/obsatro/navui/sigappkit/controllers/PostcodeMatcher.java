package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.util.ISO3166Map;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A utility class to match whether an incompletely-typed postcode would exactly match a postcode for
 * the current map.
 */
final public class PostcodeMatcher {
    /* Regular expressions used to match partial postcodes. */
    private static final Pattern ukPostcodePattern = Pattern.compile("^[a-z]{1,2}[0-9"
            + "](?:$|[0-9]{1,2}[a-z]{0,2}$|[a-z]$|[a-z][0-9][a-z]{0,2}$)", Pattern.CASE_INSENSITIVE);
    /**
     * Exactly three or four digits, so "1234" matches and "12345" does not.
     */
    private static final Pattern numericPostcodePattern = Pattern.compile("^[0-9]{3,4}$");

    /* Set of partial postcodes patterns tied to relevant countries of the current map.  */
    private final Set<PostcodeMatcher$PostcodeExpression> expressions = new HashSet<PostcodeMatcher$PostcodeExpression>();

    /**
     * Constructor.
     *
     * @param countries Collection of countries corresponding to the current map. Used to set-up the read only set of expressions.
     */
    public PostcodeMatcher(final Collection<ISO3166Map.CountryId> countries) {
        // Adds the UK pattern only for maps containing GBR. An empty country collection adds
        // nothing, so every match returns NO_MATCH.
        addExpressionIfCountryPresent(countries, PostcodeMatcher$PostcodeType.UK_POSTCODE, ukPostcodePattern,
                ISO3166Map.CountryId.COUNTRY_GBR);
        // One numeric expression is added if either DEU or FRA is present.
        addExpressionIfCountryPresent(countries, PostcodeMatcher$PostcodeType.NUMERIC_POSTCODE, numericPostcodePattern,
                ISO3166Map.CountryId.COUNTRY_DEU, ISO3166Map.CountryId.COUNTRY_FRA);
    }

    private void addExpressionIfCountryPresent(final Collection<ISO3166Map.CountryId> countries,
            final PostcodeMatcher$PostcodeType type, final Pattern pattern, final ISO3166Map.CountryId... checkCountries) {
        // The break stops after the first listed country found. A map with both DEU and FRA
        // therefore adds the numeric expression once.
        for (final ISO3166Map.CountryId country : checkCountries) {
            if (countries.contains(country)) {
                expressions.add(new PostcodeMatcher$PostcodeExpression(type, pattern));
                break;
            }
        }
    }

    /**
     * Creates a postcode matcher instance, based on the details of the current country map.
     *
     * @param taskContext The task context, used to get active map details.
     * @return The newly created PostcodeMatcher instance.
     */
    public static PostcodeMatcher createPostcodeMatcher(final TaskContext taskContext) {
        // The task is released in finally, even if getActiveMap or getCountries throws.
        final MapSelectionTask mapTask = taskContext.newTask(MapSelectionTask.class);
        try {
            final MapDetails activeMap = mapTask.getActiveMap();
            return new PostcodeMatcher(activeMap.getCountries());
        } finally {
            mapTask.release();
        }
    }

    /**
     * Determines if the user entered characters may possibly match an exact postcode.
     *
     * @param partialText The partial postcode entered by the user.
     * @return A PostcodeType, indicating whether the text has possibly matched a postcode, and which type of postcode it matches (if any).
     */
    public final PostcodeMatcher$PostcodeType partialPostcodeMatch(final String partialText) {
        // HashSet iteration order is unspecified. The UK pattern needs a leading letter and the
        // numeric one only digits, so at most one can match and the order does not change the
        // result.
        for (final PostcodeMatcher$PostcodeExpression expression : expressions) {
            if (expression.matches(partialText)) {
                return expression.getType();
            }
        }
        // Also returned when no expression was configured for this map.
        return PostcodeMatcher$PostcodeType.NO_MATCH;
    }
}
