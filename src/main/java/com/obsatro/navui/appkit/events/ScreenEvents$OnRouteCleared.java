/*
 * Fieldless class whose instances carry no data beyond their type.
 */
package com.obsatro.navui.appkit.events;

public class ScreenEvents$OnRouteCleared {
}
