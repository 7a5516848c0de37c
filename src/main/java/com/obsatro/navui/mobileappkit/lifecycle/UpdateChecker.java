package com.obsatro.navui.mobileappkit.lifecycle;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.DiskSpaceRequirements;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;

/**
 * Class that checks the active content of a given type and determines the required
 * disk space for installing an available update of that content.
 */
public class UpdateChecker {
    private final AppContext context;
    private final OnFinishListener listener;
    final Content.Type contentType;

    /**
     * Called when a request for a particular (re)moveable content's state and it's
     * disk space requirements has been completed or failed.
     */
    public static interface OnFinishListener {
        /**
         * Called when state and disk space requirements have been detected, if any.
         * @param resources a number of arguments, the order of the arguments being
         *        {@link Content.Type}, {@link Content} and {@link DiskSpaceRequirements}.
         *        The {@link Content.Type} is always given, the other two arguments are only set
         *        if there's an update available for the given type.
         */
        void onFinish(Optional<?>... resources);
    }

    /**
     * @param context the application context.
     * @param type the type of content to check.
     * @param listener the event receiver for when execution has completed.
     */
    public UpdateChecker(final AppContext context, final Content.Type type, final OnFinishListener listener) {
        this.context = context;
        this.contentType = type;
        this.listener = listener;
    }

    public void execute() {
        // Without the content kit the chain cannot start, so the listener is still called, with
        // the type only.
        final ContentContext contentContext = (ContentContext) context.getKit(ContentContext.CLASS_NAME);

        if (contentContext != null) {
            // The steps run in order: active content, then update availability, then disk space. A
            // failure, a cancel or an empty result at any step ends in finish() with no arguments.
            contentContext.getActiveContent(contentType, new ActiveContentListener(contentContext));
        } else {
            finish();
        }
    }

    /**
     * Finalizes the event loop.
     * @param resources data to pass to the invoker when the event loop is finished.
     */
    final void finish(final Optional<?>... resources) {
        final Optional<?>[] output;
        // Only MAP reaches the listener. Other types throw out of whichever callback called
        // finish(), and onFinish is never called for them.
        switch(contentType) {
            case MAP:
                // With no arguments, the type is wrapped alone, so for MAP onFinish always gets at
                // least one element. The three-element success result is passed through unchanged.
                output = resources.length == 0
                        ? new Optional<?>[] { Optional.of(contentType) }
                        : resources;
                break;
            case APP_RESOURCE:
                throw new UnsupportedOperationException("Not implemented!");
            case VOICE:
                throw new UnsupportedOperationException("Not implemented!");
            default:
                throw new IllegalArgumentException("Unknown content type: " + contentType);
        }
        this.listener.onFinish(output);
    }

    /**
     * First step of the chain. It is created per execute() call and carries the kit on to the next
     * step.
     */
    class ActiveContentListener
        extends ContentContext.RequestListener.BaseRequestListener<Optional<Content>, GenericRequestError> {
        private final ContentContext contentContext;
        public ActiveContentListener(ContentContext contentContext) {
            super();
            this.contentContext = contentContext;
        }

        @Override
        public void onDone(Optional<Content> response) {
            if (response.isPresent()) {
                // Content is present, so fetch the update, if any.
                final UpdateAvailableListener contentListener = new UpdateAvailableListener(this.contentContext);
                // The found active content is the input to the update check.
                this.contentContext.isUpdateAvailable(response.get(), contentListener);
            } else {
                // A valid response was given, but no content was found, so quit fast.
                finish();
            }
        }

        @Override
        public void onError(ResponseError<GenericRequestError> error) {
            // Hm, request for the active content gave errors, so quit fast.
            finish();
        }

        @Override
        public void onCancel() {
            // Request was cancelled: quit fast.
            finish();
        }
    } // ActiveContentListener

    /**
     * Second step of the chain. It runs only when active content was found.
     */
    class UpdateAvailableListener
            extends ContentContext.RequestListener.BaseRequestListener<Optional<Content>, GenericRequestError> {
        private final ContentContext contentContext;
        public UpdateAvailableListener(ContentContext contentContext) {
            super();
            this.contentContext = contentContext;
        }

        @Override
        public void onDone(final Optional<Content> response) {
            if (response.isPresent()) {
                // An update is available, so fetch the disk space requirements.
                final DiskSpaceRequirementsListener spaceListener = new DiskSpaceRequirementsListener(response.get());

                this.contentContext.getDiskSpaceRequirements(ImmutableList.of(response.get()), spaceListener);
            } else {
                // A valid response was given, but no update was found, so quit fast.
                finish();
            }
        }

        @Override
        public void onError(ResponseError<GenericRequestError> error) {
            // Hm, request for the update, if any, gave errors, so quit fast.
            finish();
        }

        @Override
        public void onCancel() {
            // Request was cancelled: quit fast.
            finish();
        }
    } // UpdateAvailableListener

    /**
     * Last step of the chain. Only its onDone produces the three-element result.
     */
    class DiskSpaceRequirementsListener
            extends ContentContext.RequestListener.BaseRequestListener<DiskSpaceRequirements, GenericRequestError> {
        private final Content content;
        public DiskSpaceRequirementsListener(final Content content) {
            super();
            this.content = content;
        }

        @Override
        public void onDone(DiskSpaceRequirements response) {
            // yes! we really got the requirements: finish with type, content and requirements.
            finish(Optional.of(contentType), Optional.of(content), Optional.of(response));
        }

        @Override
        public void onError(ResponseError<GenericRequestError> error) {
            // Hm, request for the disk space requirements gave errors, so quit fast.
            finish();
        }

        @Override
        public void onCancel() {
            // Request was cancelled: quit fast.
            finish();
        }
    } // DiskSpaceRequirementsListener
}
