/*
 * Holds a major and minor version number pair, fixed at construction.
 */
package com.obsatro.navui.systemport;

public class MirrorLinkHandler$Version {
    public MirrorLinkHandler$Version(final int major, final int minor) {
        this.major = major;
        this.minor = minor;
    }

    public final int major, minor;
}
