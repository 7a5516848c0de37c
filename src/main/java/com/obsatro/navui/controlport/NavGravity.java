package com.obsatro.navui.controlport;

import java.util.EnumSet;

/**
 * A subset of the most useful gravity values that also exist within the android API. See
 * {@link android.view.Gravity} for all possible values.
 */
public enum NavGravity {
    /**
     * Used to indicate no gravity or alignment at all. On text this means that the preferred
     * default position is used.
     */
    NONE(0, 0),
    /**
     * Align the text to the top of the view. In case this value is combined with
     * {@link NavGravity#NONE}, {@link NavGravity#NONE} will have priority in case of a text view.
     * The preferred position of the text will win.
     */
    TOP(0x0000030, 48),
    /**
     * Align the text to the bottom of the view. In case this value is combined with
     * {@link NavGravity#NONE}, {@link NavGravity#NONE} will have priority in case of a text view.
     * The preferred position of the text will win.
     */
    BOTTOM(0x0000050, 80),
    /**
     * Align the text to the left of the view. In case this value is combined with
     * {@link NavGravity#NONE}, {@link NavGravity#NONE} will have priority in case of a text view.
     * The preferred position of the text will win.
     */
    LEFT(0x0000003, 3),
    /**
     * Align the text to the right of the view. In case this value is combined with
     * {@link NavGravity#NONE}, {@link NavGravity#NONE} will have priority in case of a text view.
     * The preferred position of the text will win.
     */
    RIGHT(0x0000005, 5),

    /**
     * Center vertical.
     */
    CENTER_VERTICAL(0x00000010, 16),
    /**
     * Center horizontal.
     */
    CENTER_HORIZONTAL(0x0000001, 1),

    /**
     * Align the text in the center of the view. In case this value is combined with
     * {@link NavGravity#NONE}, {@link NavGravity#NONE} will have priority in case of a text view.
     * The preferred position of the text will win.
     */
    CENTER(0x0000011, 17);

    /**
     * The value on which this gravity is based within the attrs.xml file that defines these values
     * for all views.
     */
    private final int styleableValue;
    /**
     * The gravity value that corresponds to the styleable value within the styleable gravity xml
     * attribute.
     */
    private final int gravity;

    /**
     *
     * Constructor for NavGravity.
     *
     * @param styleableValue The value on which this gravity is based within the attrs.xml file
     *            that defines these values for all views.
     * @param gravity The gravity value that corresponds to the styleable value within the
     *            styleable gravity xml attribute.
     */
    private NavGravity(final int styleableValue, final int gravity) {
        // For every constant except NONE, this equals gravity. For example, TOP is 0x30, which is
        // 48.
        this.styleableValue = styleableValue;
        // The Android Gravity bit value that toGravity ORs together.
        this.gravity = gravity;
    }

    /**
     * Flips LEFT and RIGHT within a EnumSet. The other enum types are unchanged by this method.
     *
     * @param navGravitys The NavGravity EnumSet to flip left and right from.
     * @return EnumSet<NavGravity> with LEFT and RIGHT flipped.
     */
    public static EnumSet<NavGravity> flipLeftRight(final EnumSet<NavGravity> navGravitys) {
        // Works on a copy, so the caller's set is never changed. A null set throws. An empty set
        // is allowed, because this is the EnumSet overload.
        final EnumSet<NavGravity> flippedGravity = EnumSet.copyOf(navGravitys);
        // Both checks read the original set and not the copy. Otherwise the removal in the second
        // block would act on RIGHT just added in the first.
        if (navGravitys.contains(NavGravity.LEFT)) {
            // RIGHT ends up present exactly when LEFT was in the input.
            flippedGravity.add(NavGravity.RIGHT);
        } else {
            flippedGravity.remove(NavGravity.RIGHT);
        }
        // LEFT ends up present exactly when RIGHT was in the input. For example, {TOP, LEFT}
        // becomes {TOP, RIGHT}, and {LEFT, RIGHT} stays unchanged.
        if (navGravitys.contains(NavGravity.RIGHT)) {
            flippedGravity.add(NavGravity.LEFT);
        } else {
            flippedGravity.remove(NavGravity.LEFT);
        }
        return flippedGravity;
    }

    /**
     * Returns the bitwise OR of all the gravities added together within the EnumSet.
     *
     * @param navGravitys The NavGravity EnumSet for which the bitwise gravity to be gotten.
     * @return The int with bitwise value of the gravity set in the EnumSet.
     */
    public static int toGravity(final EnumSet<NavGravity> navGravitys) {
        // An empty set yields 0, the same value as NONE.
        int bitwiseGravity = 0;
        for(final NavGravity navGravity : navGravitys) {
            // For example, {TOP, LEFT} gives 48 | 3 = 51. CENTER's 17 already covers
            // CENTER_VERTICAL (16) and CENTER_HORIZONTAL (1).
            bitwiseGravity = bitwiseGravity | navGravity.gravity;
        }
        return bitwiseGravity;
    }

    /**
     * Returns the set of gravities whose styleable value matches the horizontal or vertical part
     * of the given styleable gravity.
     *
     * @param styleableGravity The styleable gravity value.
     * @return The EnumSet with the matching gravities.
     */
    public static EnumSet<NavGravity> fromStyleableValue(final int styleableGravity) {
        // A value of 0 returns this empty set.
        final EnumSet<NavGravity> navGravitys = EnumSet.noneOf(NavGravity.class);
        for(final NavGravity navGravity : NavGravity.values()) {
            // The horizontal part is masked with 0x7 and the vertical part with 0x70; other bits
            // are ignored. NONE is skipped because its 0 would match any missing part. CENTER
            // (0x11) never equals a single masked part. So 0x11 comes back as {CENTER_VERTICAL,
            // CENTER_HORIZONTAL}, and 0x35 comes back as {TOP, RIGHT}.
            if(navGravity.styleableValue != 0 && ((styleableGravity & 0x0007) == navGravity.styleableValue || (styleableGravity & 0x00070) == navGravity.styleableValue)) {
                navGravitys.add(navGravity);
            }
        }
        return navGravitys;
    }
}
