/*
 * Implements both listener callbacks as empty methods. IdentifiableItemQueue installs it as the
 * default and whenever null is set, so events with no real listener are dropped.
 */
package com.obsatro.navui.stockaudio.spp;

class IdentifiableItemQueue$OnIdentifiableItemQueueNullListener implements IdentifiableItemQueue$OnIdentifiableItemQueueListener {

    /* (non-Javadoc)
     * @see com.obsatro.navui.stockaudio.spp.IdentifiableItemQueue.OnIdentifiableItemQueueListener#onFirstItemAdded()
     */
    @Override
    public void onFirstItemAdded() {}

    /* (non-Javadoc)
     * @see com.obsatro.navui.stockaudio.spp.IdentifiableItemQueue.OnIdentifiableItemQueueListener#onLastItemRemoved()
     */
    @Override
    public void onLastItemRemoved() {}

}
