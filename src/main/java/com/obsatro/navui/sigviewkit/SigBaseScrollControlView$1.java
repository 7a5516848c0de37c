/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obsatro.navui.sigviewkit;

class SigBaseScrollControlView$1 {
}
