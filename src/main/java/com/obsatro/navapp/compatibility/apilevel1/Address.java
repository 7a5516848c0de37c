/*
 * Declares Address as an empty interface whose only content is extending Data.
 */
package com.obsatro.navapp.compatibility.apilevel1;

import com.obsatro.navapp.internals.Data;

public interface Address extends Data {}
