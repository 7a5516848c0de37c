/*
 * Declares an empty interface extending Callback with no methods of its own.
 */
package com.obsatro.navapp.compatibility.apilevel1;

import com.obsatro.navapp.internals.Callback;

public interface Trip$ProgressListener extends Callback {}
