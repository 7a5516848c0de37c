/*
 * Declares an empty interface that extends Callback and adds nothing else.
 */
package com.obsatro.navapp.compatibility.apilevel1;

import com.obsatro.navapp.internals.Callback;

public interface TripEvent$ListListener extends Callback {}
