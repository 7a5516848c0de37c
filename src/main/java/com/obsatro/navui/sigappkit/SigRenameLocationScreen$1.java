/*
 * Empty package-private class with no fields, methods or constructors.
 */
package com.obsatro.navui.sigappkit;

class SigRenameLocationScreen$1 {}
