/*
 * Exposes four strings: an application checksum and signature, plus a store payload and its
 * signature.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.signature;

public interface ApplicationValiditySignature {

    String getApplicationChecksum();
    String getApplicationSignature();

    String getStorePayload();
    String getStoreSignature();
}
