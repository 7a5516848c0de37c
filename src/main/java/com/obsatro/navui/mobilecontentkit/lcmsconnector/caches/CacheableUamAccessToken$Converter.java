package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import com.google.a.a.av;

public class CacheableUamAccessToken$Converter extends CacheableUamToken$Converter<CacheableUamAccessToken> {
    @Override
    protected final CacheableUamAccessToken createToken(String value, av<Long> expiryDate) {
        // Restores the stored absolute expiry instead of recomputing it from the current time.
        return new CacheableUamAccessToken(value, expiryDate);
    }
}
