package com.obsatro.navui.sigrendererutilkit;

import com.obsatro.navui.rendererkit.MapInputControl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base for the MapInputControl implementations: it keeps the map item selection listeners and is
 * the touch event listener of its map. The gesture calls are where subclasses hand on to after
 * their own handling.
 */
public abstract class BaseMapInputControl implements MapInputControl, MapInputControl.TouchEventListener {
    private final List<MapItemSelectionListener> mapItemSelectionListeners = new CopyOnWriteArrayList<MapItemSelectionListener>();

    @Override
    public TouchEventListener getTouchEventListener() {
        return this;
    }

    @Override
    public void addMapItemSelectionListener(final MapItemSelectionListener listener) {
        if (!mapItemSelectionListeners.contains(listener)) {
            mapItemSelectionListeners.add(listener);
        }
    }

    @Override
    public void removeMapItemSelectionListener(final MapItemSelectionListener listener) {
        mapItemSelectionListeners.remove(listener);
    }

    /**
     * @return the live list of the selection listeners.
     */
    protected final List<MapItemSelectionListener> getMapItemSelectionListeners() {
        return mapItemSelectionListeners;
    }

    /**
     * Forgets the selection listeners; called when the renderer shuts down.
     */
    protected void shutdown() {
        mapItemSelectionListeners.clear();
    }

    public void onTap(final int x, final int y) {
    }

    public void onTwoPointerTap(final int x, final int y) {
    }

    public void onDoubleTap(final int x, final int y) {
    }

    public void onLongPress(final int x, final int y) {
    }

    public void onLongPressReleased(final int x, final int y) {
    }

    public void onMovementGesture(final boolean started) {
    }

    protected void notifyPinch() {
    }

    protected void notifyDrag() {
    }
}
