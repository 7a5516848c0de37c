/*
 * Marker interface; SigBaseMapView.setModel wires banner visibility only for views implementing
 * it.
 */
package com.obsatro.navui.sigviewkit;

interface SigBaseMapView$Banner {}
