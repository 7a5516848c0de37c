package com.obsatro.navui.sigrendererutilkit.utils;

/**
 * Utility class for color
 *
 */
public final class ColorUtils {

    /**
     * Private constructor.
     */
    private ColorUtils() {
        throw new AssertionError();
    }

    /**
     * Swaps the red and blue components and sets the alpha component to 255.
     *
     * @param color
     *            The RGB values to convert.
     * @return The ABGR values.
     */
    public static int convertRGBtoABGR(final int color) {

        // Only the low 24 bits are used; any alpha in the input is dropped. For example,
        // 0x00112233 becomes 0x330000 | 0x2200 | 0x11 | 0xFF000000 = 0xFF332211.
        final int rComponent = (color & 0x000000ff) << 16;
        final int gComponent = (color & 0x0000ff00);
        final int bComponent = (color & 0x00ff0000) >> 16;

        final int convertedColor = rComponent | gComponent | bComponent | 0xFF000000;

        return convertedColor;
    }

    /**
     * Normalize color value to range 0 .. 1
     * @param value Value to normalize
     * @return Normalized value.
     */
    public static float normalizeColor(int value) {
        // The value is not clamped. 255 gives 1.0 and 128 gives about 0.502; values outside 0..255
        // fall outside 0..1.
        return value/255.0F;
    }
}
