/*
 * Values stored under the ITEM_STATE attribute of NavListMapItem$Attributes.
 */
package com.obsatro.navui.mapviewkit;

public enum NavListMapItem$ListMapItemState
{
    UPDATE_AVAILABLE,
    DOWNLOADING_UPDATE_AUTOMATICALLY,
    DOWNLOADING_UPDATE,
    READY_TO_INSTALL,
    NO_UPDATE_AVAILABLE,
    IDLE
}
