/*
 * Keeps play requests, either a Uri or an opened file range, in first-in first-out order in a
 * LinkedList. Each request gets its serial number as the id callers later use to remove it. When
 * the queue goes from empty to one item, or from non-empty to empty through pop, remove or clear,
 * it submits a Dispatcher to a single-thread executor. The listener therefore hears about these
 * changes in order but off the caller's thread.
 */
package com.obsatro.navui.stockaudio.spp;

import android.net.Uri;

import com.obsatro.navui.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class IdentifiableItemQueue implements IIdentifiableItemQueue {

    /**
     * A single worker thread runs Dispatcher tasks one at a time in submission order, so an event
     * is never overtaken by one submitted after it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The listener notified of queue changes.
     */
    IdentifiableItemQueue$OnIdentifiableItemQueueListener listener = new IdentifiableItemQueue$OnIdentifiableItemQueueNullListener();

    /**
     * The internal item queue.
     */
    protected final Queue<IdentifiableItem> items =
        new LinkedList<IdentifiableItem>();

    @Override
    public Iterator<IdentifiableItem> iterator() {
        return items.iterator();
    }

    @Override
    public void setOnIdentifiableItemQueueListener(IdentifiableItemQueue$OnIdentifiableItemQueueListener listener) {
        if (listener == null) {
            this.listener = new IdentifiableItemQueue$OnIdentifiableItemQueueNullListener();
        } else {
            this.listener = listener;
        }
    }

    @Override
    public int addUri(Uri uri, ISoundPromptPlayerCallBack callback) {
        return enqueue(new IdentifiableUri(uri, callback));
    }

    @Override
    public int addFile(String fileDescriptor, long offset, long length,
                       ISoundPromptPlayerCallBack callback) {
        // The result is -1 when the file cannot be opened and nothing is queued. Serial numbers
        // from IdentifiableItem start at 0 and count up.
        int retVal = -1;
        try {
            IdentifiableFile id = new IdentifiableFile(fileDescriptor, offset, length, callback);
            retVal = enqueue(id);
        } catch (IOException e) {
            if (Log.errorEnabled) {
                new StringBuilder("IO Error accessing FileDescriptor ").append(fileDescriptor)
                        .append(". Discarding navigation sound!");
            }
        }
        return retVal;
    }

    @com.obsatro.navui.util.SuppressWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    private int enqueue(IdentifiableItem item) {
        if (Log.entryEnabled) {
            new StringBuilder("addItemToQueue(): #").append(item.serialNumber);
        }
        items.add(item);
        // Size is checked after adding, so only the add that turns an empty queue into a one-item
        // queue fires the event. Adding A to an empty queue gives size 1 and notifies; adding B
        // next gives size 2 and does not.
        if (items.size() == 1) {
            executor.submit(new IdentifiableItemQueue$Dispatcher(this, IdentifiableItemQueue$Dispatcher.TYPE_FIRST_ITEM_ADDED));
        }
        return item.serialNumber;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    public void clear() {
        // Clearing an already empty queue sends no event.
        if (!items.isEmpty()) {
            items.clear();
            executor.submit(new IdentifiableItemQueue$Dispatcher(this, IdentifiableItemQueue$Dispatcher.TYPE_LAST_ITEM_REMOVED));
        }
    }

    public IdentifiableItem peek() {
        // Returns null on an empty queue instead of letting element() throw
        // NoSuchElementException.
        return items.isEmpty() ? null : items.element();
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    public IdentifiableItem pop() {
        IdentifiableItem retVal = null;
        if (!items.isEmpty()) {
            retVal = items.remove();
            if (Log.verboseEnabled) {
                new StringBuilder("pop(): #").append(retVal.serialNumber);
            }
            // Only the pop that takes the final item notifies; popping an empty queue returns null
            // and sends nothing.
            if (items.isEmpty()) {
                executor.submit(new IdentifiableItemQueue$Dispatcher(this, IdentifiableItemQueue$Dispatcher.TYPE_LAST_ITEM_REMOVED));
            }
        }
        return retVal;
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    public void remove(int jobId) {
        Iterator<IdentifiableItem> iter = iterator();
        boolean removed = false;

        // The loop does not stop at the first match, so every item with this serial number is
        // removed, and an unknown id removes nothing.
        while (iter.hasNext()) {
            IdentifiableItem item = iter.next();
            if (item.serialNumber == jobId) {
                iter.remove();
                removed = true;
            }
        }

        // The event fires only when this call did the removing, so removing an unknown id from an
        // empty queue stays silent.
        if (removed && items.isEmpty()) {
            executor.submit(new IdentifiableItemQueue$Dispatcher(this, IdentifiableItemQueue$Dispatcher.TYPE_LAST_ITEM_REMOVED));
        }
    }

}
