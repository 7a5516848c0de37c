/*
 * Shows request errors to the user as dialog screens started through the app's system port. The
 * one-argument handler maps an error to a title and message pair and opens a dismissable dialog.
 * The three-argument handler opens a result dialog with retry and negative buttons, and the caller
 * supplies the result codes. Both resolve the dialog style from the current theme attribute before
 * starting the screen.
 */
package com.obsatro.navui.mobileappkit.content.error;

import android.content.Context;
import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.DismissableDialog;
import com.obsatro.navui.appkit.ResultDialog;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

public class DialogErrorRequestHandler implements ErrorRequestHandler {

    private final AppContext appContext;

    public DialogErrorRequestHandler(final AppContext appContext) {
        this.appContext = appContext;
    }

    /**
     * INTERNAL_ERROR and API_DEPRECATED share one title and message, which is why the fall-through
     * warning is suppressed. Any other error value throws IllegalStateException instead of showing
     * a dialog.
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("SF_SWITCH_FALLTHROUGH")
    public void handleError(final GenericRequestError error) {
        switch (error) {
        case NO_INTERNET_CONNECTION:
            showDialog(R.string.no_internet_connection_title, R.string.no_internet_connection_message);
            break;
        case INTERNAL_ERROR:
        case API_DEPRECATED:
            showDialog(R.string.request_error_title, R.string.request_error_message);
            break;
        default:
            throw new IllegalStateException("Unknown error");
        }
    }

    /**
     * The intent action is the dialog class's simple name, and the category marks it as a dialog
     * screen. Title and message go in as resource ids, not text.
     */
    private void showDialog(final int titleLabel, final int messageLabel) {
        final Context context = appContext.getSystemPort().getApplicationContext();
        final AttributeResolver resolver = ThemeAttributeResolver.create(context);
        final Intent intent = new Intent(DismissableDialog.class.getSimpleName());
        intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
        intent.putExtra("TITLE_LABEL_ID", titleLabel);
        intent.putExtra("MESSAGE_LABEL_ID", messageLabel);
        intent.putExtra("DIALOG_STYLE_ID", resolver.resolve(R.attr.dialog_style));
        intent.putExtra("CRITICAL", false);
        appContext.getSystemPort().startScreen(intent);
    }

    /**
     * Ignores the error value and always shows the same retry texts. The neutral button reports
     * retryResult, and the negative button reports negativeResult. Cancelling also reports
     * negativeResult, so a cancel looks the same as choosing the negative button.
     */
    @Override
    public void handleError(final GenericRequestError error, final int negativeResult, final int retryResult) {
        final Context context = appContext.getSystemPort().getApplicationContext();
        final AttributeResolver resolver = ThemeAttributeResolver.create(context);
        final Intent intent = new Intent(ResultDialog.class.getSimpleName());
        intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
        intent.setFlags(16777216);
        intent.putExtra("NEGATIVE_BUTTON_LABEL_ID", R.string.retry_dialog_negative_button);
        intent.putExtra("NEGATIVE_BUTTON_RESULT", negativeResult);
        intent.putExtra("NEUTRAL_BUTTON_LABEL_ID", R.string.retry_dialog_retry_button);
        intent.putExtra("NEUTRAL_BUTTON_RESULT", retryResult);
        intent.putExtra("CRITICAL", false);
        intent.putExtra("CANCELABLE", true);
        intent.putExtra("CANCEL_RESULT", negativeResult);
        intent.putExtra("TITLE_LABEL_ID", R.string.retry_dialog_title);
        intent.putExtra("MESSAGE_LABEL_ID", R.string.retry_dialog_message);
        intent.putExtra("DIALOG_STYLE_ID", resolver.resolve(R.attr.dialog_style));
        appContext.getSystemPort().startScreen(intent);
    }

}
