/*
 * Gathers dialog settings through chained setters, and build() creates a StockNotificationDialog,
 * copies the non-null settings into its model and wires each button and the cancel listener
 * through adapters. build() needs an activity context and returns null without one, and show()
 * builds, then shows, passing that null through. The button setters insist that text comes with a
 * listener, since build() creates a button only for non-null text and its adapter calls the
 * listener without checking. Nothing is reset after build(), so one builder can produce several
 * dialogs with the same settings.
 */
package com.obsatro.navui.stocksystemport;

import android.content.DialogInterface;

import com.obsatro.navui.controlport.NavNotificationDialog;
import com.obsatro.navui.controlport.NavNotificationDialog;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnCancelListener;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.viewkit.NavView;

import java.util.List;

public class StockNotificationDialogBuilder implements SystemNotificationManager.SystemNotificationDialogBuilder {

    /**
     * Supplies string resources for the id-based setters and the activity that build() needs.
     */
    private StockSystemContext context;

    private int style;

    private CharSequence title;

    private CharSequence message;

    /**
     * Boxed so that null means no icon was set; once set, any int, 0 included, is written to the
     * model.
     */
    private Integer icon;

    private CharSequence positiveButtonText;

    private SystemNotificationManager$SystemNotificationDialog$OnClickListener positiveButtonListener;

    private CharSequence neutralButtonText;

    private SystemNotificationManager$SystemNotificationDialog$OnClickListener neutralButtonListener;

    private CharSequence negativeButtonText;

    private SystemNotificationManager$SystemNotificationDialog$OnClickListener negativeButtonListener;

    private boolean critical;

    private boolean showProgress;

    private SystemNotificationManager$SystemNotificationDialog$OnCancelListener onCancelListener;

    private NavView contentView;

    /**
     * Dialogs are cancelable unless this is turned off, and build() applies the value to every
     * dialog.
     */
    private boolean cancelable = true;

    /**
     * Holds the caller's own list, not a copy, and build() hands it to the model as is.
     */
    private List<Integer> multiIcons;

    public StockNotificationDialogBuilder(final StockSystemContext context) {
        this.context = context;
        // -1 means no style was set; build() then uses the translucent fullscreen theme
        this.style = -1;
    }

    @Override
    public StockNotificationDialogBuilder setTitle(final int titleId) {
        // Resolves the resource with the application context and delegates; the same pattern backs
        // every id-based setter here.
        return this.setTitle(context.getApplicationContext().getString(titleId));
    }

    @Override
    public StockNotificationDialogBuilder setTitle(final CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    public StockNotificationDialogBuilder setMessage(final int messageId) {
        return this.setMessage(context.getApplicationContext().getString(messageId));
    }

    @Override
    public StockNotificationDialogBuilder setMessage(final CharSequence message) {
        this.message = message;
        return this;
    }

    @Override
    public StockNotificationDialogBuilder setContentView(final NavView view) {
        this.contentView = view;
        return this;
    }

    @Override
    public StockNotificationDialogBuilder setCritical(final boolean critical) {
        this.critical = critical;
        return this;
    }

    @Override
    public SystemNotificationManager.SystemNotificationDialogBuilder setMultiIcons(List<Integer> multiIconIds) {
        this.multiIcons = multiIconIds;
        return this;
    }

    @Override
    public StockNotificationDialogBuilder setIcon(final int icon) {
        this.icon = Integer.valueOf(icon);

        return this;
    }

    @Override
    public StockNotificationDialogBuilder setPositiveButton(int resid, SystemNotificationManager$SystemNotificationDialog$OnClickListener listener) {
        return this.setPositiveButton(context.getApplicationContext().getString(resid), listener);
    }

    @Override
    public StockNotificationDialogBuilder setPositiveButton(final CharSequence text, final SystemNotificationManager$SystemNotificationDialog$OnClickListener listener) {
        // Text without a listener is rejected. Null text clears the button whatever the listener,
        // because build() adds a button only for non-null text, so a listener given with null text
        // is stored but never used.
        if (text != null && listener == null) {
            throw new IllegalArgumentException("Setting positive button text without a listener");
        }

        this.positiveButtonText = text;
        this.positiveButtonListener = listener;
        return this;
    }

    @Override
    public StockNotificationDialogBuilder setNeutralButton(int resid, SystemNotificationManager$SystemNotificationDialog$OnClickListener listener) {
        return this.setNeutralButton(context.getApplicationContext().getString(resid), listener);
    }

    @Override
    public StockNotificationDialogBuilder setNeutralButton(final CharSequence text, final SystemNotificationManager$SystemNotificationDialog$OnClickListener listener) {
        // Same rule as the positive button.
        if (text != null && listener == null) {
            throw new IllegalArgumentException("Setting neutral button text without a listener");
        }

        this.neutralButtonText = text;
        this.neutralButtonListener = listener;
        return this;
    }

    @Override
    public StockNotificationDialogBuilder setNegativeButton(int resid, SystemNotificationManager$SystemNotificationDialog$OnClickListener listener) {
        return this.setNegativeButton(context.getApplicationContext().getString(resid), listener);
    }

    @Override
    public StockNotificationDialogBuilder setNegativeButton(final CharSequence text, final SystemNotificationManager$SystemNotificationDialog$OnClickListener listener) {
        // Same rule as the positive and neutral buttons.
        if (text != null && listener == null) {
            throw new IllegalArgumentException("Setting negative button text without a listener");
        }

        this.negativeButtonText = text;
        this.negativeButtonListener = listener;
        return this;
    }

    @Override
    public SystemNotificationManager.SystemNotificationDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    public SystemNotificationManager.SystemNotificationDialogBuilder setOnCancelListener(SystemNotificationManager$SystemNotificationDialog$OnCancelListener onCancelListener) {
        // Stored as given; null clears it, and build() then installs no cancel adapter.
        this.onCancelListener = onCancelListener;
        return this;
    }

    @Override
    public SystemNotificationManager.SystemNotificationDialogBuilder setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    @Override
    public SystemNotificationManager.SystemNotificationDialogBuilder setStyle(int style) {
        // Any value replaces the theme, and passing -1 brings back the default translucent
        // fullscreen theme.
        this.style = style;
        return this;
    }

    /**
     * Returns null when the context has no activity, since the Dialog is created on one; otherwise
     * each call creates a new dialog.
     */
    @Override
    public SystemNotificationManager.SystemNotificationDialog build() {
        StockNotificationDialog dialog = null;
        if (context.getActivityContext() != null) {
            // For example, a style left at -1 gives Theme_Translucent_NoTitleBar_Fullscreen, while
            // setStyle(s) with any other s uses s.
            int theDialogStyle = this.style == -1 ?
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : this.style;
            dialog = new StockNotificationDialog(context, theDialogStyle);

            final Model<NavNotificationDialog.Attributes> model = dialog.getModel();
            // Only attributes that were set reach the model, so the control keeps its own defaults
            // for the rest.
            if (title != null) {
                model.putCharSequence(NavNotificationDialog.Attributes.TITLE, title);
            }
            if (message != null) {
                model.putCharSequence(NavNotificationDialog.Attributes.MESSAGE, message);
            }
            if (multiIcons != null) {
                model.putObject(NavNotificationDialog.Attributes.MULTI_ICONS, multiIcons);
            }
            if (contentView != null) {
                model.putObject(NavNotificationDialog.Attributes.CONTENT_VIEW, contentView);
            }

            if (icon != null) {
                // Unboxed only after the null check.
                model.putInt(NavNotificationDialog.Attributes.ICON, icon);
            }

            if (positiveButtonText != null) {
                // Text is flattened with toString, so any styling spans in a CharSequence are
                // dropped.
                model.putString(NavNotificationDialog.Attributes.POSITIVE_BUTTON_TEXT, positiveButtonText.toString());
                // The adapter carries BUTTON_POSITIVE so the listener learns which button was
                // pressed; the negative and neutral blocks below follow the same pattern with
                // their own constants.
                final StockNotificationDialogBuilder$NavOnClickDialogAdapter adapter = new StockNotificationDialogBuilder$NavOnClickDialogAdapter(dialog, positiveButtonListener, DialogInterface.BUTTON_POSITIVE);
                model.addModelCallback(NavNotificationDialog.Attributes.POSITIVE_BUTTON_CLICK_LISTENER, adapter);
            }

            if (negativeButtonText != null) {
                model.putString(NavNotificationDialog.Attributes.NEGATIVE_BUTTON_TEXT, negativeButtonText.toString());
                final StockNotificationDialogBuilder$NavOnClickDialogAdapter adapter = new StockNotificationDialogBuilder$NavOnClickDialogAdapter(dialog, negativeButtonListener, DialogInterface.BUTTON_NEGATIVE);
                model.addModelCallback(NavNotificationDialog.Attributes.NEGATIVE_BUTTON_CLICK_LISTENER, adapter);
            }

            if (neutralButtonText != null) {
                model.putString(NavNotificationDialog.Attributes.NEUTRAL_BUTTON_TEXT, neutralButtonText.toString());
                final StockNotificationDialogBuilder$NavOnClickDialogAdapter adapter = new StockNotificationDialogBuilder$NavOnClickDialogAdapter(dialog, neutralButtonListener, DialogInterface.BUTTON_NEUTRAL);
                model.addModelCallback(NavNotificationDialog.Attributes.NEUTRAL_BUTTON_CLICK_LISTENER, adapter);
            }

            // Type and progress are always written, unlike the optional attributes above, and
            // default to NORMAL and false.
            model.putEnum(NavNotificationDialog.Attributes.TYPE, critical ? NavNotificationDialog.Type.CRITICAL : NavNotificationDialog.Type.NORMAL);
            model.putBoolean(NavNotificationDialog.Attributes.SHOW_PROGRESS, showProgress);

            // Applied on every build, so the default true reaches the dialog even if setCancelable
            // was never called.
            dialog.setCancelable(this.cancelable);

            if (onCancelListener != null) {
                // The adapter turns Android's DialogInterface back into the
                // SystemNotificationDialog for the listener.
                dialog.setOnCancelListener(new StockNotificationDialogBuilder$NavOnCancelDialogAdapter(onCancelListener));
            }
        }

        return dialog;
    }

    @Override
    public SystemNotificationManager.SystemNotificationDialog show() {
        // The cast is valid because build() returns either a StockNotificationDialog or null.
        StockNotificationDialog dialog = (StockNotificationDialog) build();
        // build() gives no dialog when there is no activity to show it in
        if (dialog != null) {
            dialog.show();
        }

        return dialog;
    }
}
