/*
 * Declares TripEvent as an empty interface that only extends Data.
 */
package com.obsatro.navapp.compatibility.apilevel1;

import com.obsatro.navapp.internals.Data;

public interface TripEvent extends Data {}
