/*
 * Settings for the reflection socket: encryption, host, port, authentication token, whether
 * authentication is required, and the path passed to the authentication handler. Only the port can
 * be changed after construction.
 */
package com.obsatro.reflectioncontext.connection;

public class ReflectionConfig {
    /**
     * getPath returns this same array object, shared by every config, not a copy.
     */
    public static final String[] defaultPath = new String[]{"root", "TomTom", "type", "EvaluationClient"};
    private final boolean encrypted = true;
    private final String  host      = "127.0.0.1";
    private int           port      = 3000;
    private final String[] path      = defaultPath;
    private final String  authToken = "";
    private final boolean authRequired = true;

    public ReflectionConfig() {

    }

    public final boolean isEncrypted() {
        return encrypted;
    }
    public final String getHost() {
        return host;
    }
    public final int getPort() {
        return port;
    }
    public final String[] getPath() {
        return path;
    }
    public final String getAuthToken() {
        return authToken;
    }
    public final boolean isAuthRequired() {
        return authRequired;
    }
    public final void setPort(int port) {
        this.port = port;
    }
}
