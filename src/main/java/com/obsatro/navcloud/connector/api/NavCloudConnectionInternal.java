/*
 * Reads connection settings for the service side from the properties that the parent class loads
 * and caches. The server and streaming URLs fall back to defaults from NavCloudServerData when
 * their keys are absent. The properties path comes from the same Intent extra that
 * BindingIntentBuilder.buildIntent writes, so an instance built from that intent reads the same
 * file as the client. The certificate and the SSL pin set are derived on first request, kept in
 * instance fields and returned unchanged by later calls.
 */
package com.obsatro.navcloud.connector.api;

import android.content.Intent;

import com.google.common.collect.ImmutableSet;
import com.google.common.io.BaseEncoding;
import com.obsatro.navcloud.client.NavCloudCertificateLoader;
import com.obsatro.navcloud.client.security.NavCloudServerData;
import com.obsatro.navcloud.connector.domain.NCParameter;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

public class NavCloudConnectionInternal extends NavCloudConnectionProvider {

  // properties keys
  private static final String NAVCLOUD_SERVER_URL = "NavCloudUrl";
  private static final String NAVCLOUD_STREAMING_URL = "NavCloudStreamingUrl";
  private static final String NAVCLOUD_APP_IDENTIFIER = "NavCloudAppIdentifier";
  private static final String ENCRYPTION_ENABLED = "UseEncryption";
  private static final String NAVCLOUD_CERT = "NavCloudCertificate";
  /**
   * Every property whose name starts with this prefix adds one pin, so NavCloudPin1 and
   * NavCloudPinBackup would both count.
   */
  private static final String NAVCLOUD_PIN_PREFIX = "NavCloudPin";

  /**
   * Pin values are lowercase hex, e.g. "0a1b" decodes to the two bytes 0x0a and 0x1b; uppercase
   * digits are not accepted by this encoding's decode.
   */
  private static final BaseEncoding BINARY_ENCODING = BaseEncoding.base16().lowerCase();

  // Certificate is cached and not created each time
  private Certificate cachedNavCloudCertificate;

  /**
   * Null until getNavCloudSslPins first runs; afterwards it holds the custom pins or, when there
   * are none, the default set.
   */
  private ImmutableSet<X509EncodedKeySpec> cachedNavCloudPins;

  /**
   * @param intent Intent carrying the properties path extra
   */
  public NavCloudConnectionInternal(Intent intent) {
    // If the extra is absent the path is null, loadProperties yields empty properties, and every
    // getter here returns its default or null.
    super(intent.getStringExtra(NCParameter.PROPERTIES_PATH_EXTRA.getKey()));
  }

  public String getNavCloudServerUrl() {
    final Properties properties = getProperties();
    return properties.getProperty(NAVCLOUD_SERVER_URL, NavCloudServerData.DEFAULT_NAVCLOUD_SERVER_URL.toExternalForm());
  }

  public String getNavCloudStreamingUrl() {
    final Properties properties = getProperties();
    return properties.getProperty(NAVCLOUD_STREAMING_URL, NavCloudServerData.DEFAULT_NAVCLOUD_STREAMING_URL.toExternalForm());
  }

  public String getNavCloudAppIdentifier() {
    final Properties properties = getProperties();
    // Has no default, so this returns null when the key is absent.
    return properties.getProperty(NAVCLOUD_APP_IDENTIFIER);
  }

  /**
   * @return <code>true</code> if encryption is enabled in the properties
   */
  public boolean isEncryptionEnabled() {
    final Properties properties = getProperties();
    // parseBoolean ignores case and treats a missing key (null) or any text other than "true" as
    // false.
    return Boolean.parseBoolean(properties.getProperty(ENCRYPTION_ENABLED));
  }

  /**
   * Certificate stored in the properties file is not loaded until it is requested
   * @return <code>true</code> if certificate is present
   */
  public boolean isCertificatePresent() {
    final Properties properties = getProperties();
    // Only checks that the key exists; the value is neither decoded nor checked until
    // getNavCloudCertificate is called.
    return properties.getProperty(NAVCLOUD_CERT) != null;
  }

  /**
   * @return certificate from NavCloud properties
   * @throws CertificateException if the certificate cannot be loaded
   */
  public Certificate getNavCloudCertificate() throws CertificateException {
    Certificate navCloudCertificate = cachedNavCloudCertificate;
    if (navCloudCertificate == null) {
      final Properties properties = getProperties();
      final String base64EncodedString = properties.getProperty(NAVCLOUD_CERT);
      // Decoded only on the first successful call; if loading throws, nothing is cached and the
      // next call tries again.
      navCloudCertificate = NavCloudCertificateLoader.getCertificateFromBase64EncodedString(base64EncodedString);
      cachedNavCloudCertificate = navCloudCertificate;
    }
    return navCloudCertificate;
  }

  public ImmutableSet<X509EncodedKeySpec> getNavCloudSslPins() {
    ImmutableSet<X509EncodedKeySpec> navCloudPins = cachedNavCloudPins;
    if (navCloudPins == null) {
      navCloudPins = loadCustomPins();
      // Custom pins replace the defaults entirely rather than adding to them; defaults are used
      // only when no pin property exists.
      if (navCloudPins.isEmpty()) {
        navCloudPins = NavCloudServerData.DEFAULT_NAVCLOUD_PINS;
      }
      cachedNavCloudPins = navCloudPins;
    }
    return navCloudPins;
  }

  private ImmutableSet<X509EncodedKeySpec> loadCustomPins() {
    final Properties properties = getProperties();
    final ImmutableSet.Builder<X509EncodedKeySpec> builder = ImmutableSet.builder();
    for (String propertyName : properties.stringPropertyNames()) {
      if (propertyName.startsWith(NAVCLOUD_PIN_PREFIX)) {
        final String property = properties.getProperty(propertyName);
        if (property != null) {
          // trim drops surrounding whitespace first; a value with an odd number of digits or
          // non-hex characters makes decode throw IllegalArgumentException out of this method.
          byte[] decoded = BINARY_ENCODING.decode(property.trim());
          final X509EncodedKeySpec spec = new X509EncodedKeySpec(decoded);
          builder.add(spec);
        }
      }
    }
    ImmutableSet<X509EncodedKeySpec> navCloudPins = builder.build();
    return navCloudPins;
  }

}
