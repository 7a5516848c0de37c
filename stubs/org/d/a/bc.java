// Bouncy Castle's ASN1OctetString (org.bouncycastle.asn1.ASN1OctetString) under the shortened name
// the code uses; hands on to it.
package org.d.a;

import org.bouncycastle.asn1.ASN1OctetString;

public final class bc {
    private final ASN1OctetString octetString;

    private bc(final ASN1OctetString octetString) {
        this.octetString = octetString;
    }

    /** getInstance(encoded) */
    public static bc a(final byte[] encoded) {
        return new bc(ASN1OctetString.getInstance(encoded));
    }

    /** getOctets() */
    public byte[] h() {
        return octetString.getOctets();
    }
}
