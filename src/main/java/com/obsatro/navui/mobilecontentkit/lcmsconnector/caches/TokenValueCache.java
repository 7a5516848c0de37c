/*
 * Persists a token in a LocalRepository as two strings, its converted value and its expiry, under
 * keys derived from one prefix. The TokenConverter turns tokens to and from strings. loadValue
 * rebuilds a token from both entries, update writes both and then calls the base class, and
 * invalidate writes null to both before calling it. Any non-empty parameter map is rejected on get
 * and update. The base class is extended raw, so its raw-typed update is overridden to forward to
 * the typed overload.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.caches;

import android.text.TextUtils;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.tokens.Token;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepository;

import java.util.Map;

public class TokenValueCache<T extends Token> extends AbstractSingleValueCache {

    public interface TokenConverter<T extends Token> {

        String convertTokenValueToString(T token);

        T convertStringToToken(String tokenString, Optional<Long> expiryDate);
    }

    private final LocalRepository repository;
    private final TokenConverter<T> converter;
    private final String valueKey;
    private final String expiryKey;

    public TokenValueCache(final String key, final LocalRepository repository, final TokenConverter<T> converter) {
        // For example, a key of "auth" gives "auth_tokenvalue" and "auth_expirydate", so several
        // caches can share one repository under different prefixes.
        valueKey = key + "_tokenvalue";
        expiryKey = key + "_expirydate";
        this.repository = repository;
        this.converter = converter;
    }

    @Override
    protected final T loadValue() {
        final String stringValue = repository.getString(valueKey);
        T value = null;
        // A null or empty value string returns null without reading the expiry entry.
        if (!TextUtils.isEmpty(stringValue)) {
            final String expiryString = repository.getString(expiryKey);
            final Optional<Long> expiryDate;
            if (!TextUtils.isEmpty(expiryString)) {
                // A stored expiry that is not a decimal long makes parseLong throw
                // NumberFormatException out of loadValue.
                expiryDate = Optional.of(Long.parseLong(expiryString));
            } else {
                expiryDate = Optional.absent();
            }

            // An empty expiry string is passed to the converter as absent, not as zero.
            value = converter.convertStringToToken(stringValue, expiryDate);
        }
        return value;
    }

    @Override
    public void invalidate() {
        repository.storeString(valueKey, null);
        repository.storeString(expiryKey, null);
        super.invalidate();
    }

    @Override
    public void update(final Object value, final Map parameters) {
        // Entry point for callers using the raw base type; it casts the value and reuses the typed
        // path below.
        update((T) value, parameters);
    }

    public void update(final T token, final Map<String, Object> parameters) {
        // Parameters must be an empty map; a null map throws NullPointerException here.
        if (!parameters.isEmpty()) {
            throw new IllegalArgumentException("This implementation of cache does not support any parameters");
        }
        repository.storeString(valueKey, converter.convertTokenValueToString(token));
        final Optional<Long> expiryDate = token.getExpiryDate();
        final String expiryValue;
        if (expiryDate.isPresent()) {
            // The expiry is stored as its decimal text, for example 1500 becomes "1500", which
            // loadValue parses back.
            expiryValue = expiryDate.get().toString();
        } else {
            expiryValue = null;
        }
        repository.storeString(expiryKey, expiryValue);
        // The base class is notified only after both repository entries are written.
        super.update(token, parameters);
    }

    @Override
    public Optional get(final Map parameters) {
        if (!parameters.isEmpty()) {
            throw new IllegalArgumentException("This implementation of cache does not support any parameters");
        }

        return super.get(parameters);
    }
}
