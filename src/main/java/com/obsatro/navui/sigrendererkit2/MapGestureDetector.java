package com.obsatro.navui.sigrendererkit2;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obsatro.navui.util.Prof;

/**
 * A simplified gesture detector for the map.
 */
final class MapGestureDetector extends GestureDetector.SimpleOnGestureListener {

    /**
     * A listener for map gestures.
     */
    interface GestureListener {
        /** A simple tap on the map. */
        void onTap(int x, int y);

        /** A two pointer tap on the map. */
        void onTwoPointerTap(int x, int y);

        /** A double tap on the map. */
        void onDoubleTap(int x, int y);

        /** Indicates that we're performing a gesture that might move the map. */
        void onMovementGesture(boolean start);

        /** Indicates panning to a new coordinate on the map. */
        void onDrag(int lastX, int lastY, int x, int y);

        /** A long press is held down */
        void onLongPress(int x, int y);

        /** A long press is released. */
        void onLongPressReleased(int x, int y);

        // /////////////////////
        // Two finger gestures //
        // /////////////////////

        /** Indicates zooming at a coordinate on the map by the given amount. */
        void onPinch(final int x, final int y, float deltaScale);
    }

    /**
     * Squared so drag distances can be compared without a square root.
     */
    private final int                 touchSlopSquared;

    private final GestureDetectorCompat gestureDetectorCompat;

    /** The last MotionEvent received */
    private MotionEvent               lastEvent;

    /** True if we're currently tracking a pan. */
    private boolean                   tracking                = false;

    /** True if we've fired a drag event. */
    private boolean                   dragStarted;

    /** The id of the currently active long press. -1 if none is pending */
    private int                       longPressPointerId      = -1;

    /** The last coordinates we received */
    private int                       lastX                   = -1;

    /** The last coordinates we received */
    private int                       lastY                   = -1;

    /** The listener to send gestures to. */
    private final GestureListener     listener;

    /** True if pinching is in progress, two fingers must be on the screen. */
    private boolean                   pinching                = false;

    /**
     * Pinching begins when the fingers are placed, but the fingers do not have to move for pinching to complete.
     * The pinching is detected after fingerPlaced and therefore the first pinch event after placing the fingers is not right since
     * the second pointer coordinates (secondLastX, secondLastY)
     * are not updated on fingerPlaced. So the first pinch must be ignored.
     */
    private boolean                   ignoreNextPinch;

    /** Id of the first pointer that was acted on */
    private int                       firstPointerId          = -1;

    /** Id of the second pointer that was acted on */
    private int                       secondPointerId         = -1;

    /** Coordinates of the second pointer last declared to the user of the class */
    private int                       secondLastX             = -1;

    /** Coordinates of the second pointer last declared to the user of the class */
    private int                       secondLastY             = -1;

    /** Indicates if a candidate for two-pointer tap is pending */
    private boolean                   twoPointerTapPending    = false;

    /** Maximum duration of a two-fingers tap */
    private static final long         MAX_2F_TAP_DURATION     = 200;

    /** Fraction of the given size that a single pointer has to move before a drag starts */
    private static final float        PINCH_THRESHOLD         = 0.0375f;

    public MapGestureDetector(final Context context, final GestureListener listener, final int touchSlopValue) {
        // Both arguments are required; null throws at construction.
        if (context == null || listener == null) {
            throw new IllegalArgumentException("Null ctor args");
        }
        // Example: a size of 800 gives 800 * 0.0375 = 30 px, stored as 900.
        this.touchSlopSquared = Math.round(touchSlopValue * PINCH_THRESHOLD * (touchSlopValue * PINCH_THRESHOLD));
        gestureDetectorCompat = new GestureDetectorCompat(context, this);
        this.listener = listener;
    }

    /**
     * Called by the renderer to pass a touch to the Detector.
     *
     * @param event The android touch event to interpret.
     */
    public final boolean onTouch(final MotionEvent event) {
        lastEvent = event;

        // Fed every event first so tap, double-tap and long-press callbacks fire. Its return value
        // does not affect ours.
        gestureDetectorCompat.onTouchEvent(event);

        // NOTE : This code only handles one or two pointers.
        final int count = event.getPointerCount();
        // break faction leaves the switch exactly like a plain break.
        faction: switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A new press on an empty screen has ended a pinch or double-tap-maybe situation
            if (!tracking) {
                // Start tracking
                tracking = true;
                dragStarted = false;
                longPressPointerId = -1; //reset

                lastX = (int) event.getX();
                lastY = (int) event.getY();
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:

            // A two-pointer tap fires on the first up within 200 ms of the gesture's first down
            // after a second finger landed. It reports the midpoint of the stored positions:
            // (100,200) and (300,400) give (200,300).
            if (twoPointerTapPending && lastEvent.getEventTime() - lastEvent.getDownTime() < MAX_2F_TAP_DURATION) {
                listener.onTwoPointerTap((lastX + secondLastX) / 2, (lastY + secondLastY) / 2);
                twoPointerTapPending = false;
            }

            // The count still includes the finger going up, so the last finger lifting always
            // clears the candidate.
            if (count < 2 || lastEvent.getEventTime() - lastEvent.getDownTime() > MAX_2F_TAP_DURATION) {
                twoPointerTapPending = false;
            }
            // Finger placed up
            if (pinching) {
                // When pinching, lifting any of the two fingers breaks the pinching and after that new MOVE events might have
                // come and initiated a pan, which has to be explicitly stopped. (On the other hand, moving the other finger
                // more times thus have created an exaggerated drag, so it is good to stop the pan as soon as possible)
                if (firstPointerId == event.getPointerId(event.getActionIndex()) || secondPointerId == event.getPointerId(
                        event.getActionIndex())) {

                    // If the pointer that has been removed was the first
                    if (firstPointerId == event.getPointerId(event.getActionIndex())) {
                        // The first pointer is gone, so the remaining finger becomes the pan
                        // origin.
                        firstPointerId = -1;

                        // Initialize lastX lastY from the remaining second pointer
                        final int pointerIndex = event.findPointerIndex(secondPointerId);
                        if (pointerIndex != -1) { // Just a precaution
                            lastX = (int) event.getX(pointerIndex);
                            lastY = (int) event.getY(pointerIndex);
                        }
                    }

                    // If the pointer that has been removed was the second
                    if (secondPointerId == event.getPointerId(event.getActionIndex())) {
                        secondPointerId = -1;
                        // Initialize lastX lastY from the remaining first pointer
                        final int pointerIndex = event.findPointerIndex(firstPointerId);
                        if (pointerIndex != -1) { // Just a precaution
                            lastX = (int) event.getX(pointerIndex);
                            lastY = (int) event.getY(pointerIndex);
                        }
                    }

                    // There is no more valid coordinates for the second pointer
                    secondLastX = -1;
                    secondLastY = -1;

                    // No more pinching
                    pinching = false;
                    // Start tracking again, we put it before breaking as if this is the first MOVE after break the pan should not start
                    tracking = true;
                    dragStarted = false; // just a precaution
                    // If there was an active long press
                    releaseLongPress(event);
                    // One of the two pointers has been lifted: end the current movement gesture and start a new one
                    listener.onMovementGesture(false);
                    listener.onMovementGesture(true);
                }
            } else {
                // There is only one pointer, maybe we stop tracking
                if (count == 1) {
                    if (tracking) {
                        tracking = false;
                        dragStarted = false;
                        // If there was an active long press
                        releaseLongPress(event);
                    }
                    // Sent even when no tracking was active.
                    listener.onMovementGesture(false);
                } else if (count == 2) {
                    // One of two non-pinching fingers remains, so its moves pan again.
                    tracking = true;
                    final int remainingIndex = 1 - event.getActionIndex();
                    lastX = (int) event.getX(remainingIndex);
                    lastY = (int) event.getY(remainingIndex);
                }
            }

            if (Prof.timingEnabled) {
                Prof.timestamp("MapGestureDetector", "KPI:mapFingerRelease");
            }
            break faction;

        case MotionEvent.ACTION_MOVE:
            // Panning reads pointer index 0 only.
            if (tracking) {
                // There is only one pointer

                final int newX = (int) event.getX();
                final int newY = (int) event.getY();

                final int deltaX = newX - lastX;
                final int deltaY = newY - lastY;

                // Movements within the touch slop are not handled until a drag has started
                if (!dragStarted && deltaX * deltaX + deltaY * deltaY <= touchSlopSquared) {
                    // The only path that reports the event as not handled.
                    return false;
                }

                listener.onDrag(lastX, lastY, newX, newY);
                if (!dragStarted) {
                    listener.onMovementGesture(true);
                    dragStarted = true;
                }

                lastX = newX;
                lastY = newY;
            } else if (firstPointerId != -1 && secondPointerId != -1) {
                // There are two pointers, i.e, pinching

                // Find out which is the first and which is the second pointer
                final int firstPointerIndex = lastEvent.findPointerIndex(firstPointerId);
                final int secondPointerIndex = lastEvent.findPointerIndex(secondPointerId);

                // If for some reason we don't know the indexes of the pointers the event should be ignored
                if (firstPointerIndex == -1 || secondPointerIndex == -1) {
                    break;
                }

                final int firstNewX, firstNewY, secondNewX, secondNewY;

                // Get the pointers
                firstNewX = (int) lastEvent.getX(firstPointerIndex);
                firstNewY = (int) lastEvent.getY(firstPointerIndex);
                secondNewX = (int) lastEvent.getX(secondPointerIndex);
                secondNewY = (int) lastEvent.getY(secondPointerIndex);

                // The first move after the second finger lands only refreshes the stored
                // positions; no pinch is reported.
                if (ignoreNextPinch) {
                    ignoreNextPinch = false;
                } else {
                    // Get the distance last and now
                    final float distanceNow = (float) Math.sqrt((secondNewX - firstNewX) * (secondNewX - firstNewX) + (secondNewY - firstNewY)
                                    * (secondNewY - firstNewY));
                    final float distanceLast = (float) Math.sqrt((secondLastX - lastX) * (secondLastX - lastX) + (secondLastY - lastY)
                                    * (secondLastY - lastY));

                    // Calculate the scale, by dividing now/last
                    float scale = distanceNow / distanceLast;

                    // Leaving without storing means small changes accumulate against the last
                    // reported positions until they pass 1%.
                    if (Math.abs(scale - 1) < 0.01f) {
                        // Ignore small MOVEs, 1% up/down
                        break;
                    }

                    // It's a correct pinch event
                    if (!pinching && lastEvent.getPointerCount() == 2) {
                        pinching = true;
                        // The pinching is decided as a session and there might have been a session of tracking which
                        // should be ended with call to listener
                        listener.onMovementGesture(false);
                        listener.onMovementGesture(true);
                    }

                    // Reference point (A, B) where the line through both pointers crosses
                    // the y axis (A = 0) or the x axis (B = 0)
                    float A, B;
                    // A line running more along x is anchored where it crosses x = 0 (A = 0).
                    // Otherwise, or when vertical, it is anchored where it crosses y = 0 (B = 0).
                    if (secondNewX - firstNewX != 0) {
                        if (secondNewY - firstNewY == 0) {
                            B = secondNewY - (float) (secondNewY - firstNewY) / (secondNewX - firstNewX) * secondNewX;
                            A = 0;
                        } else if (Math.abs(secondNewX - firstNewX) > Math.abs(secondNewY - firstNewY)) {
                            B = secondNewY - (float) (secondNewY - firstNewY) / (secondNewX - firstNewX) * secondNewX;
                            A = 0;
                        } else {
                            B = 0;
                            A = secondNewX - (float) (secondNewX - firstNewX) / (secondNewY - firstNewY) * secondNewY;
                        }
                    } else {
                        B = 0;
                        A = secondNewX - (float) (secondNewX - firstNewX) / (secondNewY - firstNewY) * secondNewY;
                    }

                    // Distances of the pointers, now and last, from the reference point
                    final float distanceToFirstNow = (float) Math.sqrt((firstNewY - B) * (firstNewY - B) + (firstNewX - A) * (firstNewX - A));
                    final float distanceToFirstLast = (float) Math.sqrt((lastY - B) * (lastY - B) + (lastX - A) * (lastX - A));
                    final float distanceToSecondNow = (float) Math.sqrt((secondNewY - B) * (secondNewY - B) + (secondNewX - A) * (secondNewX - A));
                    final float distanceToSecondLast = (float) Math.sqrt((secondLastY - B) * (secondLastY - B) + (secondLastX - A)
                                    * (secondLastX - A));

                    // The point just between the two pointers
                    final float middleX = (firstNewX + secondNewX) / 2f;
                    final float middleY = (firstNewY + secondNewY) / 2f;

                    // Calculate a ratio, ie how much the middle point should be divided
                    float ratio = (distanceToFirstLast * distanceToSecondNow - distanceToFirstNow * distanceToSecondLast)
                            / (distanceToFirstLast - distanceToFirstNow - distanceToSecondLast + distanceToSecondNow);

                    // Relative to the distance of the middle point from the reference point
                    ratio /= (float) Math.sqrt((middleY - B) * (middleY - B) + (middleX - A) * (middleX - A));

                    listener.onPinch((int) (A + (middleX - A) * ratio), (int) (B + ratio * (middleY - B)), scale);
                }

                // Store
                lastX = firstNewX;
                lastY = firstNewY;
                secondLastX = secondNewX;
                secondLastY = secondNewY;
            }
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            // We are pretty sure that this is the second pointer getting down
            if (count == 2) {
                firstPointerId = event.getPointerId(0);
                lastX = (int) event.getX(0);
                lastY = (int) event.getY(0);
                secondPointerId = event.getPointerId(1);
                secondLastX = (int) event.getX(1);
                secondLastY = (int) event.getY(1);
                // Stop tracking even if previously tracking, there can be only one event to track
                tracking = false;
                dragStarted = false; // just a precaution
                twoPointerTapPending = true;

                // To switch from pan to pinch
                ignoreNextPinch = true;
            }
            break;

        default:
            // Some other action
        }
        // This event has been handled
        return true;
    }

    /** If the long press corresponds to this pointer we release it. */
    private void releaseLongPress(final MotionEvent event) {
        // Released only when the finger going up is the one that started the long press.
        if (longPressPointerId == event.getPointerId(event.getActionIndex())) {
            listener.onLongPressReleased((int) event.getX(), (int) event.getY());
            longPressPointerId = -1;
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent event) {
        listener.onTap((int) event.getX(), (int) event.getY());
        return true;
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent event) {
        listener.onDoubleTap((int) event.getX(), (int) event.getY());
        return true;
    }

    @Override
    public final void onLongPress(final MotionEvent event) {
        // Recorded so releaseLongPress can match the finger that lifts.
        longPressPointerId = event.getPointerId(event.getActionIndex());
        listener.onLongPress((int) event.getX(), (int) event.getY());
    }

}
