package com.obsatro.navcloud.client.domain;

import com.google.common.base.Preconditions;

import java.io.Serializable;

/**
 * A serializable pair of a consent selector and a privacy policy digest. Both fields are final and
 * are set only in the constructor.
 */
public class Consent implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String digest;
    private final String selector;

    /**
     * Constructor to be used when a digest and selector should be specified.
     * 
     * @param selector
     *            A selector for which a consent should be given. For instance
     *            "opt-in-mandatory-s"
     * @param digest
     *            The MD5 of the privacy policy version for which the consent is
     *            given
     */
    public Consent(String selector, String digest) {
        // The constructor takes the selector first and the digest second. Both are strings, so
        // swapped arguments at a call site would compile without complaint.
        this.digest = Preconditions.checkNotNull(digest);
        this.selector = Preconditions.checkNotNull(selector);
    }

    /**
     * @return the MD5 of the privacy policy version for which the consent is
     *         given
     */
    public String getDigest() {
        return digest;
    }

    /**
     * @return a selector for which a consent should be given. For instance
     *         "opt-in-mandatory-s"
     */
    public String getSelector() {
        return selector;
    }
}
