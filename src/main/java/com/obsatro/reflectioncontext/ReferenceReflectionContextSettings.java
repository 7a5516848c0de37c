/*
 * Holds the options a context is built from. Auto-reconnect defaults to on, and logging and
 * tracing default to off. The reflection connection settings start as a default ReflectionConfig.
 */
package com.obsatro.reflectioncontext;

import com.obsatro.reflectioncontext.connection.ReflectionConfig;

public class ReferenceReflectionContextSettings {
    private ReflectionConfig reflectionConfig = new ReflectionConfig();
    private boolean autoReconnect = true;
    private boolean logEnabled = false;
    private boolean traceEnabled = false;

    public final boolean isAutoReconnect() {
        return autoReconnect;
    }

    public final void enableAutoReconnect() {
        this.autoReconnect = true;
    }

    public final boolean isLogEnabled() {
        return logEnabled;
    }

    public final void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public final boolean isTraceEnabled() {
        return traceEnabled;
    }

    public final void setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
    }

    /**
     * Returns the held object itself, so calling setPort on the result changes the config that a
     * context later built from these settings will use.
     */
    public final ReflectionConfig getReflectionConfig() {
        return reflectionConfig;
    }
}
