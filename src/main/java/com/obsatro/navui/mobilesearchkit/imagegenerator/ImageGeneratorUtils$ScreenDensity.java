/*
 * Lists the screen density buckets in ascending order, each with a scale value, a folder label and
 * an upper bound used to classify a raw density. decode walks the buckets in order and returns the
 * first whose bound covers the value. encode returns the bucket's scale value.
 */
package com.obsatro.navui.mobilesearchkit.imagegenerator;

public enum ImageGeneratorUtils$ScreenDensity {

    LDPI(0.75f, "ldpi", 0.80f), MDPI(1.00f, "mdpi", 1.24f), HDPI(1.50f, "hdpi", 1.74f), XHDPI(2.00f, "xhdpi", 2.24f), XXHDPI(3.00f, "xxhdpi",
            3.50f), XXXHDPI(4.00f, "xxxhdpi", 4.50f);

    public final static ImageGeneratorUtils$ScreenDensity DEFAULT = MDPI;

    public final static ImageGeneratorUtils$ScreenDensity MIN = LDPI;

    public final static ImageGeneratorUtils$ScreenDensity MAX = XXXHDPI;

    /**
     * decode depends on this ascending order; reordering it would return a wrong bucket.
     */
    private final static ImageGeneratorUtils$ScreenDensity[] VALUES = { LDPI, MDPI, HDPI, XHDPI, XXHDPI, XXXHDPI };

    private final float value;

    private final float maxValue;

    private final String label;

    /**
     * A bucket whose value exceeds its bound throws while the enum class initializes, making the
     * whole type unusable.
     */
    ImageGeneratorUtils$ScreenDensity(final float densityValue, final String densityLabel, final float densityMaxValue) {
        this.value = densityValue;
        this.label = densityLabel;
        this.maxValue = densityMaxValue;

        if (this.value > this.maxValue) {
            throw new IllegalArgumentException("Invalid value, outside of specified range");
        }
    }

    public final float getValue() {
        return this.value;
    }

    public final String getName() {
        return this.label;
    }

    public static ImageGeneratorUtils$ScreenDensity decode(final float value) {
        // First density whose upper bound covers the value
        for (ImageGeneratorUtils$ScreenDensity density : ImageGeneratorUtils$ScreenDensity.VALUES) {
            // For 1.3, LDPI's 0.80 and MDPI's 1.24 are both exceeded, so HDPI with bound 1.74 is
            // returned; any value above 4.50 falls through to MAX.
            if (value <= density.maxValue) {
                return density;
            }
        }

        return ImageGeneratorUtils$ScreenDensity.MAX;
    }

    public static float encode(final ImageGeneratorUtils$ScreenDensity value) {
        return value.getValue();
    }
}
