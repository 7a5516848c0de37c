/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obsatro.navui.sigtaskkit.reflection;

class ReflectionControl$1 {
}
