package com.obsatro.navui.stocksystemport;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obsatro.navui.systemport.SystemContext$OnVisibleAreaChangeListener;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

import java.util.Collection;
import java.util.HashSet;

/**
 * A custom FrameLayout view that can trigger events depending on the status of its layout.
 */
public class FixedFrameLayout extends FrameLayout {
    /**
     * A HashSet means a listener added twice is registered once and notified once. The order of
     * notification is unspecified.
     */
    final Collection<SystemContext$OnVisibleAreaChangeListener> visibleAreaListeners = new HashSet<SystemContext$OnVisibleAreaChangeListener>();
    Rect visibleFrame = new Rect();
    /**
     * Holds the keyboard state from the latest measure. It is compared against the new state to
     * detect a change.
     */
    boolean keyboardShown = false;
    private Display display;

    private final Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the view's thread after the delay. It reads the frame and keyboard state
            // current at run time, not at posting time.
            for (SystemContext$OnVisibleAreaChangeListener listener : visibleAreaListeners) {
                listener.onHeightChanged(visibleFrame.height(), keyboardShown);
            }
        }
    };

    /**
     * Instantiates a new fixed frame layout.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public FixedFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Instantiates a new fixed frame layout.
     *
     * @param context the context
     */
    public FixedFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new fixed frame layout.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public FixedFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The visible-frame work is skipped entirely when there are no listeners and event logging
        // is off.
        if (!visibleAreaListeners.isEmpty() || EventLog.enabled) {
            getWindowVisibleDisplayFrame(visibleFrame);
            boolean keyboardPreviouslyShown = keyboardShown;
            int screenHeight;
            // Display.getSize exists only from API 13. Older versions use getHeight.
            if (Build.VERSION.SDK_INT >= 13) {
                Point size;
                size = new Point();
                display.getSize(size);
                screenHeight = size.y;
            } else {
                screenHeight = display.getHeight();
            }
            // The keyboard counts as shown whenever the visible frame ends above the screen
            // bottom. For example, a bottom of 800 on a 1280-pixel screen means shown.
            keyboardShown = visibleFrame.bottom < screenHeight;
            // The event is logged only when the state flips, not on every measure.
            if (keyboardShown != keyboardPreviouslyShown) {
                if (EventLog.enabled) {
                    EventLog.logEvent(keyboardShown ? EventType.KEYBOARD_SHOWN : EventType.KEYBOARD_HIDDEN);
                }
            }

            // Notify the listeners of the height change after a short delay.
            if (!visibleAreaListeners.isEmpty()) {
                // Cancelling the pending runnable first collapses several measures within 50 ms
                // into a single notification.
                removeCallbacks(notifyRunnable);
                postDelayed(notifyRunnable, 50);
            }
        }
    }
    
    /**
     * Add a listener for changes in the height of the available visible area.
     *
     * @param listener a listener
     */
    public void addOnVisibleAreaChangeListener(SystemContext$OnVisibleAreaChangeListener listener) {
        visibleAreaListeners.add(listener);
    }

    /**
     * Remove a listener for changes in the height of the available visible area.
     *
     * @param listener a listener
     */
    public void removeOnVisibleAreaChangeListener(SystemContext$OnVisibleAreaChangeListener listener) {
        visibleAreaListeners.remove(listener);
    }
}
