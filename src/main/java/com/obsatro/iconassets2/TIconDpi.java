package com.obsatro.iconassets2;

/**
 * Screen density of an icon, from undefined to extra high. The native library uses the ordinal as
 * the value, so the order must not change.
 */
public enum TIconDpi {
    EDpiUndefined,
    EDpiLdpi,
    EDpiMdpi,
    EDpiHdpi,
    EDpiXhdpi;

    /**
     * @param value an ordinal, 0 to 4
     * @return the density with that ordinal
     * @throws ArrayIndexOutOfBoundsException for any other value
     */
    public static TIconDpi constructFromValue(final int value) {
        return values()[value];
    }
}
