/*
 * Supplies the ApplicationValiditySignature values. The app's own signing certificates come from
 * the package manager, and the store payload and signature come from the license response that
 * loadLicense fetches. Until loadLicense has run, or when the check produced no response, the
 * store getters return null. Static helpers turn package signatures into one joined string and
 * into a certificate summary.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.obsatro.navui.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class GoogleApplicationValiditySignatureImpl implements ApplicationValiditySignature {

    private final Context context;
    /**
     * Replaced by each loadLicense call, and stays null if the checker returned nothing within its
     * wait.
     */
    private GoogleLicenseChecker$Response response;

    public GoogleApplicationValiditySignatureImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getApplicationSignature(){
        return getApplicationSignature(context);
    }

    /**
     * Queries the Google license checker and keeps its response.
     *
     * @param nonce the nonce used for the google store request to validate the license.
     */
    final void loadLicense(long nonce) {
        // A new checker is built on every call, so repeated calls query again; each call blocks
        // until a response arrives or the timeout passes.
        response = new GoogleLicenseChecker(context, nonce).getResponse();
    }

    public GoogleLicenseChecker$Response getResponse() {
        return response;
    }

    @Override
    public String getApplicationChecksum() {
        return "836c253";
    }

    @Override
    public String getStoreSignature() {
        // Both store getters also return null after an error response, because those carry no
        // signed data or signature.
        return response != null ? response.getDataSignature() : null;
    }

    @Override
    public String getStorePayload() {
        return response != null ? response.getSignedData() : null;
    }

    /**
     * Encodes each signing certificate with toCharsString, which yields a hex string, and joins
     * them with "##"; two signatures "ab" and "cd" give "ab##cd".
     */
    public static String getApplicationSignature(Context context) {
        try {

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfoHACK = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] signatures = packageInfoHACK.signatures;
            String[] signaturesAsString = new String[signatures.length];
            for (int signatureLoop = 0; signatureLoop < signatures.length; signatureLoop++) {
                signaturesAsString[signatureLoop] = signatures[signatureLoop].toCharsString();
                if (Log.verboseEnabled) {
                    getDebugSignatureInfo(signatures[signatureLoop]);
                }
            }
            return TextUtils.join("##", signaturesAsString);
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked, so callers declare no checked exception for a missing package.
            throw new IllegalStateException(e);
        }
    }


    /**
     * Parses the signature bytes as an X.509 certificate and returns three newline-terminated
     * lines: subject, issuer and serial number.
     */
    public static String getDebugSignatureInfo(Signature signature) {
        byte[] signatureByteArry = signature.toByteArray();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(signatureByteArry);
        StringBuffer stringBuffer = new StringBuffer();

        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(inputStream);
            stringBuffer.append("Certificate subject: " + cert.getSubjectDN() + "\n");
            stringBuffer.append("Certificate issuer: " + cert.getIssuerDN() + "\n");
            stringBuffer.append("Certificate serial number: " + cert.getSerialNumber() + "\n");
        } catch (CertificateException e) {
            // Bytes that don't parse as a certificate surface as an IllegalStateException, not as
            // a null or empty summary.
            throw new IllegalStateException(e);
        }
        String value = stringBuffer.toString();
        return value;
    }
}
