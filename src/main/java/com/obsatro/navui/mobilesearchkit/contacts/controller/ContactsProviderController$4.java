/*
 * Receives the outcome of a contacts search on the main thread and hands it to the session that
 * started the search.
 */
package com.obsatro.navui.mobilesearchkit.contacts.controller;

import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.mobilesearchkit.MobileSearchSession;

import io.reactivex.functions.BiConsumer;

import java.util.LinkedList;
import java.util.List;

final class ContactsProviderController$4 implements BiConsumer<List<MobileSearchItemImpl>, Throwable>
{

    /**
     * The session that searches.
     */
    final MobileSearchSession session;

    ContactsProviderController$4(final MobileSearchSession session)
    {
        this.session = session;
    }

    @Override
    public final void accept(final List<MobileSearchItemImpl> items, Throwable error)
    {
        // RxJava passes either a value or an error to this consumer. On error, items is null, so
        // the session still receives an empty list instead of no answer.
        if (items == null) {
            session.onSearchResults(new LinkedList<MobileSearchItemImpl>());
        } else {
            session.onSearchResults(items);
        }
    }
}
