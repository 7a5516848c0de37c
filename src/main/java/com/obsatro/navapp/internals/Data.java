package com.obsatro.navapp.internals;

/**
 * Marks the SDK's data types. They have no implementation classes: each one is a proxy over a
 * JSON object, made by DataObjectInvocationHandler, and travels between the client and NavApp as
 * that JSON.
 */
public interface Data {
}
