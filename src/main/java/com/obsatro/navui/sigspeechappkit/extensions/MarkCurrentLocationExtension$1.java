/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

class MarkCurrentLocationExtension$1 {

}
