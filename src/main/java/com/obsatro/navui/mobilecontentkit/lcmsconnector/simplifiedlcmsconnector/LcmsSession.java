/*
 * Immutable session value pairing an id with its type; equality and hash both use exactly these
 * two fields, so equal sessions hash alike.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.simplifiedlcmsconnector;

import com.google.common.base.Objects;

import java.util.Arrays;

public final class LcmsSession {
    private final String sessionId;
    private final LcmsSession$LcmsSessionType sessionType;

    public LcmsSession(String sessionId, LcmsSession$LcmsSessionType sessionType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final LcmsSession$LcmsSessionType getSessionType() {
        return sessionType;
    }

    @Override
    public final int hashCode() {
        // Either field may be null, since Arrays.hashCode and Objects.equal both accept nulls.
        return Arrays.hashCode(new Object[]{getSessionId(), getSessionType()});
    }

    @Override
    public final boolean equals(Object o) {
        boolean res = this == o;
        if (!res) {
            // Compares exact classes; because LcmsSession is final, this matches an instanceof
            // check.
            if (o != null && getClass() == o.getClass()) {
                LcmsSession other = (LcmsSession) o;
                res = Objects.equal(this.getSessionId(), other.getSessionId()) && Objects.equal(this.getSessionType(), other.getSessionType());
            } else {
                res = false;
            }
        }
        return res;
    }
}
