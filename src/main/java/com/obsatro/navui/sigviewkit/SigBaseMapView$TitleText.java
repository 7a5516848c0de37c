package com.obsatro.navui.sigviewkit;

/**
 * Marker interface. Implementing it makes setModel bind the title label's text.
 */
interface SigBaseMapView$TitleText {}
