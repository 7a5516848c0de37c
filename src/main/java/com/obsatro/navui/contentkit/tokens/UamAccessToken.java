package com.obsatro.navui.contentkit.tokens;

/**
 * <p>Token that authorizes access to the UAM.
 * </p>
 *
 */
public interface UamAccessToken extends UamToken {}
