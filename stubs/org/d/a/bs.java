// Bouncy Castle's ASN1Sequence (org.bouncycastle.asn1.ASN1Sequence) under the shortened name the code
// uses; hands on to it.
package org.d.a;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;

public final class bs {
    private final ASN1Sequence sequence;

    private bs(final ASN1Sequence sequence) {
        this.sequence = sequence;
    }

    /** getInstance(obj): from encoded bytes or a parsed element */
    public static bs a(final Object obj) {
        return new bs(ASN1Sequence.getInstance(obj));
    }

    /** getObjectAt(index) */
    public ASN1Encodable a(final int index) {
        return sequence.getObjectAt(index);
    }
}
