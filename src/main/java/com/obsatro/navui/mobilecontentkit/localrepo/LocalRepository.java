package com.obsatro.navui.mobilecontentkit.localrepo;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.FeatureUnlock;
import com.obsatro.navui.contentkit.License;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The public interface of LocalRepository Kit.
 */
public interface LocalRepository {

    /**
     * Initializes the local repository
     */
    void initialize(String databasePassword);

    /**
     * Shutdown the repository when not used anymore
     */
    void shutdown();

    /**
     * Change password of local repository
     *
     * @param newPassword the new Password
     */
    void changePassword(String newPassword);

    /**
     * Resets the skipped versions of all installed content
     */
    void resetSkippedVersionsOfAllInstalledContent();

    /**
     * Get the features that are unlocked.
     */
    List<FeatureUnlock> getFeatureUnlocks();

    /**
     * Store the features that are unlocked.
     *
     * @param featureUnlockList FeatureUnlock object
     */
    void storeFeatureUnlocks(List<FeatureUnlock> featureUnlockList);

    /**
     * Get licenses that are installed
     */
    List<License> getLicenses();

    /**
     * Store the provided licences.
     *
     * @param licenses list of licenses to store.
     */
    void storeLicenses(List<License> licenses);

    /**
     * Get the string stored under the key
     *
     * @param key The identifier
     */
    String getString(String key);

    /**
     * Get all strings for the provided keys
     *
     * @param keys the keys
     */
    Map<String, String> getStrings(Set<String> keys);

    /**
     * Store a string
     *
     * @param key   string key
     * @param value string value
     */
    void storeString(String key, String value);

    /**
     * Store a string map
     *
     * @param map string map
     */
    void storeStrings(Map<String, String> map);

    //======================= Content installation ==================================

    /**
     * Get all installed content
     *
     * @param installedIn set of content type to get.
     */
    List<Content> getInstalledContent(EnumSet<Content.Type> installedIn);

    /**
     * Get Content entry for provided content id
     *
     * @param contentId the content id
     */
    Content getInstalledContent(long contentId);

    /**
     * Mark the version of the installed content as skipped
     *
     * @param content the content
     */
    void skipVersionOfInstalledContent(Content content);

    /**
     * Updates the revision of the installed content
     *
     * @param content the content
     */
    void updateInstalledContentRevision(Content content, String removedRevision);

    /**
     * Mark list of contents to install
     *
     * @param contentList the list of contents
     */
    void markContentForInstall(List<Content> contentList);

    /**
     * Get the content that is marked for install.
     */
    List<Content> getContentMarkedForInstall();

    /**
     * Move marked content to installed
     *
     * @param contentList the list of contents
     */
    void promoteMarkedContentToInstalled(List<Content> contentList);

    /**
     * Remove content from marked for install
     *
     * @param contentList the list of contents
     */
    void removeContentFromMarkedForInstall(List<Content> contentList);

    /**
     * Remove installed content
     *
     * @param contentList the list of content
     */
    void removeInstalledContent(List<Content> contentList);

    /**
     * Adds a listener for when the repository is ready or lost
     */
    void addOnReadyListener(LocalRepository.OnReadyListener listener);

    /**
     * Removes a listener for when the repository is ready or lost
     */
    void removeOnReadyListener(LocalRepository.OnReadyListener listener);

    /**
     * Listener Interface
     */
    public interface OnReadyListener {

        /**
         * Called when the repository is ready for use.
         */
        void onLocalRepositoryReady();

        /**
         * Called when the repository is no longer available for use.
         */
        void onLocalRepositoryLost();
    }
}
