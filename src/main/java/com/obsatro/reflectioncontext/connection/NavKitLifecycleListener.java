/*
 * Type of the listeners the lifecycle monitor holds; it declares no methods.
 */
package com.obsatro.reflectioncontext.connection;

public interface NavKitLifecycleListener {
}
