/*
 * A value key for the drawable cache that combines a URI string with style and size hints, so the
 * same icon at a different size or colour gets its own entry.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.viewkit.DrawableUriResolver;

/**
 * Object identifying a drawable for a particular configuration.
 */
final class SigDrawableUriResolver$DrawableTag {
    final DrawableUriResolver.StyleHint styleHint;
    final DrawableUriResolver.SizeHint sizeHint;
    final String uri;

    SigDrawableUriResolver$DrawableTag(final String uri, final DrawableUriResolver.StyleHint styleHint,
            final DrawableUriResolver.SizeHint sizeHint) {
        this.uri = uri;
        this.styleHint = styleHint;
        this.sizeHint = sizeHint;
    }

    @Override
    public final int hashCode() {
        // Chains the three fields with a multiplier of 31; with all three null the result is (0 +
        // 31) * 31 * 31 = 29791.
        int hashCode = ((this.styleHint == null ? 0 : this.styleHint.hashCode()) + 31) * 31;
        int hashCode2 = (hashCode + (this.sizeHint == null ? 0 : this.sizeHint.hashCode())) * 31;
        return hashCode2 + (this.uri == null ? 0 : this.uri.hashCode());
    }

    @Override
    public final boolean equals(Object object) {
        boolean equal = true;
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        SigDrawableUriResolver$DrawableTag other = (SigDrawableUriResolver$DrawableTag) object;
        // The hints are enum constants (they are switched on elsewhere), so they are compared by
        // identity, while the URI uses equals.
        if (!other.uri.equals(this.uri) || other.styleHint != this.styleHint || other.sizeHint != this.sizeHint) {
            equal = false;
        }
        return equal;
    }
}
