package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;

/**
 * Receives the result of showing a location.
 */
public interface LocationManager$DisplayLocationListener extends Callback {
}
