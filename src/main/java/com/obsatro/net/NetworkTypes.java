/*
 * Declares a public class that has no fields or methods.
 */
package com.obsatro.net;

public class NetworkTypes {
}
