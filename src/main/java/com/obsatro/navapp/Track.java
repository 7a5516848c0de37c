package com.obsatro.navapp;

import com.obsatro.navapp.internals.Data;

import org.json.JSONArray;

/**
 * A track to plan a trip along: its points as two arrays of the same length, in degrees.
 */
public interface Track extends Data {

    JSONArray getLatitudes();

    JSONArray getLongitudes();
}
