/*
 * Set by TiMapViewer2DataUpdatePolicyType's constructor to one past each constant's value.
 */
package com.obsatro.mapviewer2.mapviewer;

class DataUpdatePolicyTypeCounter {
    static int nextIndex = 0;
}
