/*
 * Reads an authentication response with an access token, a refresh token and the access token's
 * lifetime into a UamAuthenticationResult. The two tokens are kept as text and the lifetime as an
 * int. buildEntity wraps the access token with its lifetime in a CacheableUamAccessToken and the
 * refresh token alone in a CacheableUamRefreshToken.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers;

import com.fasterxml.jackson.core.JsonParser;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.UamAuthenticationResult;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.CacheableUamAccessToken;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.caches.CacheableUamRefreshToken;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ObjectParser;

import java.io.IOException;

public class UamAuthenticationParser extends ObjectParser {

    private static final ImmutableSet<String> keys = ImmutableSet.of("accessToken", "refreshToken", "accessTokenExpiresIn");

    private String accessToken;
    private String refreshToken;
    /**
     * Read with getIntValue, so the value must fit in an int; a larger number makes Jackson raise
     * an error.
     */
    private int accessTokenExpiresIn;

    public UamAuthenticationParser() {
        super(keys, null);
    }

    @Override
    protected final void initState() {
        // this implementation doesn't use this method
    }

    @Override
    protected final void parseRequiredField(String field, JsonParser parser) throws IOException {
        if ("accessToken".equals(field)) {
            accessToken = parser.getText();
        } else if ("refreshToken".equals(field)) {
            refreshToken = parser.getText();
        } else if ("accessTokenExpiresIn".equals(field)) {
            accessTokenExpiresIn = parser.getIntValue();
        }
    }

    @Override
    protected final void parseOptionalField(String field, JsonParser parser) {
        // no optional fields
    }

    @Override
    protected final Object buildEntity() {
        // No field is checked here, so missing tokens reach the cacheable wrappers as null.
        return new UamAuthenticationResult(new CacheableUamAccessToken(accessToken, accessTokenExpiresIn), new CacheableUamRefreshToken(refreshToken));
    }

    @Override
    protected final void clearState() {
        // accessTokenExpiresIn is not reset and keeps its last value.
        accessToken = null;
        refreshToken = null;

        super.clearState();
    }

}
