package com.obsatro.navcloud.client.domain;

import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A privacy agreement the user has to consent to before a session is created. The tag identifies
 * the text; a consent carries it as its digest.
 */
public class PrivacyAgreement implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String tag;

    /** The opaque text of the agreement. */
    private final String body;

    public PrivacyAgreement(final String tag, final String body) {
        this.tag = tag;
        this.body = body;
    }

    public String getTag() {
        return tag;
    }

    public String getBody() {
        return body;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { tag, body });
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof PrivacyAgreement)) {
            return false;
        }
        final PrivacyAgreement other = (PrivacyAgreement) obj;
        return Objects.equal(tag, other.tag) && Objects.equal(body, other.body);
    }

    @Override
    public String toString() {
        return "PrivacyAgreement{tag=" + tag + "}";
    }
}
