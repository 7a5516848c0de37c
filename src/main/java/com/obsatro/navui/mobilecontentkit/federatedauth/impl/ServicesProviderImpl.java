/*
 * Immutable value describing a services provider: a non-empty name, its authorization method and a
 * non-empty set of service group names. The constructor validates all three and copies the
 * services into its own set. equals and hashCode use the same three fields, so two instances built
 * from the same values act as one key in hash-based collections.
 */
package com.obsatro.navui.mobilecontentkit.federatedauth.impl;

import android.text.TextUtils;

import com.google.common.base.Objects;
import com.obsatro.navui.mobilecontentkit.federatedauth.FederatedAuthorizationMethod;
import com.obsatro.navui.mobilecontentkit.federatedauth.ServicesProvider;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ServicesProviderImpl implements ServicesProvider {
    private final String name;
    private final Set<String> supportedServices;
    private final FederatedAuthorizationMethod federatedAuthorizationMethod;

    public ServicesProviderImpl(final String name, final FederatedAuthorizationMethod federatedAuthorizationMethod,
                                final Collection<String> supportedServices) {
        // TextUtils.isEmpty is true for both null and "", so either is rejected.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("ServiceProvider name must be specified");
        }

        if (null == federatedAuthorizationMethod) {
            throw new IllegalArgumentException("Federated authorization method not provided");
        }

        // A null collection is not checked and throws NullPointerException here; an empty one is
        // rejected.
        if (supportedServices.isEmpty()) {
            throw new IllegalArgumentException("Supported services list not provided");
        }

        this.name = name;
        this.federatedAuthorizationMethod = federatedAuthorizationMethod;
        // Copying into a new HashSet drops duplicates and keeps later changes to the caller's
        // collection from reaching this object; for example ["A", "A", "B"] is stored as {A, B}.
        this.supportedServices = Collections.unmodifiableSet(new HashSet<String>(supportedServices));

    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Set<String> getSupportedServices() {
        return supportedServices;
    }

    @Override
    public FederatedAuthorizationMethod getFederatedAuthorizationMethod() {
        return federatedAuthorizationMethod;
    }

    @Override
    public String toString() {
        return "ServicesProviderImpl{" +
                "mName='" + name + '\'' +
                ", mFederatedAuthorizationMethod=" + federatedAuthorizationMethod +
                ", mSupportedServices=" + supportedServices +
                '}';
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares; the set's hash does not depend on
        // element order, so equal objects hash alike.
        return Arrays.hashCode(new Object[]{name, federatedAuthorizationMethod, supportedServices});
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, so an instance of a subclass is never equal to a
        // ServicesProviderImpl.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ServicesProviderImpl that = (ServicesProviderImpl) o;

        // Set equality compares contents, so providers built from ["A", "B"] and ["B", "A", "A"]
        // are equal when name and method match.
        return Objects.equal(this.getName(), that.getName()) && Objects.equal(this.getFederatedAuthorizationMethod(), that.getFederatedAuthorizationMethod()) && Objects.equal(this.getSupportedServices(), that.getSupportedServices());
    }
}
