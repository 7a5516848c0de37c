/*
 * Shows a dialog screen for an input-processing failure. A ParseException opens the
 * location-not-found dialog with its closest query attached, and any other exception opens the
 * data-not-supported dialog.
 */
package com.obsatro.navui.input.errhandler;

import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ExternalDataNotSupportedDialog;
import com.obsatro.navui.appkit.ExternalLocationNotFoundDialog;
import com.obsatro.navui.input.parser.ParseException;
import com.obsatro.navui.systemport.SystemContext;

public class InputDataErrorDialogHandler implements InputDataErrorHandler {

    private final SystemContext systemContext;

    public InputDataErrorDialogHandler(final AppContext appContext) {
        super();
        systemContext = appContext.getSystemPort();
    }

    @Override
    public void handle(final Exception exception) {
        if (exception instanceof ParseException) {
            String closestQuery = ((ParseException) exception).getClosestQuery();

            // Both branches address the dialog by its class's simple name as the intent action,
            // plus the DialogScreen category.
            Intent dialogIntent = new Intent(ExternalLocationNotFoundDialog.class.getSimpleName());
            dialogIntent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            // Passes the closest query on unchanged under the mobile-external-query extra.
            dialogIntent.putExtra("mobile-external-query", closestQuery);

            systemContext.startScreen(dialogIntent);
        } else {
            final Intent nextIntent = new Intent(ExternalDataNotSupportedDialog.class.getSimpleName());
            nextIntent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            systemContext.startScreen(nextIntent);
        }
    }
}
