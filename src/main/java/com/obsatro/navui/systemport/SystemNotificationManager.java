package com.obsatro.navui.systemport;

import com.obsatro.navui.viewkit.NavView;

import java.util.List;

/**
 * Shows notifications on top of the screens: toasts, which queue and show one at a time, and
 * dialogs.
 */
public interface SystemNotificationManager {

    /**
     * A toast notification.
     */
    public interface SystemNotification {

        /** Queue the notification, or update its duration when it is queued already. */
        void show();

        /** Remove the notification from the queue and the screen. */
        void cancel();

        /** Set the value of the progress bar of the notification. */
        void setProgressValue(int value);
    }

    /**
     * A dialog notification.
     */
    public interface SystemNotificationDialog {

        void show();

        void cancel();

        void dismiss();
    }

    /**
     * Builds dialog notifications.
     */
    public interface SystemNotificationDialogBuilder {

        SystemNotificationDialogBuilder setTitle(int titleId);

        SystemNotificationDialogBuilder setTitle(CharSequence title);

        SystemNotificationDialogBuilder setMessage(int messageId);

        SystemNotificationDialogBuilder setMessage(CharSequence message);

        SystemNotificationDialogBuilder setContentView(NavView view);

        SystemNotificationDialogBuilder setCritical(boolean critical);

        SystemNotificationDialogBuilder setMultiIcons(List<Integer> multiIconIds);

        SystemNotificationDialogBuilder setIcon(int icon);

        SystemNotificationDialogBuilder setPositiveButton(int resid, SystemNotificationManager$SystemNotificationDialog$OnClickListener listener);

        SystemNotificationDialogBuilder setPositiveButton(CharSequence text, SystemNotificationManager$SystemNotificationDialog$OnClickListener listener);

        SystemNotificationDialogBuilder setNeutralButton(int resid, SystemNotificationManager$SystemNotificationDialog$OnClickListener listener);

        SystemNotificationDialogBuilder setNeutralButton(CharSequence text, SystemNotificationManager$SystemNotificationDialog$OnClickListener listener);

        SystemNotificationDialogBuilder setNegativeButton(int resid, SystemNotificationManager$SystemNotificationDialog$OnClickListener listener);

        SystemNotificationDialogBuilder setNegativeButton(CharSequence text, SystemNotificationManager$SystemNotificationDialog$OnClickListener listener);

        SystemNotificationDialogBuilder setCancelable(boolean cancelable);

        SystemNotificationDialogBuilder setOnCancelListener(SystemNotificationManager$SystemNotificationDialog$OnCancelListener onCancelListener);

        SystemNotificationDialogBuilder setShowProgress(boolean showProgress);

        SystemNotificationDialogBuilder setStyle(int style);

        SystemNotificationDialog build();

        /** Build the dialog and show it. */
        SystemNotificationDialog show();
    }

    /**
     * Listener of the visibility of the notifications.
     */
    public interface SystemNotificationListener {
        void onSystemNotificationVisibilityChanged();
    }

    /** A transient toast with a message. */
    SystemNotification makeText(CharSequence text);

    /** A transient toast with the message of a string resource. */
    SystemNotification makeText(int resId);

    /** A toast with a message and a progress indicator. */
    SystemNotification makeProgress(CharSequence text);

    SystemNotificationDialogBuilder getDialogBuilder();

    SystemNotificationManager$SystemNotificationBuilder getNotificationBuilder();

    /** Show the current toast again after the configuration of the screen changed. */
    void onConfigChanged();

    void addSystemNotificationListener(SystemNotificationListener listener);

    void removeSystemNotificationListener(SystemNotificationListener listener);

    /** @return true if a toast is on the screen. */
    boolean isSystemNotificationShowing();

    /**
     * Hold back the toasts of other blockers until {@link #unblock(Object)}.
     */
    void block(Object blocker);

    void unblock(Object blocker);

    boolean isBlocked();
}
