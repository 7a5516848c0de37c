/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obsatro.navui.mobileappkit.action;

class MobileDeleteAllContentAction$1 {
}
