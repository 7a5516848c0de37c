package com.obsatro.navui.appkit;

/**
 * This interface needs to be implemented by screen which is suiting requirements of Menu.
 */
public interface MenuScreen extends AppScreen {

}
