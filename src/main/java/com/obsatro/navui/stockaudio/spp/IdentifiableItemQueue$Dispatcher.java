/*
 * Delivers one queue event to the queue's listener as a task run on the queue's executor. Its type
 * selects the event: 1 for first item added and 0 for last item removed.
 */
package com.obsatro.navui.stockaudio.spp;

import java.util.concurrent.Callable;

class IdentifiableItemQueue$Dispatcher implements Callable<Integer> {

    private int type;
    final IdentifiableItemQueue queue;

    static final int TYPE_FIRST_ITEM_ADDED = 1;
    static final int TYPE_LAST_ITEM_REMOVED = 0;

    public IdentifiableItemQueue$Dispatcher(IdentifiableItemQueue queue, int type) {
        this.queue = queue;
        this.type = type;
    }

    /* (non-Javadoc)
     * @see java.util.concurrent.Callable#call()
     */
    @Override
    public Integer call() {

        // The listener is read when the task runs, not when it was submitted, so a listener set in
        // between receives the event. Any other type value does nothing.
        IdentifiableItemQueue$OnIdentifiableItemQueueListener listener = queue.listener;
        switch(type) {

        case TYPE_FIRST_ITEM_ADDED:
            if (listener != null) {
                listener.onFirstItemAdded();
            }
            break;

        case TYPE_LAST_ITEM_REMOVED:
            if (listener != null) {
                listener.onLastItemRemoved();
            }
            break;
        }

        return null;
    }
}
