/*
 * Checks the app's own signing certificates. getSignatureString joins them into one text. execute
 * hashes that text, followed by the salt from LocalSignatureValidationRequestSessionConsts, with
 * SHA-256 and compares the digest with the stored expected hash. On a mismatch it reports an
 * initialization error with code "1" and kills its own process. In neither case does it deliver a
 * result or an error.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Process;
import android.text.TextUtils;

import com.google.a.a.af;
import com.google.a.a.ay;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.analytics.MobileContentKitErrorReporter;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;

import java.security.MessageDigest;
import java.util.Arrays;

import org.apache.a.a.a.a_2;

/**
 * Calculates a salted hash over the signatures of the app and compares it against the expected hash.
 * If they differ, the process will be killed.
 */
public class LocalSignatureValidationRequestSession extends RequestSession<Void, GenericRequestError, ContentRequestExecutionContext> {

    private final Context context;
    private final MobileContentKitErrorReporter errorReporter;

    public LocalSignatureValidationRequestSession(final Context context, final MobileContentKitErrorReporter errorReporter) {
        ay.a(context, "Context cannot be null");
        this.context = context;
        this.errorReporter = errorReporter;
    }

    @Override
    public void execute() {
        final String textSignature = getSignatureString(context);
        final MessageDigest md256 = a_2.a("SHA-256");
        // The signature text is hashed first and the salt second; changing the order, the
        // separator or the salt changes the digest, so expectedHash has to be recomputed to match.
        md256.update(textSignature.getBytes(af.c));
        md256.update(LocalSignatureValidationRequestSessionConsts.salt);
        final byte[] hash = md256.digest();
        // Arrays.equals requires the same length and bytes, so any different digest leads to the
        // report and the kill.
        if (!Arrays.equals(LocalSignatureValidationRequestSessionConsts.expectedHash, hash)) {
            errorReporter.reportInitializationError("1", null, 0L);
            Process.killProcess(Process.myPid());
        }
    }

    private static String getSignatureString(final Context context) {
        try {
            // Each signature becomes its character string, and the strings are joined in the order
            // the package manager returns them, e.g. two signatures give "A##B". A
            // NameNotFoundException for the app's own package is rethrown as
            // IllegalStateException.
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            final Signature[] signatures = packageInfo.signatures;
            final String[] encodedSignatureStrings = new String[signatures.length];
            for (int i = 0; i < signatures.length; i++) {
                encodedSignatureStrings[i] = signatures[i].toCharsString();
            }
            return TextUtils.join("##", encodedSignatureStrings);
        } catch (final PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

}
