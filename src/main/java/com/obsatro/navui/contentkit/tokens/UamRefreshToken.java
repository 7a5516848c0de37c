package com.obsatro.navui.contentkit.tokens;

/**
 * Description:
 *
 * Token used to obtain UAM data when the access token has expired.
 *
 */
public interface UamRefreshToken extends UamToken {}
