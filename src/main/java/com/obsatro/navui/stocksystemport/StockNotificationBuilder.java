/*
 * Collects toast settings through chained setters, and build() turns them into a
 * StockNotificationToast by copying each setting into the toast's model and wiring cancel and
 * click adapters onto it. The transient, progress and listener setters check each other, so the
 * error surfaces at whichever call comes second. A transient toast cannot show progress or take a
 * cancel listener in either order, and setTransient refuses an existing click listener. build()
 * does not reset the builder, so repeated builds give separate toasts with the same settings.
 */
package com.obsatro.navui.stocksystemport;

import com.obsatro.navui.controlport.NavNotificationToast;
import com.obsatro.navui.controlport.NavNotificationToast;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnCancelListener;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnClickListener;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;

public class StockNotificationBuilder implements SystemNotificationManager$SystemNotificationBuilder {

    private final StockSystemContext context;

    private CharSequence message;

    private CharSequence secondaryMessage;

    private boolean showProgress;

    private boolean showProgressBar;

    private int progressValue;

    private boolean critical;

    private boolean transientEnabled;

    private int transientDuration;

    /**
     * Set by setTransientDuration so that a duration of 0 can be told apart from never having set
     * one; only then does build() override the toast's own duration.
     */
    private boolean hasTransientDuration;

    private Object blocker;

    /**
     * 0 means no icon, and build() then leaves the ICON attribute unset.
     */
    private int icon;

    private boolean cancelable;

    private SystemNotificationManager$SystemNotification$OnCancelListener onCancelListener;

    private SystemNotificationManager$SystemNotification$OnClickListener onClickListener;

    StockNotificationBuilder(StockSystemContext context) {
        this.context = context;
    }

    /**
     * Creates a new toast on every call and consumes nothing, so the same builder can build again.
     */
    @Override
    public SystemNotificationManager.SystemNotification build() {
        StockNotificationToast toast = new StockNotificationToast(context);

        toast.setTransient(transientEnabled);

        if (hasTransientDuration) {
            // Applied whenever a duration was set, even if the toast is not transient.
            toast.setDuration(transientDuration);
        }

        toast.setBlocker(blocker);

        Model<NavNotificationToast.Attributes> model = toast.getModel();

        model.putCharSequence(NavNotificationToast.Attributes.MESSAGE, message);
        model.putCharSequence(NavNotificationToast.Attributes.SECONDARY_MESSAGE, secondaryMessage);

        model.putBoolean(NavNotificationToast.Attributes.SHOW_PROGRESS, showProgress);
        model.putBoolean(NavNotificationToast.Attributes.SHOW_PROGRESS_BAR, showProgressBar);
        // Progress travels as text, so a value of 42 is stored as the string "42".
        model.putString(NavNotificationToast.Attributes.PROGRESS_VALUE, Integer.toString(progressValue));
        // A critical toast gets the CRITICAL type; otherwise it gets NORMAL, which is also the
        // default when setCritical is never called.
        model.putEnum(NavNotificationToast.Attributes.TYPE, critical ? NavNotificationToast.Type.CRITICAL : NavNotificationToast.Type.NORMAL);
        if (icon != 0) {
            model.putInt(NavNotificationToast.Attributes.ICON, icon);
        }

        model.putBoolean(NavNotificationToast.Attributes.CANCELABLE, cancelable);

        // The cancel adapter is added for every cancelable toast, even with no cancel listener, so
        // pressing the cancel control cancels the toast either way.
        if (cancelable) {
            model.addModelCallback(NavNotificationToast.Attributes.CANCEL_CLICK_LISTENER,
                    new StockNotificationBuilder$NavOnCancelNotificationAdapter(toast, onCancelListener));
        }
        // Click wiring exists only when a listener was given, which lets the click adapter skip a
        // null check.
        if (onClickListener != null) {
            model.addModelCallback(NavNotificationToast.Attributes.CLICK_LISTENER,
                    new StockNotificationBuilder$NavOnClickNotificationAdapter(toast, onClickListener));
        }

        return toast;
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder setIcon(final int icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder setOnCancelListener(final SystemNotificationManager$SystemNotification$OnCancelListener onCancelListener) {
        // Rejects a cancel listener once transient is on; setTransient checks the reverse order,
        // so the two never coexist. Passing null is always accepted.
        if (onCancelListener != null && transientEnabled) {
            throw new IllegalArgumentException("Can't have a user cancellable notification that is transient");
        }

        this.onCancelListener = onCancelListener;
        return this;
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder setOnClickListener(final SystemNotificationManager$SystemNotification$OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder setMessage(final int messageId) {
        // Resolves the string resource through the application context and delegates to the
        // CharSequence overload; the secondary message setter below does the same.
        return setMessage((CharSequence) context.getApplicationContext().getString(messageId));
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder setMessage(final CharSequence message) {
        this.message = message;
        return this;
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder setSecondaryMessage(int messageId) {
        return setSecondaryMessage(context.getApplicationContext().getString(messageId));
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder setSecondaryMessage(CharSequence message) {
        secondaryMessage = message;
        return this;
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder showProgress(boolean showProgress) {
        // The same pairing rule as in setTransient, checked here for when progress is turned on
        // after transient.
        if (showProgress && transientEnabled) {
            throw new IllegalArgumentException("Notification cannot be transient AND show progress");
        }
        this.showProgress = showProgress;
        return this;
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder showProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        return this;
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder setProgressValue(int progress) {
        progressValue = progress;
        return this;
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder setCritical(boolean critical) {
        this.critical = critical;
        return this;
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder setTransient(boolean transientEnabled) {
        // Each check fires only when turning transient on. setTransient(false) always succeeds and
        // leaves listeners and progress as they are.
        if (transientEnabled && showProgress) {
            throw new IllegalArgumentException("Notification cannot show progress AND be transient");
        }

        if (transientEnabled && onCancelListener != null) {
            throw new IllegalArgumentException("Notifcation cannot be transient and be user cancelable");
        }

        // Guards only a click listener that was set before this call.
        if (transientEnabled && onClickListener != null) {
            throw new IllegalArgumentException("Notification cannot be transient and clickable");
        }

        this.transientEnabled = transientEnabled;
        return this;
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder setTransientDuration(final int duration) {
        // Once called, the flag stays set, and the builder has no way back to the toast's default
        // duration.
        transientDuration = duration;
        hasTransientDuration = true;
        return this;
    }

    @Override
    public SystemNotificationManager$SystemNotificationBuilder setBlocker(Object blocker) {
        this.blocker = blocker;
        return this;
    }
}
