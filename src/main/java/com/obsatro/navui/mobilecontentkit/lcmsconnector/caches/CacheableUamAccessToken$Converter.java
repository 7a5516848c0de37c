/*
 * Rebuilds access tokens from a stored string and expiry through the protected constructor. This
 * keeps the saved absolute expiry instead of recomputing one from a lifetime.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import com.obsatro.navui.contentkit.tokens.UamAccessToken;

import com.google.common.base.Optional;

public class CacheableUamAccessToken$Converter extends CacheableUamToken$Converter<UamAccessToken> {
    @Override
    protected final UamAccessToken createToken(String value, Optional<Long> expiryDate) {
        return new CacheableUamAccessToken(value, expiryDate);
    }
}
