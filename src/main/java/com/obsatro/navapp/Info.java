package com.obsatro.navapp;

import com.obsatro.navapp.internals.Data;

/**
 * Data with named attributes besides its getters. The attributes of each getter are kept under the
 * getter's name.
 */
public interface Info extends Data {

    String getAttributeString(String key);

    int getAttributeInt(String key);

    long getAttributeLong(String key);
}
