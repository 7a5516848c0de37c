package com.obsatro.iconassets2;

/**
 * One icon of an icon set: its id, size in pixels, density and the usages it fits (a mask of
 * {@link UsageTypeMask} flags).
 */
public final class IconInfo {
    public final int iconId;
    public final int width;
    public final int height;
    public final TIconDpi iconDpi;
    public final int usageTypeMask;

    public IconInfo(final int iconId, final int width, final int height, final TIconDpi iconDpi, final int usageTypeMask) {
        this.iconId = iconId;
        this.width = width;
        this.height = height;
        this.iconDpi = iconDpi;
        this.usageTypeMask = usageTypeMask;
    }
}
