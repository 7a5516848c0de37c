/*
 * Declares an empty listener interface that only extends Callback, adding no methods.
 */
package com.obsatro.navapp.compatibility.apilevel1;

import com.obsatro.navapp.internals.Callback;

public interface MapInfo$Listener extends Callback {}
