package com.obsatro.navui.util;

import android.content.Context;

import com.obsatro.navui.library.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides generic methods to format numbers.
 *
 */
public class NumberFormattingUtil
{
    /** Mapping of the supported fractions to their respective resource ids (for the current theme). */
    private static final Map<Fraction, Integer> fractionResourceIds = new HashMap<Fraction, Integer>();

    static
    {
        // The values are theme attribute ids, which are resolved to string resources through Theme
        // at call time.
        fractionResourceIds.put(Fraction.HALF, R.attr.mL);
        fractionResourceIds.put(Fraction.QUARTER, R.attr.mM);
        fractionResourceIds.put(Fraction.THREE_QUARTERS, R.attr.mN);
    }

    /**
     * Returns an integer as String using the specified number of digits maximum. If the value exceeds the maximum
     * number of digits, the largest value with that many digits is used, with a trailing '+'.
     *
     * @param value the integer value to convert into a String.
     * @param maxDigits the maximum number of digits.
     * @return the integer as String limited to the maximum amount of digits, or <code>null</code> if the value is
     *         negative or maxDigits is not positive.
     */
    public static String integerToCappedString(final int value, final int maxDigits)
    {
        String result = null;
        if (value >= 0 && maxDigits > 0)
        {
            // maxDigits 2 gives 99, so the value 150 becomes "99+". From 10 digits up the double
            // exceeds the int range and the cast saturates at Integer.MAX_VALUE, so no value is
            // ever capped.
            final int maxValue = (int) (Math.pow(10, maxDigits) - 1);
            result = Integer.toString(Math.min(value, maxValue));
            if (value > maxValue)
            {
                result += "+";
            }
        }
        return result;
    }

    /**
     * Get the String representation (for the current theme) of a fraction.
     * @param context used to get resources from.
     * @param fraction the fraction, one of Fraction.HALF, Fraction.QUARTER, Fraction.THREE_QUARTERS.
     * @return the representation (for the current theme) of the fraction, or <code>null</code> if no
     *         representation could be found in the theme.
     */
    public static String getFractionString(final Context context, final Fraction fraction)
    {
        String result = null;

        // A null or unmapped fraction skips the lookup and returns null.
        if (fractionResourceIds.containsKey(fraction))
        {
            final int fractionId = fractionResourceIds.get(fraction);
            int fractionStringId = Theme.getResourceId(context, fractionId);
            // -1 is treated as the attribute not being defined in the current theme.
            if (fractionStringId != -1)
            {
                result = context.getResources().getString(fractionStringId);
            }
        }
        return result;
    }

    /**
     * Enumeration of the supported fractions to get from the current theme.
     */
    public enum Fraction
    {
        /** One half. */
        HALF,
        /** One quarter. */
        QUARTER,
        /** Three quarters. */
        THREE_QUARTERS,
    }
}
