/*
 * Declares no fields or methods; only the implicit default constructor exists.
 */
package com.obsatro.navui.appkit.events;

public class ScreenEvents {
}
