/*
 * An empty class with no fields or methods.
 */
package com.obsatro.navui.sigmapappkit.util;

public class MapAppKitConstants
{
}
