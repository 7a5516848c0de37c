package com.obsatro.navui.sigviewkit;

/**
 * Mapped onto the title label's TEXT attribute in setModel.
 */
public enum SigBaseMapView$TitleText$Alias {
    /** Text to be set as the title. */
    TITLE_TEXT
}
