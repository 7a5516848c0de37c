/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obsatro.reflectioncontext.registry;

class ProxyTrafficInfoMale$1 {

}
