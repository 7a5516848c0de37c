package com.obsatro.navui.sigappkit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obsatro.navui.appkit.RegisteredScreenProvider;
import com.obsatro.navui.appkit.TrackImportScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Resolves data shared with the application by another application to the screen that handles
 * it: shared files ({@link Intent#ACTION_SEND} and {@link Intent#ACTION_SEND_MULTIPLE}) are
 * imported by the {@link TrackImportScreen}.
 */
public class SigRegisteredScreenProvider implements RegisteredScreenProvider {

    /**
     * The shared data: the action it was shared with, and the MIME type and flags of each URI.
     */
    private static final class SharedData implements Data {
        private final String action;
        private final List<String> mimeTypes;
        private final List<Integer> flags;
        private final List<Uri> uris;

        SharedData(final String action, final List<String> mimeTypes, final List<Integer> flags,
                final List<Uri> uris) {
            this.action = action;
            this.mimeTypes = mimeTypes;
            this.flags = flags;
            this.uris = uris;
        }

        @Override
        public Type getType() {
            return (uris.size() > 1 || Intent.ACTION_SEND_MULTIPLE.equals(action)) ? Type.SHARE_MULTIPLE : Type.SHARE;
        }

        @Override
        public List<Uri> getUris() {
            return uris;
        }

        @Override
        public List<String> getMimeTypes() {
            return mimeTypes;
        }

        @Override
        public List<Integer> getFlags() {
            return flags;
        }
    }

    /**
     * The screen that handles the shared data and the arguments it is started with.
     */
    private static final class SharedScreenInfo implements ScreenInfo {
        private final String screenName;
        private final Bundle extras;

        SharedScreenInfo(final String screenName, final Bundle extras) {
            this.screenName = screenName;
            this.extras = extras;
        }

        @Override
        public String getScreenName() {
            return screenName;
        }

        @Override
        public int getFlags() {
            return 0;
        }

        @Override
        public Bundle getExtrasBundle() {
            return extras;
        }
    }

    @Override
    public ScreenInfo getScreenInfo(final Data dataObject) {
        // Only shared files are handled, and only when there is something to import.
        if (dataObject == null || dataObject.getUris() == null || dataObject.getUris().isEmpty()
                || !(dataObject instanceof SharedData)) {
            return null;
        }
        final SharedData data = (SharedData) dataObject;
        if (!Intent.ACTION_SEND.equals(data.action) && !Intent.ACTION_SEND_MULTIPLE.equals(data.action)) {
            return null;
        }
        final Bundle extras = new Bundle();
        extras.putStringArrayList("TrackImportScreenMimeTypeKey", new ArrayList<String>(data.getMimeTypes()));
        extras.putIntegerArrayList("TrackImportScreenFlagsKey", new ArrayList<Integer>(data.getFlags()));
        extras.putParcelableArrayList("TrackImportScreenUrisKey", new ArrayList<Uri>(data.getUris()));
        return new SharedScreenInfo(TrackImportScreen.class.getSimpleName(), extras);
    }

    @Override
    public Data obtain(final String action, final String mimeType, final int flags, final Uri uri) {
        final List<Uri> uris = new ArrayList<Uri>();
        if (uri != null) {
            uris.add(uri);
        }
        return obtain(action, mimeType, flags, uris);
    }

    @Override
    public Data obtain(final String action, final String mimeType, final int flags, final List<Uri> uris) {
        // One MIME type and one set of flags apply to all the URIs.
        return obtain(action, Collections.singletonList(mimeType), Collections.singletonList(flags), uris);
    }

    @Override
    public Data obtain(final String action, final List<String> mimeTypes, final List<Integer> flags,
            final List<Uri> uris) {
        return new SharedData(action, mimeTypes, flags, uris == null ? Collections.<Uri>emptyList() : uris);
    }
}
