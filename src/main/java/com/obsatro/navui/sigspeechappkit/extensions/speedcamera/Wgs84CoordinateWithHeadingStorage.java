package com.obsatro.navui.sigspeechappkit.extensions.speedcamera;

import android.util.SparseArray;

import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;

/**
 * This class is responsible for maintaining the {@link Wgs84CoordinateWithHeading} position provided.
 * 
 */
public class Wgs84CoordinateWithHeadingStorage {

    private final SparseArray<Wgs84CoordinateWithHeading> positions = new SparseArray<Wgs84CoordinateWithHeading>();

    /**
     * Next key to hand out. It starts at 0, grows by one per stored position and is reset by
     * clearStorage.
     */
    private int key = 0;

    /**
     * SparseArray returns null for unknown keys, including the -1 returned for a null position.
     */
    public Wgs84CoordinateWithHeading getPosition(int key) {
        return positions.get(key);
    }

    public void clearStorage() {
        positions.clear();
        key = 0;
    }

    /**
     * Store a new position so that it may later be used. The position is associated with an Integer key.
     * 
     * @param position
     *            The position you wish to store.
     * @return An {@link Integer} representing the position supplied. This should later be supplied to retrieve the position.<br>
     *         <br>
     *         <b>-1 May be returned if you have supplied a null position.</b>
     */
    public int storePosition(Wgs84CoordinateWithHeading position) {
        // -1 never collides with a real key because keys start at 0 and only increase.
        int storageKeyForPosition = -1;
        if (position != null) {
            positions.put(key, position);
            storageKeyForPosition = key;
            key++;
        }
        return storageKeyForPosition;
    }
}
