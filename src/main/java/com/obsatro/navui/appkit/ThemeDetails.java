package com.obsatro.navui.appkit;

/**
 * The details of a theme the application supports: its key, its style, the icon and name shown
 * for it, and whether it is the default theme.
 */
public final class ThemeDetails {

    /** The key of the theme. */
    public final String id;

    /** The style resource of the theme. */
    public final int themeResId;

    /** The drawable resource shown for the theme. */
    public final int iconId;

    /** The string resource with the display name of the theme. */
    public final int nameId;

    /** True for the theme used when none is chosen. */
    public final boolean isDefault;

    /** True for a theme that is shown only once secrets are unlocked. */
    public final boolean isSecret;

    public ThemeDetails(final String id, final int themeResId, final int iconId, final int nameId,
            final boolean isDefault) {
        this.id = id;
        this.themeResId = themeResId;
        this.iconId = iconId;
        this.nameId = nameId;
        this.isDefault = isDefault;
        this.isSecret = false;
    }
}
