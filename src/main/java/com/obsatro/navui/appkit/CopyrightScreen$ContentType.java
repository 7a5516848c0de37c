package com.obsatro.navui.appkit;

/**
 * Value describing the kind of content to be shown in this screen.
 */
public enum CopyrightScreen$ContentType {
    COPYRIGHT,
    LICENSES
}
