/*
 * Marker interface; SigBaseMapView.setModel binds the button bar only for views implementing it.
 */
package com.obsatro.navui.sigviewkit;

interface SigBaseMapView$ButtonBar {}
