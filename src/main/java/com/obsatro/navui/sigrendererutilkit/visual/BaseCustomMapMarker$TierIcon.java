/*
 * setTierLevel maps tier level n to constant n-1, capping at LEVEL5.
 */
package com.obsatro.navui.sigrendererutilkit.visual;

public enum BaseCustomMapMarker$TierIcon {
    LEVEL2,
    LEVEL3,
    LEVEL4,
    LEVEL5;
}
