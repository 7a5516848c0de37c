/*
 * Empty package-private class with no members or behaviour.
 */
package com.obsatro.navui.mobileappkit;

class MobileLocationSelectionScreen$1 {
}
