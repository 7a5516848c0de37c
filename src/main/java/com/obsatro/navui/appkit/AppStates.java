/*
 * Empty class with no members; the AppStates$ types are declared as separate top-level types.
 */
package com.obsatro.navui.appkit;

public class AppStates {
}
