/*
 * Holds one authenticated identity: provider id, principal id, provider token and an optional
 * username. The constructor rejects a null provider, principal or token, and derives
 * userIdentifier by joining provider and principal with a hyphen. withProviderToken builds a new
 * instance rather than changing this one. Equality and hashing use the four inputs but not
 * userIdentifier, which follows from two of them.
 */
package com.obsatro.navcloud.client.domain;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Arrays;

public class OAuth implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ProviderToken token;
    private final String providerIdentifier;
    private final String principalIdentifier;
    private final String username;
    private final String userIdentifier;

    /**
     * Constructor for an OAuth object
     *
     * @param providerIdentifier The String id of the provider this authentication is for
     * @param principalIdentifier The String user id to be used given the provider authentication data
     * @param token The token that will be used as authentication for requests
     */
    public OAuth(String providerIdentifier, String principalIdentifier, ProviderToken token, String username) {
        this.providerIdentifier = Preconditions.checkNotNull(providerIdentifier);
        this.principalIdentifier = Preconditions.checkNotNull(principalIdentifier);
        this.token = Preconditions.checkNotNull(token);
        // For example, provider facebook and principal 12345 give facebook-12345; it is computed
        // once from final fields, so it cannot drift from them.
        this.userIdentifier = providerIdentifier + "-" + principalIdentifier;
        this.username = username;
    }

    public String getProviderIdentifier() {
        return providerIdentifier;
    }

    public String getPrincipalIdentifier() {
        return principalIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public ProviderToken getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Keeps provider, principal and username and reruns the constructor, so a null token is
     * rejected here too and userIdentifier is rebuilt.
     */
    public OAuth withProviderToken(ProviderToken token) {
        return new OAuth(providerIdentifier, principalIdentifier, token, username);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper((Object) OAuth.class)
                .add("providerIdentifier", getProviderIdentifier())
                .add("principalIdentifier", getPrincipalIdentifier())
                .add("token", getToken())
                .add("username", getUsername())
                .toString();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { getProviderIdentifier(), getPrincipalIdentifier(), getToken(), getUsername() });
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof OAuth && equals((OAuth) obj));
    }

    /**
     * Each field is compared with Objects.equal, so a null username on both sides counts as equal.
     */
    protected boolean equals(OAuth obj) {
        return (obj != null)
                && Objects.equal(getProviderIdentifier(), obj.getProviderIdentifier())
                && Objects.equal(getPrincipalIdentifier(), obj.getPrincipalIdentifier())
                && Objects.equal(getToken(), obj.getToken())
                && Objects.equal(getUsername(), obj.getUsername());
    }
}
