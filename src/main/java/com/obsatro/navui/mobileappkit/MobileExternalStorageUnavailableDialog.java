/*
 * Shows a critical, non-cancelable error dialog while external storage is unavailable, filling in
 * the builder through the configureDialog hook of MobileResultDialog. Between onResume and onPause
 * it watches the external storage status model, and it finishes itself as soon as the status
 * becomes AVAILABLE. onPause uses the observable and model fetched in onResume, so the two must be
 * called as a pair in that order.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemExternalStorageObservable$ExternalStorageStatus;

import static com.obsatro.navui.systemport.SystemExternalStorageObservable$Attributes.EXTERNAL_STORAGE_STATUS;

import android.content.Context;

import com.obsatro.navui.appkit.ExternalStorageUnavailableDialog;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemExternalStorageObservable;
import com.obsatro.navui.systemport.SystemExternalStorageObservable$Attributes;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

/**
 * Displays an error dialog indicating that no external storage is available.
 */
public class MobileExternalStorageUnavailableDialog extends MobileResultDialog
        implements ExternalStorageUnavailableDialog, Model.ModelChangedListener {

    /**
     * Obtained on every onResume and released on every onPause.
     */
    private SystemExternalStorageObservable externalStorageObservable;
    /**
     * The observable's model; the storage status attribute is read from it in onModelChanged.
     */
    private Model<SystemExternalStorageObservable$Attributes> model;

    /**
     * @param systemContext the system context
     */
    public MobileExternalStorageUnavailableDialog(SigAppContext systemContext) {
        super(systemContext);
    }

    @Override
    protected final void configureDialog(SystemNotificationDialogBuilder dialogBuilder) {
        Context context = getContext().getSystemPort().getApplicationContext();
        AttributeResolver resolver = ThemeAttributeResolver.create(context);
        // Not cancelable and marked critical, so it closes only through a button or when storage
        // returns.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCritical(true);
        dialogBuilder.setTitle(resolver.resolve(R.attr.externalStorageUnavailableTitle));
        dialogBuilder.setMessage(resolver.resolve(R.attr.externalStorageUnavailableMessage));
        dialogBuilder.setPositiveButton(resolver.resolve(R.attr.externalStorageUnavailablePositiveButton), this);
        dialogBuilder.setNeutralButton(resolver.resolve(R.attr.externalStorageUnavailableNeutralButton), this);
        // The style is set last, after all the texts and buttons.
        dialogBuilder.setStyle(resolver.resolve(R.attr.mobileDialogStyle));
    }

    @Override
    public void onResume() {
        // A fresh observable is fetched on each resume, which is why onPause releases it every
        // time.
        externalStorageObservable = getContext().getSystemPort().getSystemObservable(
                SystemExternalStorageObservable.class);
        model = externalStorageObservable.getModel();
        // Only changes to the storage status attribute trigger onModelChanged.
        model.addModelChangedListener(EXTERNAL_STORAGE_STATUS, this);
    }

    @Override
    public void onPause() {
        // The listener is removed before the observable is released, so no callback arrives after
        // release.
        model.removeModelChangedListener(EXTERNAL_STORAGE_STATUS, this);
        externalStorageObservable.release();
    }

    @Override
    public void onModelChanged() {
        // Any status other than AVAILABLE keeps the dialog open; AVAILABLE closes it through the
        // inherited finish.
        if (model.getEnum(EXTERNAL_STORAGE_STATUS) == SystemExternalStorageObservable$ExternalStorageStatus.AVAILABLE) {
            finish();
        }
    }
}
