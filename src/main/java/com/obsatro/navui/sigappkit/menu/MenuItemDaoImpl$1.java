/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obsatro.navui.sigappkit.menu;

class MenuItemDaoImpl$1 {

}
