package com.obsatro.navui.util;

/**
 * <code>MathUtils</code> provides math-related utility methods to the developer, 
 * such as rounding the value to the nearest number and converting the number to unsigned format.
 */
public class MathUtils
{
    /**
     * Instantiates a new math utils. Since this class have static methods this constructor is hided.
     */
    private MathUtils() {
        // Throwing here also stops instantiation through reflection.
        throw new AssertionError();
    }

    /**
     * Rounds input value to the nearest value, which is divisible by given number.
     * Can be used for 'tolerance' operations,
     * e.g. when value of 'accuracy' needs to be rounded to nearest 5 with tolerance,
     * if 'accuracy' is 51, it will be rounded to 50,
     * but if it's 53, it will be rounded to 55.
     * @param value - value to round
     * @param divisibleBy - tolerance value
     * @return rounded value
     */
    public static int roundToNearest(final int value, final int divisibleBy)
    {
        // A value of 0 returns 0 before any checks, even when divisibleBy is 0.
        int rounded = 0;

        if (value != 0)
        {
            // Both operands are scaled by 10 below, so anything above a tenth of the int range
            // would overflow. Negative values are rejected outright.
            if (value < 0 || value > Integer.MAX_VALUE / 10)
            {
                throw new IllegalArgumentException(Integer.toString(value));
            }
            else if (divisibleBy > Integer.MAX_VALUE / 10)
            {
                throw new IllegalArgumentException(Integer.toString(divisibleBy));
            }
            else
            {
                // Example with divisibleBy 5: value 53 gives rem 530 % 50 = 30, which is not below
                // 25, so the result is 53 - 3 + 5 = 55. Value 51 gives rem 10, so the result is 51
                // - 1 = 50. A divisibleBy of 0 makes this line throw ArithmeticException.
                int rem = value * 10 % (divisibleBy * 10);
                int add = rem < (divisibleBy * 10) / 2 ? 0 : divisibleBy;

                rounded = value - rem / 10 + add;
            }
        }
        return rounded;
    }

    /**
     * Rounds input value to the nearest value, which is divisible by given number.
     * Can be used for 'tolerance' operations,
     * e.g. when value of 'accuracy' needs to be rounded to nearest 5 with tolerance,
     * if 'accuracy' is 51, it will be rounded to 50,
     * but if it's 53, it will be rounded to 55.
     * @param value - value to round
     * @param divisibleBy - tolerance value
     * @return rounded value
     */
    public static float roundToNearest(final float value, final float divisibleBy)
    {
        float rounded = 0F;

        if (value != 0F)
        {
            if (value < 0 || value > Float.MAX_VALUE / 10F)
            {
                throw new IllegalArgumentException(Float.toString(value));
            }
            else if (divisibleBy > Float.MAX_VALUE / 10F)
            {
                throw new IllegalArgumentException(Float.toString(divisibleBy));
            }
            else
            {
                // Ties round up: value 2.5 with divisibleBy 1 gives rem 5, which is not below 5,
                // so the result is 2.5 - 0.5 + 1 = 3.0. A divisibleBy of 0 makes rem NaN, and the
                // result is then NaN.
                float rem = value * 10F % (divisibleBy * 10F);
                float add = rem >= (divisibleBy * 10F) / 2F ? divisibleBy : 0F;

                rounded = value - rem / 10F + add;
            }
        }
        return rounded;
    }

    /**
     * Convert signed positive int to unsigned long
     * Warning: we always assume positive ints here, imagine it as this is always 0x7FFFFFFF max.
     * 
     * @param i is signed Integer to convert
     * @return long interpretation of int parameter
     */
    public static long convertSignedIntToUnsignedLong(final int i)
    {
        // The mask keeps the low 32 bits without sign extension. 0x7FFFFFFF stays 2147483647, and
        // -1 would become 4294967295.
        return i & 0xFFFFFFFFL;
    }

    /**
     * Returns the smaller of maxValue and defaultValue, but never less than value.
     * @param value lower bound of the result
     * @param maxValue first candidate value
     * @param defaultValue second candidate value
     * @return clamped value.
     */
    public static int clamp(final int value, final int maxValue, final int defaultValue) {
        // Example: clamp(5, 10, 3) is max(5, min(10, 3)) = 5, and clamp(1, 10, 3) is 3.
        return Math.max(value, Math.min(maxValue, defaultValue));
    }
}
