/*
 * Declares a queue of playable items, each added as a Uri or a file range with a callback, that
 * returns the item's int serial number for later remove calls, iterates its items and reports
 * changes to a listener.
 */
package com.obsatro.navui.stockaudio.spp;

import android.net.Uri;

import java.util.Iterator;

interface IIdentifiableItemQueue extends Iterable<IdentifiableItem> {

    void setOnIdentifiableItemQueueListener(IdentifiableItemQueue$OnIdentifiableItemQueueListener listener);

    int addUri(Uri uri, ISoundPromptPlayerCallBack callback);

    int addFile(String fileName, long offset, long length, ISoundPromptPlayerCallBack callback);

    boolean isEmpty();

    void clear();

    IdentifiableItem pop();

    IdentifiableItem peek();

    void remove(int serialNumber);

    @Override
    Iterator<IdentifiableItem> iterator();

}
