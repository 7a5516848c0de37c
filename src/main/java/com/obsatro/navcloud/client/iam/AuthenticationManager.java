/*
 * Logs users on and refreshes their tokens against an OAuth identity service through an IamClient.
 * Endpoints, client id and secret, and provider id come either from constructor arguments or from
 * properties read once when the class loads. The constructor builds the IamClient with a socket
 * factory made from a PinningTrustManager over the pinned authorities, a Base64 encoder and a JSON
 * reply parser. logon and refreshToken turn the service's tokens into OAuth values, mapping bad
 * credentials to CredentialException and other failures to ConnectException.
 */
package com.obsatro.navcloud.client.iam;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.io.BaseEncoding;
import com.google.gson.JsonParser;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obsatro.navcloud.client.CredentialException;
import com.obsatro.navcloud.client.domain.OAuth;
import com.obsatro.navcloud.client.domain.ProviderToken;
import com.obsatro.navcloud.client.security.Authorities;
import com.obsatro.navcloud.client.security.PinningTrustManager;
import com.obsatro.navcloud.common.PropertiesLoader;
import com.obsatro.navcloud.common.iam.Base64Encoder;
import com.obsatro.navcloud.common.iam.BadCredentialException;
import com.obsatro.navcloud.common.iam.IamClient;
import com.obsatro.navcloud.common.iam.IamException;
import com.obsatro.navcloud.common.iam.IamToken;
import com.obsatro.navcloud.common.iam.IdentityProviderResponseParser;
import com.obsatro.navcloud.common.security.SSLSocketFactoryUtils;
import com.obsatro.navcloud.common.security.SubjectPublicKeyInfo;

import java.io.IOException;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

/**
 * Entry point from REST Client to establish credentials.
 */
public class AuthenticationManager {

    /**
     * Static fields load at class initialization. A malformed property value makes getUrl throw
     * there, so the class itself fails to initialize.
     */
    private static final URL DEFAULT_ACCESS_TOKEN_URL = getUrl(PropertiesLoader
        .getProperty("oauth.accesstoken.url"));
    private static final URL DEFAULT_TOKENINFO_URL = getUrl(PropertiesLoader
        .getProperty("oauth.tokeninfo.url"));
    private static final String DEFAULT_CLIENT_ID = PropertiesLoader.getProperty("oauth.client.id");
    private static final String DEFAULT_CLIENT_SECRET = PropertiesLoader
        .getProperty("oauth.client.secret");
    private static final String DEFAULT_PROVIDER_ID = PropertiesLoader
        .getProperty("oauth.provider.id");

    /**
     * Maps underscore JSON names to camel-case fields, so a member named refresh_token fills a
     * field named refreshToken. HTML characters are not escaped.
     */
    static final Gson GSON;

    private ImmutableSet<SubjectPublicKeyInfo> pinnedAuthorities;

    private final URL oauthTokeninfoUrl;
    private final URL oauthLogonUrl;
    private final IamClient oauthClient;
    private final String providerId;

    static {
        GSON = new GsonBuilder().disableHtmlEscaping().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }

    {
        // Instance initializers run before the constructor body, so this set already exists when
        // the constructor builds the socket factory from it.
        pinnedAuthorities = ImmutableSet
            .of(SubjectPublicKeyInfo.valueOf(Authorities.DIGICERT_HIGH_ASSURANCE_ROOT),
                SubjectPublicKeyInfo.valueOf(Authorities.VERISIGN_ROOT));
    }

    public AuthenticationManager(URL logonUrl, URL tokenInfoUrl,
        String clientId,
        String clientSecret,
        String providerId) {
        // Both URLs must be assigned before createIamClient runs, because it reads them from these
        // fields; after that call they would still be null.
        this.oauthTokeninfoUrl = Preconditions.checkNotNull(tokenInfoUrl);
        this.oauthLogonUrl = Preconditions.checkNotNull(logonUrl);
        this.oauthClient = this.createIamClient(clientId, clientSecret,
            SSLSocketFactoryUtils.createSSLSocketFactory(PinningTrustManager
                .create(this.pinnedAuthorities)));
        this.providerId = providerId;
    }

    /**
     * Wraps the checked MalformedURLException so this method can be used in static field
     * initializers.
     */
    private static URL getUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Takes all five values from the property-based defaults.
     */
    public AuthenticationManager() {
        this(DEFAULT_ACCESS_TOKEN_URL, DEFAULT_TOKENINFO_URL,
            DEFAULT_CLIENT_ID, DEFAULT_CLIENT_SECRET, DEFAULT_PROVIDER_ID);
    }

    public AuthenticationManager(URL logonUrl, URL tokenInfoUrl,
        String clientId,
        String clientSecret) {
        this(logonUrl, tokenInfoUrl, clientId, clientSecret, DEFAULT_PROVIDER_ID);
    }

    public OAuth logon(String username, String password)
        throws CredentialException, ConnectException {
        try {
            // The credentials are exchanged for tokens, the new access token is used to look up
            // the user id, and both tokens go into the OAuth result.
            IamToken result = this.oauthClient.logon(username, password);
            String userId = this.oauthClient.getUserId(result.getAccessToken());
            ProviderToken providerToken = this.getProviderToken(result);
            return new OAuth(this.providerId, userId, providerToken, username);
        } catch (BadCredentialException e) {
            throw new CredentialException("Logon failed", e);
        } catch (IamException e) {
            throw this.newConnectionException(e, "Authentication provider is not reachable");
        } catch (IOException e) {
            throw this.newConnectionException(e, "Reading from Authentication provider failed");
        }
    }

    public OAuth refreshToken(final OAuth auth) throws CredentialException, ConnectException {
        try {
            // Only the refresh token of the existing OAuth is sent; withProviderToken builds the
            // result from auth and the new tokens.
            IamToken result = this.oauthClient.refreshAccessToken(auth.getToken().getRefreshToken());
            ProviderToken token = this.getProviderToken(result);
            return auth.withProviderToken(token);
        } catch (BadCredentialException e) {
            throw new CredentialException("Refresh failed", e);
        } catch (IamException e) {
            throw this.newConnectionException(e, "Authentication provider is not reachable");
        } catch (IOException e) {
            throw this.newConnectionException(e, "Reading from Authentication provider failed");
        }
    }

    private ConnectException newConnectionException(Exception e, String message) {
        // ConnectException has no constructor that takes a cause, so the cause is attached with
        // initCause.
        ConnectException exception = new ConnectException(message);
        exception.initCause(e);
        return exception;
    }

    private ProviderToken getProviderToken(IamToken result) {
        return new ProviderToken(result.getAccessToken(), result.getRefreshToken());
    }

    /**
     * Package-private and called from the constructor, so it runs before providerId is assigned.
     */
    IamClient createIamClient(String clientId, String clientSecret,
        SSLSocketFactory sslSocketFactory) {
        return IamClient.create(
            this.oauthLogonUrl,
            this.oauthTokeninfoUrl,
            clientId,
            clientSecret,
            new Base64Encoder() {

                @Override
                public String encode(byte[] data) {
                    // Standard padded Base64; for example, the bytes of "ab" encode to "YWI=".
                    return BaseEncoding.base64().encode(data);
                }
            },
            new IdentityProviderResponseParser() {

                @Override
                public IamToken getToken(String result) {
                    // Parsed with the underscore-naming GSON, so reply member names map onto the
                    // token's camel-case fields.
                    return GSON.fromJson(result, IamToken.class);
                }

                @Override
                public String getUserId(String result) {
                    // reads the "ID" member of the JSON object in the response
                    return new JsonParser().parse(new StringReader(result)).getAsJsonObject().get("ID").getAsString();
                }
            },
            sslSocketFactory);
    }

}
