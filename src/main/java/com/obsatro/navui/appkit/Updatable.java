/*
 * Empty marker interface that several screen interfaces here extend alongside AppScreen.
 */
package com.obsatro.navui.appkit;

public interface Updatable {
}
