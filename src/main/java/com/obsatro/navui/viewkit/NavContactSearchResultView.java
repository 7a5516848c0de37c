package com.obsatro.navui.viewkit;

/** A search result view for a contact. It has the model of a NavSearchResultView. */
public interface NavContactSearchResultView extends NavSearchResultView {
}
