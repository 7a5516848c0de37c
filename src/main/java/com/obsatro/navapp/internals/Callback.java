package com.obsatro.navapp.internals;

/**
 * Marks the SDK's listener types. A listener argument travels between the client and NavApp by
 * its type name only; NavApp answers through a proxy of the type that replies to the client.
 */
public interface Callback {
}
