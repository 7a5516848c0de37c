// Commons Codec's DigestUtils (org.apache.commons.codec.digest.DigestUtils) under the shortened name
// the code uses; hands on to it.
package org.apache.a.a.a;

import org.apache.commons.codec.digest.DigestUtils;

import java.security.MessageDigest;

public final class a_2 {
    private a_2() {
    }

    /** getDigest(algorithm) */
    public static MessageDigest a(final String algorithm) {
        return DigestUtils.getDigest(algorithm);
    }
}
