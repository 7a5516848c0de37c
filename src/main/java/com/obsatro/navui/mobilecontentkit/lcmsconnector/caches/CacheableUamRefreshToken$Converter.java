/*
 * Rebuilds refresh tokens from a stored string and expiry through the protected constructor. This
 * keeps the saved absolute expiry instead of recomputing one from a lifetime.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import com.obsatro.navui.contentkit.tokens.UamRefreshToken;

import com.google.common.base.Optional;

public class CacheableUamRefreshToken$Converter extends CacheableUamToken$Converter<UamRefreshToken> {
    @Override
    protected final UamRefreshToken createToken(String value, Optional<Long> expiryDate) {
        return new CacheableUamRefreshToken(value, expiryDate);
    }
}
