package com.obsatro.navcloud.common.iam;

/**
 * The tokens the identity provider hands out on logon or refresh.
 */
public class IamToken {

    private final String accessToken;

    private final String refreshToken;

    /** Seconds the access token stays valid. */
    private final int expiresIn;

    public IamToken(final String accessToken, final String refreshToken, final int expiresIn) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
