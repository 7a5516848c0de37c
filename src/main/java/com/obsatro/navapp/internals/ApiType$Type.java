/*
 * Enumerates three constants, ONESHOT, REGISTER and UNREGISTER, in that ordinal order.
 */
package com.obsatro.navapp.internals;

public enum ApiType$Type {
    ONESHOT,
    REGISTER,
    UNREGISTER
}
