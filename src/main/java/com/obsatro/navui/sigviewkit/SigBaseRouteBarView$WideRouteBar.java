package com.obsatro.navui.sigviewkit;

/**
 * Adds Wide Route Bar support.
 * @see SigBaseRouteBarView
 */
interface SigBaseRouteBarView$WideRouteBar {}
