package com.obsatro.navui.mobilesearchkit.contacts.controller;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;

/**
 * Listener that restarts the synchronization of the contacts as soon as the theme setting changes.
 */
class ContactsProviderController$ThemeSettingListener implements SystemSettings.OnSettingChangeListener
{

    /**
     * The {@link ContactsProviderController} we refer to.
     */
    final ContactsProviderController controller;

    ContactsProviderController$ThemeSettingListener(final ContactsProviderController _contactsProviderController)
    {
        controller = _contactsProviderController;
    }

    /**
     * Any change restarts synchronization. The restart is ignored until the controller is
     * initialized.
     */
    @Override
    public void onSettingChanged(final SystemSettings settings, final String key)
    {
        controller.restartSynchronization();
    }

}
