/*
 * Wraps another LocalRepository and forwards every call to it, holding one of four private
 * monitors around each data call so that calls in the same group run one at a time. The groups are
 * licenses, feature unlocks, content (installed, marked for install, skipped versions and
 * revisions) and string key/value pairs. Calls from different groups take different locks and may
 * reach the delegate at the same time. Initialization, password change, ready listeners and
 * shutdown are forwarded without any of these locks. A lock covers only the delegate call itself,
 * so a returned list or map is used by the caller after the lock is released.
 */
package com.obsatro.navui.mobilecontentkit.localrepo;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.FeatureUnlock;
import com.obsatro.navui.contentkit.License;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is a plain wrapper for LocalRepository implementations that make them thread safe.
 * None of the calls here actually do anything, all the work is forwarded to the delegate class.
 **/
public class ThreadSafeLocalRepositoryImpl implements LocalRepository {

    /**
     * Pairs storeLicenses with getLicenses so that a license read through this wrapper never
     * overlaps a license write.
     */
    private final Object           licenseLock        = new Object();

    private final Object           featureUnlockLock     = new Object();

    /**
     * Shared by every content method, both reads and writes, so that marking, promoting, removing,
     * skipping and revision updates are serialized against each other and against content queries.
     */
    private final Object           contentLock        = new Object();

    /**
     * Guards the single and batch string reads and writes together, so storeStrings from one
     * thread cannot interleave with getStrings or getString from another.
     */
    private final Object           stringLock = new Object();

    /**
     * All storage work is done by this repository; the wrapper holds no data of its own.
     */
    private final LocalRepository  delegate;

    /**
     * Create a thread safe wrapper for a {@link LocalRepository} implementation.
     **/
    public ThreadSafeLocalRepositoryImpl(final LocalRepository delegate) {
        this.delegate = delegate;
    }

    @Override
    public void storeLicenses(final List<License> licenses) {
        synchronized (licenseLock) {
            delegate.storeLicenses(licenses);
        }
    }


    @Override
    public List<License> getLicenses() {
        synchronized (licenseLock) {
            return delegate.getLicenses();
        }
    }

    @Override
    public void storeFeatureUnlocks(final List<FeatureUnlock> featureUnlocks) {
        synchronized (featureUnlockLock) {
            delegate.storeFeatureUnlocks(featureUnlocks);
        }
    }

    @Override
    public List<FeatureUnlock> getFeatureUnlocks() {
        synchronized (featureUnlockLock) {
            return delegate.getFeatureUnlocks();
        }
    }

    @Override
    public List<Content> getInstalledContent(final EnumSet<Content.Type> types) {
        synchronized (contentLock) {
            // The type-filtered query and the lookup by id below share contentLock with the
            // content writes, so either one waits until a running mark, promote or remove call has
            // returned.
            return delegate.getInstalledContent(types);
        }
    }

    @Override
    public Content getInstalledContent(final long contentId) {
        synchronized (contentLock) {
            return delegate.getInstalledContent(contentId);
        }
    }

    @Override
    public void markContentForInstall(final List<Content> contentList) {
        synchronized (contentLock) {
            delegate.markContentForInstall(contentList);
        }
    }

    @Override
    public void removeInstalledContent(final List<Content> contentList) {
        synchronized (contentLock) {
            delegate.removeInstalledContent(contentList);
        }

    }

    @Override
    public void promoteMarkedContentToInstalled(final List<Content> contentList) {
        synchronized (contentLock) {
            // Runs under the same lock as getContentMarkedForInstall and both getInstalledContent
            // overloads, so those reads cannot run while this call is moving content.
            delegate.promoteMarkedContentToInstalled(contentList);
        }
    }

    @Override
    public void removeContentFromMarkedForInstall(final List<Content> contentList) {
        synchronized (contentLock) {
            delegate.removeContentFromMarkedForInstall(contentList);
        }
    }

    @Override
    public List<Content> getContentMarkedForInstall() {
        synchronized (contentLock) {
            return delegate.getContentMarkedForInstall();
        }
    }

    @Override
    public void initialize(final String password) {
        // Takes none of the wrapper's locks, so this call can overlap with calls in any of the
        // four groups.
        delegate.initialize(password);

    }

    @Override
    public void changePassword(final String password) {
        delegate.changePassword(password);

    }

    @Override
    public void addOnReadyListener(final OnReadyListener listener) {
        delegate.addOnReadyListener(listener);

    }

    @Override
    public void removeOnReadyListener(final OnReadyListener listener) {
        delegate.removeOnReadyListener(listener);

    }

    @Override
    public void shutdown() {
        // Shutdown is forwarded without a lock and does not wait for locked calls that are still
        // running on other threads.
        delegate.shutdown();

    }

    @Override
    public void skipVersionOfInstalledContent(final Content content) {
        synchronized (contentLock) {
            delegate.skipVersionOfInstalledContent(content);
        }
    }

    @Override
    public void resetSkippedVersionsOfAllInstalledContent() {
        synchronized (contentLock) {
            delegate.resetSkippedVersionsOfAllInstalledContent();
        }
    }

    @Override
    public String getString(final String key) {
        synchronized (stringLock) {
            return delegate.getString(key);
        }
    }

    @Override
    public void storeString(final String key, final String value) {
        synchronized (stringLock) {
            delegate.storeString(key, value);
        }
    }

    @Override
    public Map<String, String> getStrings(final Set<String> keys) {
        synchronized (stringLock) {
            // Only the delegate call is held under stringLock, so the returned map is read by the
            // caller after the lock is free.
            return delegate.getStrings(keys);
        }
    }

    @Override
    public void storeStrings(final Map<String, String> keyValuePairs) {
        synchronized (stringLock) {
            delegate.storeStrings(keyValuePairs);
        }
    }

    @Override
    public void updateInstalledContentRevision(final Content content, final String revision) {
        synchronized (contentLock) {
            delegate.updateInstalledContentRevision(content, revision);
        }
    }

}
