package com.obsatro.navui.contentkit.tokens;

/**
 * This Token holds a string representing a UAM authorization key.
 *
 */
public interface UamToken extends Token<String> {}
