package com.obsatro.navui.taskkit.search;

/** Callback for when a single PoiSearchResult is created. */
public interface LocationSearchTask$PoiResultCreatedCallback
{
    /**
     * Delivers the result of LocationSearchTask.createPoiSearchResult.
     */
    void onPoiCreated(PoiSearchResult poi);
}
