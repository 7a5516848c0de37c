/*
 * Shows a confirmation dialog for deleting a list of content items and, on confirmation, runs a
 * DeleteContentTask over that list and restarts the application once the task reports back. The
 * list comes from the dialog arguments on first creation and from the saved instance state on
 * recreation, and onSaveInstanceState writes it back under the same key, so the choice survives
 * recreation. The cancel label sits on the positive button and the confirm label on the neutral
 * button, and onClick switches on those two ids.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.DeleteAllContentDialog;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.mobileappkit.content.task.DeleteContentTask;
import com.obsatro.navui.mobileappkit.content.task.DeleteContentTask.DeleteContentListener;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialog;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotificationDialogBuilder;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

import java.io.Serializable;
import java.util.List;

/**
 * The mobile version of the {@link com.obsatro.navui.appkit.DeleteAllContentDialog} interface.
 */
public class MobileDeleteAllContentDialog extends MobileAppDialog
        implements DeleteAllContentDialog, SystemNotificationManager$SystemNotificationDialog$OnClickListener {

    /**
     * Set only in onCreateDialog and read by onClick and onSaveInstanceState, so onCreateDialog
     * must run before either of them.
     */
    private List<Content> contentToDelete;

    /**
     * @param sigAppContext the application context
     */
    public MobileDeleteAllContentDialog(final SigAppContext sigAppContext) {
        super(sigAppContext);
    }

    @Override
    public SystemNotificationDialog onCreateDialog(Context context, Bundle savedInstanceState) {
        // If saved state exists but lacks the key, the field keeps whatever it already held; for a
        // freshly built instance that is null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("argument-content-to-delete")) {
                contentToDelete =
                        (List<Content>) savedInstanceState.getSerializable("argument-content-to-delete");
            }
        } else {
            // With no saved state, the arguments must be set and carry the list under this key.
            contentToDelete = (List<Content>) getArguments().getSerializable("argument-content-to-delete");
        }

        AttributeResolver resolver = ThemeAttributeResolver.create(context);
        SystemNotificationDialogBuilder dialogBuilder =
                getContext().getSystemPort().getNotificationMgr().getDialogBuilder();

        dialogBuilder.setStyle(resolver.resolve(R.attr.mobileDialogStyle));
        // A cancelable dialog closes without deleting anything.
        dialogBuilder.setCancelable(true);

        dialogBuilder.setTitle(resolver.resolve(R.attr.deleteAllContentTitle));
        dialogBuilder.setMessage(resolver.resolve(R.attr.deleteAllContentMessage));

        // Cancel is on the positive slot and delete on the neutral slot; onClick relies on this
        // pairing, so swapping either label means swapping the matching case there too.
        dialogBuilder.setPositiveButton(resolver.resolve(R.attr.deleteContentCancelButton), this);
        dialogBuilder.setNeutralButton(resolver.resolve(R.attr.deleteAllContentConfirmButton), this);
        return dialogBuilder.build();
    }

    @Override
    public void onClick(SystemNotificationDialog dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                dialog.cancel();
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                // Fetches the content kit by class name; the cast assumes the kit registered under
                // that name is a ContentContext.
                ContentContext mContentContext = (ContentContext) getContext().getKit(ContentContext.CLASS_NAME);
                DeleteContentTask deleteContentTask = new DeleteContentTask(mContentContext, contentToDelete, new DeleteContentListener() {
                    @Override
                    public void onDeletedContent(Optional<List<Content>> remainingContentList) {
                        // The remaining-content list is ignored; any completed deletion leads
                        // straight to an application restart with ErrorCode.NONE.
                        getContext().getSystemPort().restartApplication(TaskContext.ContextStateListener.ErrorCode.NONE);
                    }
                });
                // The task is started from the click handler, and the restart happens only when
                // its listener fires.
                deleteContentTask.run();
                break;

            default:
                // Any other id, such as the negative button that this dialog never sets, throws.
                throw new IllegalArgumentException("Illegal button id.");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list object itself must be serializable, otherwise this cast throws
        // ClassCastException.
        outState.putSerializable("argument-content-to-delete", (Serializable) contentToDelete);
    }
}
