package com.obsatro.navui.mobilecontentkit.internals;

import android.util.Pair;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobilecontentkit.internals.contentlocations.ContentLocationManager;
import com.obsatro.navui.mobilecontentkit.mobilecontent.MobileContent;

import java.util.LinkedList;
import java.util.List;

/**
 * Pairs a piece of available content with its installed counterpart, if any, and tells what
 * installing the available content means: a new install, an update, or nothing.
 */
public class ContentInstallWrapper {

    /**
     * What installing the available content means.
     */
    public enum Status {
        /** Nothing of it is installed. */
        INSTALL,
        /** Another revision of it is installed. */
        UPDATE,
        /** This revision is installed already. */
        IGNORE
    }

    private final Content availableContent;

    private final Status status;

    private final Optional<Long> installSize;

    /**
     * @param availableContent the content to install.
     * @param installedContent its installed counterpart, if any.
     * @param contentLocationManager gives the size the installed content takes on disk.
     */
    public ContentInstallWrapper(final Content availableContent, final Optional<Content> installedContent,
            final ContentLocationManager contentLocationManager) {
        this(availableContent, installedContent, contentLocationManager, true);
    }

    private ContentInstallWrapper(final Content availableContent, final Optional<Content> installedContent,
            final ContentLocationManager contentLocationManager, final boolean includeSkippedRevisions) {
        this.availableContent = availableContent;
        if (!installedContent.isPresent()) {
            status = Status.INSTALL;
            installSize = Optional.absent();
        } else {
            final Content installed = installedContent.get();
            // A revision the user chose to skip counts as installed unless skipped revisions are
            // included.
            final String installedRevision = installed.getRevision();
            final String skippedRevision = !includeSkippedRevisions && installed instanceof MobileContent
                    ? ((MobileContent) installed).getSkippedRevision() : null;
            status = installedRevision.equals(availableContent.getRevision())
                    || (skippedRevision != null && skippedRevision.equals(availableContent.getRevision()))
                    ? Status.IGNORE : Status.UPDATE;
            installSize = Optional.of(Long.valueOf(contentLocationManager.getDiskSize(installed)));
        }
    }

    /**
     * Wraps each pair of installed and available content, and keeps those that need work: first
     * the updates, then the new installs, each in the order given.
     *
     * @param contents pairs of the installed content, if any, and the available content.
     * @param includeSkippedRevisions true to update content even to a revision the user skipped.
     * @param contentLocationManager gives the size installed content takes on disk.
     * @return the wrappers with status UPDATE or INSTALL.
     */
    public static List<ContentInstallWrapper> createInstallAndUpdateOrder(final List<Pair<Optional<Content>, Content>> contents,
            final boolean includeSkippedRevisions, final ContentLocationManager contentLocationManager) {
        final List<ContentInstallWrapper> updates = new LinkedList<ContentInstallWrapper>();
        final List<ContentInstallWrapper> installs = new LinkedList<ContentInstallWrapper>();
        for (final Pair<Optional<Content>, Content> pair : contents) {
            final ContentInstallWrapper wrapper = new ContentInstallWrapper(pair.second, Optional.fromNullable(pair.first.orNull()),
                    contentLocationManager, includeSkippedRevisions);
            if (wrapper.status == Status.UPDATE) {
                updates.add(wrapper);
            } else if (wrapper.status == Status.INSTALL) {
                installs.add(wrapper);
            }
        }
        updates.addAll(installs);
        return updates;
    }

    public Status getStatus() {
        return status;
    }

    public Content getAvailableContent() {
        return availableContent;
    }

    /**
     * @return the bytes the installed content takes on disk; absent when nothing is installed.
     */
    public Optional<Long> getInstalSize() {
        return installSize;
    }

    /**
     * @return the bytes an update adds to what is installed; absent when nothing is installed.
     */
    public Optional<Long> getUpdateDelta() {
        if (!installSize.isPresent()) {
            return Optional.absent();
        }
        return Optional.of(Long.valueOf(availableContent.getTotalSize() - installSize.get().longValue()));
    }
}
