/*
 * Waits for the contacts read permission. Once it is granted, it starts the initialization that
 * init skipped while the permission was missing.
 */
package com.obsatro.navui.mobilesearchkit.contacts.controller;

import com.obsatro.navui.systemport.extsystemport.permissions.AbstractPermissionGrantedListener;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionExtSystemPort;

class ContactsProviderController$ContactsPermissionGrantedListener extends AbstractPermissionGrantedListener
{

    /**
     * The controller that will be checked for the permissions to be set.
     */
    final ContactsProviderController controller;

    public ContactsProviderController$ContactsPermissionGrantedListener(final ContactsProviderController _controller, final PermissionExtSystemPort permissionExtSystemPort)
    {
        super(permissionExtSystemPort);
        controller = _controller;
    }

    @Override
    public void onPermissionGranted()
    {
        super.onPermissionGranted();
        // the listener is no longer needed
        controller.permissionListener = null;
        // Clearing controller.permissionListener first keeps release from unregistering this
        // listener again. The state check prevents initializing a controller that was released or
        // already started in the meantime.
        if (controller.stateMachine.isInState(ContactsProviderController$InternalState.UNINITIALIZED)) {
            controller.init();
        }
    }

    @Override
    public String getPermission()
    {
        // Must match the permission that init checks with isGranted, or this listener would wait
        // for a different grant than the one blocking initialization.
        return "android.permission.READ_CONTACTS";
    }
}
