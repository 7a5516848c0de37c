package com.obsatro.navui.rendererkit;

import android.view.MotionEvent;

import com.obsatro.navui.rendererkit.visual.MapItem;

import java.util.List;

/**
 * Takes the touch input of a map renderer and tells which map items were selected.
 */
public interface MapInputControl {

    /**
     * Receives the touch events of the map view.
     */
    interface TouchEventListener {
        /**
         * @return true if the event was consumed.
         */
        boolean onTouch(MotionEvent event);
    }

    interface MapItemSelectionListener {
        void onMapItemSelected(List<MapItem> mapItems);
    }

    /**
     * Gets the gestures on the map first; a gesture it consumes gets no default handling.
     */
    interface MapGestureDelegate {
        boolean onTap(int x, int y);

        boolean onTwoPointerTap(int x, int y);

        boolean onDoubleTap(int x, int y);

        boolean onLongPress(int x, int y, int latitude, int longitude);

        boolean onLongPressReleased(int x, int y, int latitude, int longitude);

        boolean onPinch();

        boolean onDrag();

        void onMovementGesture(boolean started);
    }

    TouchEventListener getTouchEventListener();

    void setMapGestureDelegate(MapGestureDelegate gestureDelegate);

    /**
     * Selects the map elements at the screen point.
     */
    void selectMap(int x, int y);

    void addMapItemSelectionListener(MapItemSelectionListener listener);

    void removeMapItemSelectionListener(MapItemSelectionListener listener);
}
