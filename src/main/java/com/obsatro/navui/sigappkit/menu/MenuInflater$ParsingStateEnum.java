/*
 * Parse phases, tracking where the last start or end tag left the parser.
 */
package com.obsatro.navui.sigappkit.menu;

enum ParsingStateEnum {
    START, IN_MENU, IN_ITEM, ITEM_END, IN_ITEM_GROUP
}
