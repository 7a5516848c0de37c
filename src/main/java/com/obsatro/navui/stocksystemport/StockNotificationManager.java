/*
 * Queues notification toasts and shows only the head of the queue inside a container view of the
 * current activity, fading views in and out. Toasts call enqueueToast and cancelToast to edit the
 * ordered record list. Whenever the head changes, showHeadRecord attaches its view and, for a
 * positive duration, posts a delayed cancel message to workerHandler. That handler later removes
 * the record and detaches views whose fade-out has ended. An optional blocker object holds back
 * records whose own blocker does not match it, keeping them queued until unblock. The record list
 * has no locking, and handler messages edit it on the looper of the thread that constructed the
 * manager.
 */
package com.obsatro.navui.stocksystemport;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;

public class StockNotificationManager implements SystemNotificationManager {

    /**
     * Copy-on-write, so a listener can add or remove listeners while notifyVisibilityChanged
     * iterates. The same listener can be added more than once and is then called once per
     * addition.
     */
    private CopyOnWriteArrayList<SystemNotificationManager.SystemNotificationListener> listeners;

    private final StockSystemContext systemContext;

    /**
     * Queue in display order: index 0 is the record that is on screen, or that would be if it were
     * not held back by the blocker.
     */
    private final ArrayList<NotificationRecord> records = new ArrayList<NotificationRecord>();

    /**
     * Current blocker, where null means unblocked; block sets it and unblock clears it.
     */
    private Object blocker = null;

    public StockNotificationManager(StockSystemContext systemContext) {
        this.listeners = new CopyOnWriteArrayList<SystemNotificationManager.SystemNotificationListener>();
        this.systemContext = systemContext;
    }

    @Override
    public SystemNotification makeText(CharSequence text) {
        // Transient toasts are enqueued with their duration, so they are cancelled automatically
        // once shown; see StockNotificationToast.show.
        return new StockNotificationBuilder(systemContext).setMessage(text).setTransient(true).build();
    }

    @Override
    public SystemNotification makeText(int resId) {
        return new StockNotificationBuilder(systemContext).setMessage(resId).setTransient(true).build();
    }

    @Override
    public SystemNotification makeProgress(CharSequence text) {
        // Not marked transient, so show() enqueues it with duration 0 and it stays until
        // cancelled.
        return new StockNotificationBuilder(systemContext).setMessage(text).showProgress(true).build();
    }

    @Override
    public SystemNotificationDialogBuilder getDialogBuilder() {
        return new StockNotificationDialogBuilder(systemContext);
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder getNotificationBuilder() {
        return new StockNotificationBuilder(systemContext);
    }

    /**
     * Adds a toast to the queue or, if it is already queued, only updates its duration. A record's
     * blocker is fixed when the record is created, so showing again with a different blocker
     * object throws. When the record ends up at index 0 it is shown again, which restarts its
     * cancel timer with the new duration. A record queued further back keeps waiting with the new
     * duration.
     */
    final void enqueueToast(StockNotificationToast toast, long duration, Object blocker) {
        int index = indexOfToast(toast);
        if (index >= 0) {
            NotificationRecord record = records.get(index);
            record.duration = duration;
            // Compared by reference here, unlike isBlockedBy, which also accepts equals.
            if (record.blocker != blocker) {
                throw new UnsupportedOperationException("Updating a toast's blocker is not supported");
            }
        } else {
            NotificationRecord record = new NotificationRecord(this, toast, duration, blocker);
            // A record carrying the active blocker is never held back, so it goes ahead of the
            // first held-back record instead of to the tail. All other records, and every record
            // while unblocked, are appended.
            if (isBlocked() && isBlockedBy(blocker)) {
                index = insertBlockedRecord(record);
            } else {
                records.add(record);
                index = records.size() - 1;
            }
        }

        if (index == 0) {
            showHeadRecord();
        }
    }

    /**
     * Returns the index of the first record that is currently held back, or the list size if there
     * is none. Example: with [A allowed, B held, C held] the new record is placed at index 1,
     * between A and B.
     */
    private int insertBlockedRecord(NotificationRecord record) {
        int insertionIndex = 0;
        Iterator<NotificationRecord> itr = records.iterator();
        while (itr.hasNext() && !itr.next().isBlockedNow()) {
            ++insertionIndex;
        }

        records.add(insertionIndex, record);
        return insertionIndex;
    }


    /**
     * Notifies the manager of a config change.
     */
    @Override
    public void onConfigChanged() {
        // Only the head has a view on screen, so only it needs rebuilding.
        if (!records.isEmpty()) {
            // force rebuild of view
            records.get(0).toast.resetView();
            // Runs the show path again for the newly built view, which also restarts the head's
            // cancel timer from its full duration.
            showHeadRecord();
        }
    }

    final void cancelToast(StockNotificationToast toast) {
        int index = indexOfToast(toast);
        if (index >= 0) {
            removeRecordAt(index);
        }
    }

    /**
     * For the head, this first cancels its pending auto-cancel message and then fades its view
     * out. The view itself is detached later through MSG_REMOVE_VIEW once the fade ends, and
     * without an activity the view is left as it is. After the head is removed, the next record,
     * if any, is shown at once, so a fade-out and a fade-in can overlap.
     */
    private void removeRecordAt(int index) {
        if (index == 0) {
            final NotificationRecord record = records.get(index);
            // Messages use their obj as the token, so this drops the MSG_CANCEL_RECORD that
            // showHeadRecord posted for this record.
            workerHandler.removeCallbacksAndMessages(record);
            final StockNotificationToast toast = record.toast;
            StockActivity activity = systemContext.getActivityContext();
            if (activity != null) {
                final View toastView = toast.getView();
                Animation fadeOut = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
                // Clears any running animation together with its listener, so an earlier fade-out
                // cannot post its own removal for this view.
                StockNotificationManager.detachAnimation(toastView);
                toastView.startAnimation(fadeOut);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Message m = Message.obtain(workerHandler, WorkerHandler.MSG_REMOVE_VIEW, toastView);
                        // Drops any earlier removal queued for this view, so only one
                        // MSG_REMOVE_VIEW is pending for it.
                        workerHandler.removeCallbacksAndMessages(toastView);
                        workerHandler.sendMessage(m);
                        // Listeners are told when the fade ends, but the view is detached only
                        // when the message runs, so isSystemNotificationShowing can still count it
                        // at that moment.
                        notifyVisibilityChanged();
                    }
                });
            }
        }
        // The record leaves the list even when no activity is available, so the queue always
        // follows cancel requests.
        records.remove(index);
        if (index == 0 && !records.isEmpty()) {
            showHeadRecord();
        }
    }

    /**
     * Shows records.get(0), so callers must make sure the list is not empty. A head held back by
     * the blocker is neither shown nor timed; it waits until unblock calls this again.
     */
    private void showHeadRecord() {
        NotificationRecord record = records.get(0);
        if (!record.isBlockedNow()) {
            StockNotificationToast toast = record.toast;
            StockActivity activity = systemContext.getActivityContext();
            if (activity != null) {
                // Add view of toast
                ViewGroup parent = (ViewGroup) activity.findViewById(R.id.mj);
                View toastView = toast.getView();
                // Stops a fade-out still running from an earlier removal of this same view, and
                // the next line cancels its pending detach. Without both, a toast shown again
                // right after being cancelled would be removed afterwards.
                StockNotificationManager.detachAnimation(toastView);
                workerHandler.removeCallbacksAndMessages(toastView);
                // The view may still be attached from a previous show. It is detached first
                // because a view can have only one parent, and addView throws otherwise.
                ViewParent viewParent = toastView.getParent();
                if (viewParent != null && viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(toastView);
                }

                Animation fadeIn = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
                toastView.startAnimation(fadeIn);
                parent.addView(toastView);
                notifyVisibilityChanged();
            }

            // Schedule cancellation/removal of the record
            if (record.duration > 0) {
                // Only positive durations are timed; 0, used for non-transient toasts, keeps the
                // record until cancelToast. Example: a transient toast with the theme fallback of
                // 3500 is cancelled 3500 ms after it is shown.
                Message msg = Message.obtain(workerHandler, WorkerHandler.MSG_CANCEL_RECORD, record);
                final long duration = record.duration;
                // Clears a timer left over from an earlier show of this same record, so only the
                // new one fires.
                workerHandler.removeCallbacksAndMessages(record);
                workerHandler.sendMessageDelayed(msg, duration);
            }
        }
    }

    /**
     * Called both when a view is added and when a fade-out ends.
     */
    final void notifyVisibilityChanged() {
        if (!listeners.isEmpty()) {
            for (SystemNotificationManager.SystemNotificationListener listener : listeners) {
                listener.onSystemNotificationVisibilityChanged();
            }
        }
    }

    /**
     * Linear search by reference identity; returns -1 when the toast is not queued.
     */
    private int indexOfToast(StockNotificationToast toast) {
        int toastIndex = -1;
        final ArrayList<NotificationRecord> recordArrayList = this.records;
        final int orderedRecordsSize = recordArrayList.size();

        for (int i = 0; i < orderedRecordsSize; ++i) {
            NotificationRecord record = recordArrayList.get(i);
            if (record.toast == toast) {
                toastIndex = i;
                break;
            }
        }

        return toastIndex;
    }

    @Override
    public void addSystemNotificationListener(SystemNotificationListener listener) {
        if (listener == null) {
            throw new NullPointerException("Attempting to add a null listener");
        }
        this.listeners.add(listener);
    }

    @Override
    public void removeSystemNotificationListener(SystemNotificationListener listener) {
        if (listener == null) {
            throw new NullPointerException("Attempting to remove a null listener");
        }
        this.listeners.remove(listener);
    }

    @Override
    public boolean isSystemNotificationShowing() {
        StockActivity activity = systemContext.getActivityContext();
        // Counts every child of the container, including a view still fading out or waiting for
        // MSG_REMOVE_VIEW. Returns false when no activity is available.
        return activity != null ?
                ((ViewGroup) activity.findViewById(R.id.mj)).getChildCount() > 0
                : false;
    }

    @Override
    public void block(Object blocker) {
        if (blocker == null) {
            throw new IllegalStateException("Can't block notification manager with a null blocker");
        }
        if (isBlocked()) {
            throw new IllegalStateException("Can't block notification manager as it's already blocked");
        } else {
            // After the blocker is set, records that are still allowed move up right behind the
            // head. If the head itself is now held back, it is faded out and dropped from the
            // queue entirely, and the first allowed record takes its place.
            this.blocker = blocker;
            if (!records.isEmpty()) {
                reorderBlockedRecords();
                if (records.get(0).isBlockedNow()) {
                    removeRecordAt(0);
                }
            }
        }
    }

    /**
     * Moves the non-blocked notification records to just after the head record.
     */
    private void reorderBlockedRecords() {
        // Example: with blocker X and [H, A(X), B(Y), C(X)], the records allowed now are A and C,
        // giving [H, A, C, B].
        List<NotificationRecord> reorder = new ArrayList<>();
        // skip the head record:
        for (int i = 1; i < records.size(); i++) {
            NotificationRecord record = records.get(i);
            if (!record.isBlockedNow()) {
                reorder.add(record);
            }
        }
        // keep same order of records to move:
        records.removeAll(reorder);
        // addAll at index 1 needs a non-empty list; block calls this only when records is not
        // empty.
        records.addAll(1, reorder);
    }

    @Override
    public void unblock(Object blocker) {
        if (blocker == null) {
            throw new IllegalStateException("Can't unblock notification manager with a null blocker");
        } else if (!isBlockedBy(blocker)) {
            throw new IllegalStateException("Can't unblock notification manager with a non-matching blocker");
        } else {
            boolean hasHead = !records.isEmpty();
            // Must be read before the blocker is cleared, since isBlockedNow depends on it. Only a
            // head that was held back needs showing now; a head already on screen is left alone.
            boolean oldHeadBlocked = hasHead ? records.get(0).isBlockedNow() : false;
            this.blocker = null;
            if (oldHeadBlocked) {
                showHeadRecord();
            }
        }
    }

    @Override
    public boolean isBlocked() {
        return blocker != null;
    }

    private boolean isBlockedBy(Object blocker) {
        // Matches by reference or by equals; with no blocker set, only a null argument matches.
        return this.blocker == blocker || (this.blocker != null && this.blocker.equals(blocker));
    }

    /**
     * Queue entry pairing a toast with its display time in milliseconds and the blocker it was
     * shown with. Duration is the only field that changes after creation.
     */
    static final class NotificationRecord {

        final StockNotificationManager manager;
        final StockNotificationToast toast;
        long duration;
        final Object blocker;

        NotificationRecord(StockNotificationManager manager, StockNotificationToast toast, long duration,
                Object blocker) {
            this.manager = manager;
            this.toast = toast;
            this.duration = duration;
            this.blocker = blocker;
        }

        /**
         * Returns true if the manager is blocked by a blocker other than this record's.
         *
         * @return true if a notification is blocked
         */
        boolean isBlockedNow() {
            // A record without a blocker is held back by any active blocker, since equals(null)
            // returns false by contract.
            return manager.isBlocked() && !manager.isBlockedBy(blocker);
        }
    }

    /**
     * The listener is removed before clearing, so its removal logic cannot run for a view that is
     * about to be shown or faded again.
     */
    private static void detachAnimation(View view) {
        final Animation anim = view.getAnimation();
        if (anim != null) {
            anim.setAnimationListener(null);
            view.clearAnimation();
        }
    }

    /**
     * Built without an explicit looper, so it handles messages on the looper of the thread that
     * creates the manager.
     */
    final Handler workerHandler = new WorkerHandler(this);

    /* package */static final class WorkerHandler extends Handler {

        static final int MSG_CANCEL_RECORD = 2;

        static final int MSG_REMOVE_VIEW = 3;

        private final StockNotificationManager manager;

        private WorkerHandler(StockNotificationManager manager) {
            this.manager = manager;
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Looks the toast up again because its position may have shifted since the timer
                // was posted. If the toast was already cancelled, nothing happens.
                case WorkerHandler.MSG_CANCEL_RECORD: { // remove the exact record
                    NotificationRecord record = (NotificationRecord) msg.obj;

                    final int index = this.manager.indexOfToast(record.toast);
                    if (index >= 0) {
                        this.manager.removeRecordAt(index);
                    }
                    break;
                }
                // Detaches a view whose fade-out has ended; a view that is already detached, with
                // a null parent, is skipped.
                case WorkerHandler.MSG_REMOVE_VIEW: {
                    final View view = (View) msg.obj;
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    break;
                }
                default:
                    if (Log.errorEnabled) {
                        Log.error(StockNotificationManager.class.getSimpleName(),
                                "Invalid message(" + msg.what + ") received in " + WorkerHandler.class.getSimpleName());
                    }
                    break;
            }
        }
    }
}
