/*
 * Holds the inflater's current parse phase and the item or group opened last.
 */
package com.obsatro.navui.sigappkit.menu;

class ParsingState {
    ParsingStateEnum state = ParsingStateEnum.START;
    MenuItemDao currentItem = null;
}
