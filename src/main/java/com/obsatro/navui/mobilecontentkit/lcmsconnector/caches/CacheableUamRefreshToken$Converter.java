package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import com.google.a.a.av;

public class CacheableUamRefreshToken$Converter extends CacheableUamToken$Converter<CacheableUamRefreshToken> {
    @Override
    protected final CacheableUamRefreshToken createToken(String value, av<Long> expiryDate) {
        // Restores the stored absolute expiry instead of recomputing it from the current time.
        return new CacheableUamRefreshToken(value, expiryDate);
    }
}
