/*
 * A search-area variant that holds a coordinate pair with a distance limit. It passes the
 * around-coordinate-pair tag to the base class and overrides only the matching getter, so the
 * other getters still throw.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

final class AroundCoordinatePairSearchArea extends iLocalSearchExtension$TiLocalSearchExtensionSearchArea {

    private final iLocalSearchExtension$TiLocalSearchExtensionAreaTypeCoordinatePair pair;

    protected AroundCoordinatePairSearchArea(final iLocalSearchExtension$TiLocalSearchExtensionAreaTypeCoordinatePair pair) {
        super(iLocalSearchExtension$TiLocalSearchExtensionSearchAreaType.EiLocalSearchExtensionSearchAreaTypeAroundCoordinatePair);
        this.pair = pair;
    }

    @Override
    final public iLocalSearchExtension$TiLocalSearchExtensionAreaTypeCoordinatePair getEiLocalSearchExtensionSearchAreaTypeAroundCoordinatePair()
    {
        return this.pair;
    }
}
