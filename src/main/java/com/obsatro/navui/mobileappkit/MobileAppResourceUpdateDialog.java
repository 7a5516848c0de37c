/*
 * Builds the dialog that asks the user to confirm an app resource update. configureDialog reads
 * the content from the "content-to-install" argument. It sets the title and the theme dialog
 * style, writes a message ending with the update's total size, and adds one positive button with
 * this dialog as listener.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;

import com.obsatro.navui.appkit.AppResourceUpdateDialog;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.files.FileUtils;
import com.obsatro.navui.util.strings.StringResourceFormatter;
import com.obsatro.navui.util.strings.formatter.ResourceFormatter;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

/**
 * Dialog that asks for confirmation on updating the app resources.
 */
public class MobileAppResourceUpdateDialog extends MobileResultDialog implements AppResourceUpdateDialog {

    /**
     * Filled from the arguments each time the dialog is configured and read only for its size.
     */
    private Content content;

    public MobileAppResourceUpdateDialog(final SigAppContext screenContext) {
        super(screenContext);
    }

    @Override
    protected final void configureDialog(final SystemNotificationDialogBuilder dialogBuilder) {
        // With no "content-to-install" argument this is null, and the getTotalSize call below
        // throws.
        content = getArguments().getParcelable("content-to-install");
        final Context systemContext = getContext().getSystemPort().getApplicationContext();
        final AttributeResolver attributeResolver = ThemeAttributeResolver.create(systemContext);
        final ResourceFormatter formatter = StringResourceFormatter.create(systemContext);
        dialogBuilder.setTitle(R.string.app_resource_update_title);
        dialogBuilder.setStyle(attributeResolver.resolve(R.attr.resultDialogStyle));
        // The base message and the formatted size string are separated by a blank line.
        dialogBuilder.setMessage(new StringBuilder(systemContext.getString(R.string.app_resource_update_message)).append("\n").append("\n")
                .append(formatter.format(R.string.app_resource_update_size, FileUtils.convertToStringRepresentation(content.getTotalSize()))).toString());
        // Unlike the space-warning dialogs, the positive button uses the update-specific label.
        dialogBuilder.setPositiveButton(R.string.app_resource_update_positive_button, this);
    }
}
