package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import com.obsatro.navui.contentkit.tokens.UamAccessToken;

import com.google.a.a.av;

public class CacheableUamAccessToken$Converter extends CacheableUamToken$Converter<UamAccessToken> {
    @Override
    protected final UamAccessToken createToken(String value, av<Long> expiryDate) {
        // Restores the stored absolute expiry instead of recomputing it from the current time.
        return new CacheableUamAccessToken(value, expiryDate);
    }
}
