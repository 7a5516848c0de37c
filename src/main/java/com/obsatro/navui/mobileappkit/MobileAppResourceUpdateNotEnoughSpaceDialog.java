/*
 * Builds the result dialog shown when the device lacks space to start an app resource update.
 * configureDialog reads the content from the "content-to-install" argument. It sets the
 * not-enough-space title, the theme dialog style and a message plus the update size. It adds one
 * positive button with this dialog as listener and a content view with the free-space text and
 * icon.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;

import com.obsatro.navui.appkit.AppResourceUpdateNotEnoughSpaceDialog;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.files.FileUtils;
import com.obsatro.navui.util.strings.StringResourceFormatter;
import com.obsatro.navui.util.strings.formatter.ResourceFormatter;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;
import com.obsatro.navui.viewkit.NavFreeSpaceView;

/**
 * Dialog that indicates that you do not have enough space to update the app resources.
 */
public class MobileAppResourceUpdateNotEnoughSpaceDialog extends MobileResultDialog implements AppResourceUpdateNotEnoughSpaceDialog {

    /**
     * Reassigned from the arguments on each configureDialog call and read only for getTotalSize.
     */
    private Content content;

    public MobileAppResourceUpdateNotEnoughSpaceDialog(final SigAppContext screenContext) {
        super(screenContext);
    }

    @Override
    protected final void configureDialog(final SystemNotificationDialogBuilder dialogBuilder) {
        // getParcelable yields null when the argument is missing, and the dialog then fails with
        // NullPointerException on getTotalSize.
        content = getArguments().getParcelable("content-to-install");
        // All strings, the theme attributes and the free-space view use the application context
        // from the system port.
        final Context systemContext = getContext().getSystemPort().getApplicationContext();
        final AttributeResolver attributeResolver = ThemeAttributeResolver.create(systemContext);
        final ResourceFormatter formatter = StringResourceFormatter.create(systemContext);
        dialogBuilder.setTitle(R.string.app_resource_not_enough_space_title);
        dialogBuilder.setStyle(attributeResolver.resolve(R.attr.resultDialogStyle));
        // The message reads "<not enough space message>\n\n<size line>", and the size line shows
        // the content's total size in text form.
        dialogBuilder.setMessage(new StringBuilder(systemContext.getString(R.string.app_resource_not_enough_space_message)).append("\n").append("\n")
                .append(formatter.format(R.string.app_resource_update_size, FileUtils.convertToStringRepresentation(content.getTotalSize()))).toString());
        dialogBuilder.setPositiveButton(R.string.result_dialog_positive_button, this);

        final String freeSpaceLabel = systemContext.getString(R.string.free_space_label);
        // The content kit is looked up by KEY and cast to ContentContext to read the available
        // space.
        final ContentContext cnt = (ContentContext) getContext().getKit(ContentContext.KEY);
        // The result is " <available size> <free space label>", with spaces before the size and
        // before the label.
        final String freeSpaceText = new StringBuilder().append(" ")
                .append(FileUtils.convertToStringRepresentation(cnt.getAvailableSpace()))
                .append(" ").append(freeSpaceLabel).toString();
        // The icon resource id is resolved from the theme attribute, so it changes with the active
        // theme.
        final int drawable = Theme.getResourceId(systemContext, R.attr.freeSpaceIcon);
        final NavFreeSpaceView freeSpaceView = getContext().getViewKit().newView(NavFreeSpaceView.class, systemContext, null);
        freeSpaceView.getModel().putCharSequence(NavLabel.Attributes.TEXT, freeSpaceText);
        freeSpaceView.getModel().putInt(NavLabel.Attributes.LEFT_DRAWABLE, drawable);
        // The free-space view becomes the dialog's custom content.
        dialogBuilder.setContentView(freeSpaceView);
    }
}
