/*
 * Notified by ContentListAdapter after it shows a content result or a request is cancelled.
 */
package com.obsatro.navui.mobileappkit.content.list;

import com.obsatro.navui.contentkit.Content;

import java.util.List;

public interface ContentListAdapter$ContentAdapterListener {
    void onDone(List<Content> list);
    void onCancel();
    void onError();
}
