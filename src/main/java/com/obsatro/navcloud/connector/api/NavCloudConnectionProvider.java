/*
 * Supplies client-side configuration for binding to a connector service and for an OAuth password
 * logon. Settings come from a properties file at the constructor's path, loaded once and cached by
 * getProperties; keys missing from that file fall back to PropertiesLoader through getProperty.
 * The credentials call builds an IamClient on first use with initClient, which pins the two
 * embedded root keys and wires in base64 encoding and JSON parsing, then logs on and looks up the
 * user id. BindingIntentBuilder passes the same properties path to the service in an Intent extra.
 */
package com.obsatro.navcloud.connector.api;

import android.content.Intent;
import android.util.Base64;

import com.obsatro.navcloud.common.PropertiesLoader;
import com.obsatro.navcloud.common.iam.Base64Encoder;
import com.obsatro.navcloud.common.iam.BadCredentialException;
import com.obsatro.navcloud.common.iam.IamClient;
import com.obsatro.navcloud.common.iam.IamException;
import com.obsatro.navcloud.common.iam.IamToken;
import com.obsatro.navcloud.common.iam.IdentityProviderResponseParser;
import com.obsatro.navcloud.common.security.SSLSocketFactoryUtils;
import com.obsatro.navcloud.common.security.SubjectPublicKeyInfo;
import com.obsatro.navcloud.connector.api.security.ConnectorApiPinningTrustManager;
import com.obsatro.navcloud.connector.api.security.SignedProperties;
import com.obsatro.navcloud.connector.domain.NCOAuth;
import com.obsatro.navcloud.connector.domain.NCParameter;
import com.obsatro.navcloud.connector.domain.NCProviderToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

public class NavCloudConnectionProvider {

  /**
   * Used by buildIntent when no package was set with withNCCProcessPackageName.
   */
  static final String DEFAULT_NAVCLOUD_CONNECTOR_SERVICE_PACKAGE_NAME = "com.obsatro.navcloud.connector";

  private static final String NAVCLOUD_CONNECTOR_SERVICE_CLASS_NAME = "com.obsatro.navcloud.connector.NavCloudConnectorService";
  private static final String OAUTH_PROVIDER_ID = "OAuthProviderId";
  /**
   * Lowercased with a fixed locale so the stored id does not depend on the device's default
   * locale.
   */
  private static final String DEFAULT_OAUTH_PROVIDER_ID = "TOMTOM_v2".toLowerCase(Locale.US);
  private static final String OAUTH_PROVIDER_URL = "OAuthProviderUrl";
  private static final String OAUTH_TOKEN_INFO_URL = "OAuthTokenInfoUrl";
  private static final String OAUTH_CLIENT_ID_KEY = "OAuthClientId";
  private static final String OAUTH_CLIENT_SECRET_KEY = "OAuthClientSecret";
  public static final String TAG = "NavCloudConnectProvider";

  /**
   * The presence of this old key only changes the lookup order in the logon URL getter; the
   * matching key below does the same for the user-info URL getter.
   */
  @Deprecated
  private static final String TOMTOM_OAUTH_PROVIDER_URL_OLD = "TomTomOAuthProviderUrl";
  @Deprecated
  private static final String TOMTOM_TOKEN_INFO_URL_OLD = "TomTomTokenInfoUrl";

  /**
   * Keys used for the second lookup in PropertiesLoader when the file itself lacks a value.
   */
  private static final String DEFAULT_OAUTH_CLIENT_ID_KEY = "oauth.client.id";
  private static final String DEFAULT_OAUTH_CLIENT_SECRET_KEY = "oauth.client.secret";
  private static final String DEFAULT_TOMTOM_OAUTH_PROVIDER_URL_KEY = "oauth.accesstoken.url";
  private static final String DEFAULT_TOMTOM_TOKEN_INFO_URL_KEY = "oauth.tokeninfo.url";
  /**
   * Public keys in X.509 encoding, decoded once when the class loads and pinned by initClient.
   */
  private static final X509EncodedKeySpec DIGICERT_HIGH_ASSURANCE_ROOT;
  private static final X509EncodedKeySpec VERISIGN_ROOT;

  static {
    final String root = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxszlc+b71LvlLS0ypt/lgT/JzSVJtnEqw9WUNGeiChywX2mmQLHEt7KP0JikqUFZOtPclNY823Q4pErMTSWC90qlUxI47vNJbXGRfmO2q6Zfw6SE+E9iUb74xezbOJLjBuUIkQzEKEFV+8taiRV+ceg1v01yCT2+OjhQW3cxG42zxyRFmqesbQAUWgS3uhPrUQqYQUEiTmVhh4FBUKZ5XIneGUpX1S7mXRxTLH6YzRoGFqRoc9A0BBNcoXHTWnxV215k4TeHMFYE5RG0KYAS8Xk5iKICEXwnZreIt3jyygqoOKsKZMK/Zl2VhMGhJR6HXRpQCyASzEG7bgtROLhLywIDAQAB";
    final String rootVerisign = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAryQICCl6NZ5gDKrnSztO3Hy8PEUcuyvg/ikC+VcIo2SFFSf18a3IMYldIugqqqZCs4/4uVW3sbdLs/6PfgdX7O9D22ZiFWHPYA2k2N744MNiCD1UE+tJyllUhSblK48bn+v1oZHCM0nYQ2NqUkvSj+hwUU3RiWl7x3D2s9wSdNt7XUtW05a/FXehsPSiJfKvHJJnGOX0BgTvkLnkAOTdOrUZ/wK69Dzu4IvrN4vs9Nes8vbwPa/ddZEzGR0cQMt0JBkhk9kU/qwqUseP1QRJ5I1jR4g8aYPL/ke9K35PxZWuDp3U0UPAZ3PjFAh+5T+fc7gzCs9dPzSHloruU+glFQIDAQAB";
    // Runs at class load, so a decode failure here would fail class initialisation and every later
    // use of the class.
    DIGICERT_HIGH_ASSURANCE_ROOT = new X509EncodedKeySpec(Base64.decode(root, Base64.NO_WRAP));
    VERISIGN_ROOT = new X509EncodedKeySpec(Base64.decode(rootVerisign, Base64.NO_WRAP));
  }

  /**
   * Null until the first getProperties call; afterwards the same object is returned, so edits to
   * the file after that are not seen.
   */
  private Properties cachedProperties;
  /**
   * Created on the first logon by initClient, or supplied through setClient, which skips
   * initClient and leaves pinnedAuthorities null.
   */
  private IamClient client;
  private Set<SubjectPublicKeyInfo> pinnedAuthorities;
  /**
   * May be null; loadProperties then returns empty properties and buildIntent still adds the
   * extra, with a null value.
   */
  final String propertiesPath;

  /**
   * NavCloudConnectionProvider is a class responsible for providing basic information
   * used in client for NavCloudConnector binding and oAuth authorization
   *
   * @param propertiesPath Path to properties file that should be used to read configuration data
   */
  public NavCloudConnectionProvider(String propertiesPath) {
    this.propertiesPath = propertiesPath;
  }

  /**
   * Creates the intent for NavCloudConnectorService. The intent can be used later to bind to the service.
   *
   * @return created intent for NavCloudConnectorService
   */
  public Intent createServiceIntent() {
    // Uses a builder with no options set: default package, and no process package or port extras.
    return bindingIntentBuilder().buildIntent();
  }

  /**
   * Performs a blocking TomTom login call using the supplied credentials. This method must not be called from the main
   * thread.
   *
   * @param username  user name of the user's account. Must not be <code>null</code>.
   * @param password user password. Must not be <code>null</code>.
   * @return created oauth encapsulating successful logged in response
   * @throws com.obsatro.navcloud.connector.api.OAuthCredentialException
   *             if the credentials are invalid
   * @throws TomTomOAuthProviderException
   *             if the call failed for any other reason. Its cause is the underlying {@link IamException}.
   */
  public NCOAuth createTomTomCredentials(String username, String password) throws OAuthCredentialException,
      MalformedURLException {

    IamToken iamToken;
    String userId;

    try {
      // The client is kept across calls, so the URLs, client id and secret are read only when it
      // is first built.
      if (client == null) {
        client = initClient();
      }

      // Two blocking network calls in order: logon yields the tokens, then the access token is
      // used to fetch the user id.
      iamToken = client.logon(username, password);
      userId = client.getUserId(iamToken.getAccessToken());
      // The provider id comes from the properties or the lowercase default; the username is stored
      // alongside the tokens.
      return new NCOAuth(getOAuthProviderId(), userId, new NCProviderToken(iamToken.getAccessToken(),
          iamToken.getRefreshToken()), username);
    } catch (BadCredentialException e) {
      // Bad credentials become the checked OAuthCredentialException; any other IamException
      // becomes a provider exception carrying its status code.
      throw new OAuthCredentialException(e.getMessage(), e);
    } catch (IamException e) {
      throw TomTomOAuthProviderException.withCause(new TomTomOAuthProviderException(e.getMessage(), e.getStatusCode()),
          e);
    }
  }

  public String getClientId() {
    // The file's OAuthClientId wins; only when it is absent is oauth.client.id looked up through
    // PropertiesLoader.
    return getProperty(OAUTH_CLIENT_ID_KEY, DEFAULT_OAUTH_CLIENT_ID_KEY);
  }

  public String getClientSecret() {
    return getProperty(OAUTH_CLIENT_SECRET_KEY, DEFAULT_OAUTH_CLIENT_SECRET_KEY);
  }

  /**
   * This is the URL from which the access token will be retrieved
   * @return The base URL
   * @throws RuntimeException if the configured URL is malformed
   */
  public URL getBaseTomTomLogonUrl() {
    try {
      String accessTokenUrl;
      final Properties properties = getProperties();

      // When the old key exists, the new key still wins if set, then the old key, then the
      // default; e.g. with both set, the new key's value is used, and with only the old one, its
      // value.
      if (properties.containsKey(TOMTOM_OAUTH_PROVIDER_URL_OLD)) {
        // Support old property name
        accessTokenUrl = properties.getProperty(OAUTH_PROVIDER_URL);
        accessTokenUrl = accessTokenUrl == null ? getProperty(TOMTOM_OAUTH_PROVIDER_URL_OLD,
            DEFAULT_TOMTOM_OAUTH_PROVIDER_URL_KEY) : accessTokenUrl;
      } else {
        // Without the old key only the new key and then the default are consulted; a value that is
        // not a valid URL ends in the RuntimeException below.
        accessTokenUrl = getProperty(OAUTH_PROVIDER_URL, DEFAULT_TOMTOM_OAUTH_PROVIDER_URL_KEY);
      }
      return new URL(accessTokenUrl);
    } catch (MalformedURLException e) {
      // Wrapped as unchecked, so initClient and the credentials call see a RuntimeException here
      // rather than MalformedURLException.
      throw new RuntimeException("Invalid TomTom OAuth server configured.", e);
    }

  }

  public String getPropertiesPath() {
    return propertiesPath;
  }

  /**
   * This is the URL from where we get the user ID.
   * @return The base URL
   * @throws RuntimeException if the configured URL is malformed
   */
  public URL getBaseTomTomUserInfoUrl() {
    try {
      String tokenInfoUrl;
      final Properties properties = getProperties();
      // Same resolution order as the logon URL: new key, then old key, then default, but only
      // while the old key is present.
      if (properties.containsKey(TOMTOM_TOKEN_INFO_URL_OLD)) {
        // Support old property name
        tokenInfoUrl = properties.getProperty(OAUTH_TOKEN_INFO_URL);
        tokenInfoUrl = tokenInfoUrl == null ? getProperty(TOMTOM_TOKEN_INFO_URL_OLD, DEFAULT_TOMTOM_TOKEN_INFO_URL_KEY) : tokenInfoUrl;
      } else {
        tokenInfoUrl = getProperty(OAUTH_TOKEN_INFO_URL, DEFAULT_TOMTOM_TOKEN_INFO_URL_KEY);
      }
      return new URL(tokenInfoUrl);
    } catch (MalformedURLException e) {
      throw new RuntimeException("Invalid TomTom OAuth server configured.", e);
    }
  }

  /**
   * @return BindingIntentBuilder
   */
  public BindingIntentBuilder bindingIntentBuilder() {
    return new BindingIntentBuilder();
  }

  /**
   * Responsible for loading properties file.
   *
   * @return Properties object containing properties from properties file
   */
  protected synchronized Properties getProperties() {
    // Synchronized so concurrent first calls load the file once and all callers share one
    // Properties object.
    Properties properties = cachedProperties;
    if (properties == null) {
      properties = loadProperties();
      cachedProperties = properties;
    }
    return properties;
  }

  Set<SubjectPublicKeyInfo> getPinnedAuthorities() {
    return pinnedAuthorities;
  }

  void setClient(IamClient client) {
    this.client = client;
  }

  IamClient initClient() {
    // Rebuilt on every initClient call and wrapped unmodifiable so callers of getPinnedAuthorities
    // cannot change the pinned set.
    Set<SubjectPublicKeyInfo> authorities = new HashSet<SubjectPublicKeyInfo>();
    authorities.add(SubjectPublicKeyInfo.valueOf(DIGICERT_HIGH_ASSURANCE_ROOT));
    authorities.add(SubjectPublicKeyInfo.valueOf(VERISIGN_ROOT));
    pinnedAuthorities = Collections.unmodifiableSet(authorities);

    // pinnedAuthorities must be assigned before this call, since the trust manager at its end is
    // built from it; both URL getters may throw RuntimeException before any client exists.
    return IamClient.create(getBaseTomTomLogonUrl(), getBaseTomTomUserInfoUrl(),
        getClientId(), getClientSecret(), new Base64Encoder() {
          @Override
          public String encode(byte[] bytes) {
            // NO_WRAP keeps the output on one line with no newline characters.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
          }
        },
        new IdentityProviderResponseParser() {
          @Override
          public IamToken getToken(String response) {

            // Invalid JSON or a missing or mistyped field leaves the token null; e.g.
            // {"access_token":"a","refresh_token":"r","expires_in":3600} yields a token with those
            // values, while dropping refresh_token yields null.
            IamToken token = null;

            try {
              JSONObject jsonObject = new JSONObject(response);
              token = new IamToken(
                  jsonObject.getString("access_token"),
                  jsonObject.getString("refresh_token"),
                  jsonObject.getInt("expires_in"));
            } catch (JSONException e) {
              // Ok, token will remain null
            }

            return token;
          }

          @Override
          public String getUserId(String response) {

            String userId = null;

            try {
              JSONObject userObj = new JSONObject(response);
              // The key "ID" is matched case-sensitively; a response without it returns null.
              userId = userObj.getString("ID");
            } catch (JSONException e) {
              // ok, userId will remain null
            }
            return userId;
          }
        },
        SSLSocketFactoryUtils.createSSLSocketFactory(ConnectorApiPinningTrustManager.create(pinnedAuthorities)));
  }

  /**
   * Factory class responsible for creating binding intent for NavCloudConnectorService.
   */
  public class BindingIntentBuilder {

    private String navKitProcessPackageName;
    /**
     * -1 means unset; buildIntent adds the port only for values of 0 or more, so 0 is passed on.
     */
    private int navKitPort = -1;
    private String nccProcessPackageName;

    BindingIntentBuilder() {
    }

    public BindingIntentBuilder withNCCProcessPackageName(String nccProcessPackageName) {
      this.nccProcessPackageName = nccProcessPackageName;
      return this;
    }

    public BindingIntentBuilder withNavKitProcessPackageName(String navKitProcessPackageName) {
      this.navKitProcessPackageName = navKitProcessPackageName;
      return this;
    }

    public BindingIntentBuilder withNavKitPort(int port) {
      navKitPort = port;
      return this;
    }

    /**
     * Creates intent for binding to NavCloudConnectorService
     * @return The intent used to bind to NavCloudConnectorService
     */
    public Intent buildIntent() {
      // The package falls back to the default while the service class name stays fixed, so only
      // the hosting package changes.
      final String packageName =
          nccProcessPackageName != null ? nccProcessPackageName : DEFAULT_NAVCLOUD_CONNECTOR_SERVICE_PACKAGE_NAME;
      Intent intent = new Intent().setClassName(packageName, NAVCLOUD_CONNECTOR_SERVICE_CLASS_NAME);

      if (navKitProcessPackageName != null) {
        intent.putExtra(NCParameter.NAVKIT_PROCESS_PACKAGE.getKey(), navKitProcessPackageName);
      }
      if (navKitPort >= 0) {
        intent.putExtra(NCParameter.NAVKIT_PORT.getKey(), navKitPort);
      }
      // Always added so that NavCloudConnectionInternal, built from this intent, reads the same
      // properties file as this client.
      intent.putExtra(NCParameter.PROPERTIES_PATH_EXTRA.getKey(), propertiesPath);
      return intent;
    }
  }

  private String getOAuthProviderId() {
    return getProperties().getProperty(OAUTH_PROVIDER_ID, DEFAULT_OAUTH_PROVIDER_ID);
  }

  private SignedProperties loadProperties() {
    SignedProperties properties = new SignedProperties();
    String path = getPropertiesPath();
    // A null path, a missing file or a read error all give empty properties, so every lookup uses
    // its default and no error reaches the caller.
    if (path != null) {
      File file = new File(path);
      if (file.exists()) {
        try {
          InputStream stream = new FileInputStream(file);
          try {
            // ISO-8859-1 matches the encoding Properties uses for byte streams, so other
            // characters in the file must be written as unicode escapes.
            properties.load(new InputStreamReader(stream, "ISO-8859-1"));
          } finally {
            // Closed in finally even when load throws; a failing close is caught by the handler
            // below.
            stream.close();
          }
        } catch (IOException e) {
          // Ok, properties will be empty
        }
      }
    }
    return properties;
  }

  String getDefaultProperty(String key) {
    // Second source for values, looked up by keys such as oauth.client.id.
    return PropertiesLoader.getProperty(key);
  }

  private String getProperty(String key, String defaultKey) {
    String value = getProperties().getProperty(key);
    // Only a missing key falls back; an empty value such as "OAuthClientId=" returns "" rather
    // than the default.
    return value == null ? getDefaultProperty(defaultKey) : value;
  }
}
