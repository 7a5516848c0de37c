package com.obsatro.navui.stockaudio.spp;

public interface IdentifiableItemQueue$OnIdentifiableItemQueueListener {

    /**
     * Gets called when the first item is added to the queue.
     *
     * This method is called from a separate worker thread in a ExecutorService.
     */
    void onFirstItemAdded();

    /**
     * Gets called when the last item is removed from the queue.
     *
     * This method is called from a separate worker thread in a ExecutorService.
     */
    void onLastItemRemoved();
}
