package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import com.google.common.base.Optional;

public class CacheableUamAccessToken$Converter extends CacheableUamToken$Converter<CacheableUamAccessToken> {
    @Override
    protected final CacheableUamAccessToken createToken(String value, Optional<Long> expiryDate) {
        // Restores the stored absolute expiry instead of recomputing it from the current time.
        return new CacheableUamAccessToken(value, expiryDate);
    }
}
