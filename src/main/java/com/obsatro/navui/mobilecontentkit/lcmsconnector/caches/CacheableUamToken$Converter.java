/*
 * Converts tokens to and from strings for TokenValueCache. Writing keeps only the token value, so
 * any expiry must travel separately. Reading hands the string and expiry to createToken, where
 * each subclass chooses the concrete token type.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.tokens.UamToken;

public abstract class CacheableUamToken$Converter<T extends UamToken> implements TokenValueCache.TokenConverter<T> {
    @Override
    public String convertTokenValueToString(T token) {
        return token.getValue();
    }

    @Override
    public T convertStringToToken(String value, Optional<Long> expiryDate) {
        return this.createToken(value, expiryDate);
    }

    protected abstract T createToken(String value, Optional<Long> expiryDate);
}
