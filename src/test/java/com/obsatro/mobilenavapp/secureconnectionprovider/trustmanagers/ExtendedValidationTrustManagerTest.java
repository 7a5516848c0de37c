/*
 * Builds one-off certificates carrying chosen certificate-policy OIDs and checks that
 * ExtendedValidationTrustManager, given one required policy, accepts a certificate listing it
 * after another policy and rejects one listing only the other policy.
 */
package com.obsatro.mobilenavapp.secureconnectionprovider.trustmanagers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;

/** The EV check on server certificates that list several certificate policies. */
public class ExtendedValidationTrustManagerTest {

    private static final String EV_POLICY = "2.16.840.1.114412.2.1";
    /**
     * A second, different policy OID, listed first so the match must be found beyond the first
     * entry.
     */
    private static final String CA_BROWSER_FORUM_EV = "2.23.140.1.1";

    /**
     * Uses the deprecated Bouncy Castle v3 generator, signing with the certificate's own fresh key
     * pair, so issuer and subject differ only by name.
     */
    @SuppressWarnings("deprecation")
    private static X509Certificate certificateWithPolicies(final String... policies) throws Exception {
        final KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(2048);
        final KeyPair pair = keys.generateKeyPair();
        final PolicyInformation[] information = new PolicyInformation[policies.length];
        for (int i = 0; i < policies.length; i++) {
            information[i] = new PolicyInformation(new ASN1ObjectIdentifier(policies[i]));
        }
        final X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        generator.setSerialNumber(BigInteger.ONE);
        generator.setIssuerDN(new X500Principal("CN=Test EV CA"));
        generator.setSubjectDN(new X500Principal("CN=server.example"));
        // Validity runs from one hour before to one hour after now, so a date check passes
        // whenever the test runs.
        generator.setNotBefore(new Date(System.currentTimeMillis() - 3600000L));
        generator.setNotAfter(new Date(System.currentTimeMillis() + 3600000L));
        generator.setPublicKey(pair.getPublic());
        generator.setSignatureAlgorithm("SHA256withRSA");
        generator.addExtension("2.5.29.32", false, new CertificatePolicies(information));
        return generator.generate(pair.getPrivate());
    }

    @Test
    public void theEvPolicyIsFoundWhereverTheCertificateListsIt() throws Exception {
        final ExtendedValidationTrustManager manager = new ExtendedValidationTrustManager(EV_POLICY);

        // Passes without an exception because EV_POLICY is the second of the two listed policies.
        manager.checkServerTrusted(new X509Certificate[] {certificateWithPolicies(CA_BROWSER_FORUM_EV, EV_POLICY)}, "RSA");

        try {
            manager.checkServerTrusted(new X509Certificate[] {certificateWithPolicies(CA_BROWSER_FORUM_EV)}, "RSA");
            fail("a certificate without the EV policy is not trusted");
        } catch (CertificateException expected) {
            // The rejection is told apart by its exact message, so rewording it in the trust
            // manager breaks this test.
            assertEquals("Policy OID does not match", expected.getMessage());
        }
    }
}
