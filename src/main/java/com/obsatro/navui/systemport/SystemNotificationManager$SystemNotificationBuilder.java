/*
 * Declares a chained builder for toast notifications, where each setter returns the builder.
 * build() yields the SystemNotification, whose show() queues it and whose setProgressValue changes
 * the progress after building.
 */
package com.obsatro.navui.systemport;

/**
 * Builds toast notifications.
 */
public interface SystemNotificationManager$SystemNotificationBuilder {

    /**
     * Nothing is queued by this call alone; show() on the returned notification puts it in the
     * manager's queue.
     */
    SystemNotificationManager.SystemNotification build();

    SystemNotificationManager$SystemNotificationBuilder setCancelable(boolean cancelable);

    SystemNotificationManager$SystemNotificationBuilder setIcon(int icon);

    /**
     * The listener receives the built notification when the user cancels it.
     */
    SystemNotificationManager$SystemNotificationBuilder setOnCancelListener(SystemNotificationManager$SystemNotification$OnCancelListener onCancelListener);

    SystemNotificationManager$SystemNotificationBuilder setOnClickListener(SystemNotificationManager$SystemNotification$OnClickListener onClickListener);

    SystemNotificationManager$SystemNotificationBuilder setMessage(int messageId);

    SystemNotificationManager$SystemNotificationBuilder setMessage(CharSequence message);

    SystemNotificationManager$SystemNotificationBuilder setSecondaryMessage(int messageId);

    SystemNotificationManager$SystemNotificationBuilder setSecondaryMessage(CharSequence message);

    SystemNotificationManager$SystemNotificationBuilder showProgress(boolean showProgress);

    SystemNotificationManager$SystemNotificationBuilder showProgressBar(boolean showProgressBar);

    /**
     * Sets the starting progress; SystemNotification.setProgressValue updates it once the
     * notification exists.
     */
    SystemNotificationManager$SystemNotificationBuilder setProgressValue(int progress);

    SystemNotificationManager$SystemNotificationBuilder setCritical(boolean critical);

    SystemNotificationManager$SystemNotificationBuilder setTransient(boolean transientEnabled);

    /**
     * Pairs with setTransient, which enables the timed toast that this duration applies to.
     */
    SystemNotificationManager$SystemNotificationBuilder setTransientDuration(int duration);

    /**
     * While the manager is blocked by another blocker, the notification waits.
     */
    SystemNotificationManager$SystemNotificationBuilder setBlocker(Object blocker);
}
