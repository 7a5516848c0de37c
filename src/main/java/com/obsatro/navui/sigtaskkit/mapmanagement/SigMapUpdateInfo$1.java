/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obsatro.navui.sigtaskkit.mapmanagement;

class SigMapUpdateInfo$1 {
}
