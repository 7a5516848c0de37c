/*
 * Marker interface; SigBaseMapView.setModel binds the map scale view only for views implementing
 * it.
 */
package com.obsatro.navui.sigviewkit;

interface SigBaseMapView$MapScale {}
