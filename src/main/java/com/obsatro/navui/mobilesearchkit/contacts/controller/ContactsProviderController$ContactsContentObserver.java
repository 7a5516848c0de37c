/*
 * Watches the Android contacts provider. For each change made by another party, it posts a
 * runnable that restarts synchronization on the main thread.
 */
package com.obsatro.navui.mobilesearchkit.contacts.controller;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * The listener that receives notifications about a changed list of contacts.
 */
class ContactsProviderController$ContactsContentObserver extends ContentObserver
{

    /**
     * The reference to the controller instance.
     */
    final ContactsProviderController controller;

    public ContactsProviderController$ContactsContentObserver(final ContactsProviderController _controller)
    {
        // With a null handler, the platform calls onChange directly on a binder thread, which is
        // why onChange posts the restart to the main looper.
        super(null);
        controller = _controller;
    }

    @Override
    public boolean deliverSelfNotifications()
    {
        return false;
    }

    @Override
    public void onChange(final boolean selfChange)
    {
        if (!selfChange) {
            new Handler(Looper.getMainLooper()).post(new ContactsProviderController$ContactsContentObserver$1(this));
        }
    }

}
