package com.obsatro.navcloud.client.domain;

import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The tokens an identity provider handed out for a user: the access token and the token to renew
 * it with.
 */
public class ProviderToken implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String accessToken;

    /** May be null when the provider gave no refresh token. */
    private final String refreshToken;

    /** Where the provider sent the user back to; null if unknown. */
    private final String redirectUri;

    public ProviderToken(final String accessToken, final String refreshToken) {
        this(accessToken, refreshToken, null);
    }

    public ProviderToken(final String accessToken, final String refreshToken, final String redirectUri) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.redirectUri = redirectUri;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { accessToken, refreshToken, redirectUri });
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof ProviderToken)) {
            return false;
        }
        final ProviderToken other = (ProviderToken) obj;
        return Objects.equal(accessToken, other.accessToken) && Objects.equal(refreshToken, other.refreshToken)
                && Objects.equal(redirectUri, other.redirectUri);
    }

    @Override
    public String toString() {
        // The tokens are secrets; only whether they are present is shown.
        return "ProviderToken{accessToken=" + (accessToken != null) + ", refreshToken=" + (refreshToken != null) + "}";
    }
}
