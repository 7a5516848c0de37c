/*
 * Holds a DAM session ID with the services reachable through that session, and compares instances
 * by both values.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import com.google.common.base.Objects;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Class holding the information regarding the session (sessionId) towards DAM.
 */
public class DAMSessionInformationImpl implements DAMSessionInformation {

    private final String sessionId;
    private final Collection<String> services;

    /**
     * Create a new {@link DAMSessionInformationImpl}.
     *
     * @param sessionId the session ID
     * @param services  the services
     */
    public DAMSessionInformationImpl(final String sessionId, final List<String> services) {
        this.sessionId = sessionId;
        // Wraps the given list in a read-only view instead of copying it, so later changes to the
        // caller's list still show through; a null list throws NullPointerException.
        this.services = Collections.unmodifiableList(services);
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public Collection<String> getServices() {
        return services;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping the two consistent.
        return Arrays.hashCode(new Object[]{sessionId, services});
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        DAMSessionInformationImpl other = (DAMSessionInformationImpl) obj;

        // The read-only view delegates equals to the wrapped list, so instances whose lists hold
        // the same elements in the same order are equal.
        return Objects.equal(this.getSessionId(), other.getSessionId())
                && Objects.equal(this.getServices(), other.getServices());
    }
}
