/*
 * Hosts a NavNotificationDialog control inside an Android Dialog and hides the owning activity's
 * screen views while the dialog is up. show() hides those views, and cancel() and dismiss() each
 * bring them back if the activity is still there. The dialog keeps its own copies of the
 * cancelable flag and the listeners so they can be read back.
 */
package com.obsatro.navui.stocksystemport;

import android.app.Dialog;
import android.content.DialogInterface;

import com.obsatro.navui.controlport.NavNotificationDialog;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemNotificationManager;

public class StockNotificationDialog extends Dialog implements SystemNotificationManager.SystemNotificationDialog {

    private DialogInterface.OnDismissListener onDismissListener;
    private DialogInterface.OnCancelListener onCancelListener;
    private final NavNotificationDialog view;
    private final Model<NavNotificationDialog.Attributes> model;
    private final StockSystemContext context;

    public StockNotificationDialog(final StockSystemContext context) {
        // Default theme when no style is given; the builder passes the same one when its style is
        // unset.
        this(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public StockNotificationDialog(final StockSystemContext context, final int dialogStyle) {
        super(context.getActivityContext(), dialogStyle);
        this.context = context;

        // The control is created from the application context, while the Dialog itself uses the
        // activity context.
        this.view = this.context.getControlPort().newControl(NavNotificationDialog.class,
                this.context.getApplicationContext(), null);
        setContentView(this.view.getView());
        model = this.view.getModel();
        // Touches outside the content do not close the dialog.
        setCanceledOnTouchOutside(false);
    }

    final Model<NavNotificationDialog.Attributes> getModel() {
        return model;
    }

    /**
     * Defaults to true, as Dialog does, and is read by onBackPressed.
     */
    private boolean cancelable = true;

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        super.setCancelable(this.cancelable);
    }

    @Override
    public void onBackPressed() {
        // Because super is not called, back is ignored entirely when the dialog is not cancelable.
        if (cancelable) {
            this.cancel();
        }
    }

    @Override
    public void show() {
        super.show();

        StockActivity activity = context.getActivityContext();
        // The activity may be gone by the time the dialog is shown.
        if (activity != null) {
            activity.hideScreenViews();
        }

    }

    @Override
    public void cancel() {
        super.cancel();

        // check if original activity is still active
        StockActivity activity = context.getActivityContext();
        if (activity != null) {
            activity.showScreenViews();
        }
    }

    @Override
    public void dismiss() {
        // Restores the screen views for closes that go through dismiss as well as through cancel.
        super.dismiss();

        // check if original activity is still active
        StockActivity activity = context.getActivityContext();
        if (activity != null) {
            activity.showScreenViews();
        }
    }

    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        // Stored before being passed on so that getOnDismissListener can return it;
        // setOnCancelListener does the same.
        super.setOnDismissListener(onDismissListener);
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    @Override
    public void setOnCancelListener(final DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        super.setOnCancelListener(onCancelListener);
    }

    public DialogInterface.OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }
}
