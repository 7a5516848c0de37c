/*
 * A listener with no methods of its own, taken by Debug's setCurrentLocation and
 * clearCurrentLocation.
 */
package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;

public interface Debug$CurrentLocationListener extends Callback {
}
