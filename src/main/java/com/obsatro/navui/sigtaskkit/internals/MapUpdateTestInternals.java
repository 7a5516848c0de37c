/*
 * Test hooks for map updates: add or clear update sources, request source info and the download
 * location, clean that location up, and manage MapUpdateTestListener objects that report add and
 * clear outcomes as booleans.
 */
package com.obsatro.navui.sigtaskkit.internals;

public interface MapUpdateTestInternals extends Internal {

    
    public interface MapUpdateTestListener
    {

        public void onMapUpdateSourceAdded(boolean status);

        public void onMapUpdateSourcesCleared(boolean status);

    }

    void addUpdateSource(String source);
    void clearUpdateSources();
    void requestUpdateSourcesInfo();
    void requestDownloadLocation();
    void cleanUpDownloadLocation();
    void addMapUpdateTestListener(MapUpdateTestListener listener);
    void removeMapUpdateTestListener(MapUpdateTestListener listener);
}
