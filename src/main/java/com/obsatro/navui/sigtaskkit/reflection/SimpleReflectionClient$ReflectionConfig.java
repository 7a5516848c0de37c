package com.obsatro.navui.sigtaskkit.reflection;

/**
 * The identities and the secret the client authenticates with.
 */
public final class SimpleReflectionClient$ReflectionConfig {

    public final String[] authParams;

    public final String token;

    public SimpleReflectionClient$ReflectionConfig(final String[] authParams, final String token) {
        this.authParams = authParams;
        this.token = token;
    }
}
