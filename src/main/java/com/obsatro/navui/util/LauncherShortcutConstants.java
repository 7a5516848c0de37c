/*
 * An empty class that declares no constants, fields or methods.
 */
package com.obsatro.navui.util;

public class LauncherShortcutConstants {
}
