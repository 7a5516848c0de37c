/*
 * Pairs a postcode type with the pattern that recognises a partial postcode of that type.
 */
package com.obsatro.navui.sigappkit.controllers;

import java.util.regex.Pattern;

final class PostcodeMatcher$PostcodeExpression {
    private final PostcodeMatcher$PostcodeType type;
    private final Pattern pattern;

    PostcodeMatcher$PostcodeExpression(final PostcodeMatcher$PostcodeType type, final Pattern pattern) {
        this.type = type;
        this.pattern = pattern;
    }

    final boolean matches(final String partialText) {
        // Whitespace is dropped so "SW1A 1" is tested as "SW1A1"; a null text throws.
        final String trimedText = partialText.replaceAll("\\s", ""); // Remove white-space
        return pattern.matcher(trimedText).find();
    }

    final PostcodeMatcher$PostcodeType getType() {
        return type;
    }

}
