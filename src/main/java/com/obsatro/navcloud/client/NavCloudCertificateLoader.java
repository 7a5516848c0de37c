package com.obsatro.navcloud.client;

import com.google.common.io.BaseEncoding;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Helper class to load a {@link Certificate} from a Base64 encoded string.
 */
public final class NavCloudCertificateLoader {

    /**
     * This class holds only static helpers and cannot be instantiated.
     */
    private NavCloudCertificateLoader() {
    }

    /**
     * Loads a certificate from a CER String which is Base64 encoded, e.g. a certificate exported
     * as "Base-64-encoded X.509 (CER)".
     * 
     * @param base64Certificate
     *            The input string.
     * @throws CertificateException
     *             If a problem occurred while decoding the certificate into X509-format
     * @return The decoded X509Certificate
     */
    public static Certificate getCertificateFromBase64EncodedString(String base64Certificate)
            throws CertificateException {
        byte[] decoded = BaseEncoding.base64().decode(base64Certificate);
        ByteArrayInputStream decodedIS = new ByteArrayInputStream(decoded);
        // The decoded bytes are parsed by the platform X.509 certificate factory. Bytes that do
        // not form a certificate raise CertificateException.
        return CertificateFactory.getInstance("X509")
                .generateCertificate(decodedIS);
    }

}
