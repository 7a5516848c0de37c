package com.obsatro.navapp;

/**
 * The version of the SDK's API.
 */
public class Build$Version {

    /**
     * The API level NavApp serves. Clients of a higher level are refused.
     */
    public static final int API_LEVEL = 5;
}
