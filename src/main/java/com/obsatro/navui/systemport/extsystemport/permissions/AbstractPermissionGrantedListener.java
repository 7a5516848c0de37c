package com.obsatro.navui.systemport.extsystemport.permissions;

/**
 * A listener for when a specific permission is granted.
 */
public abstract class AbstractPermissionGrantedListener implements PermissionGrantedListener {
    private final PermissionExtSystemPort permissionExtSystemPort;

    /**
     * @param permissionExtSystemPort The permission sysport
     */
    public AbstractPermissionGrantedListener(final PermissionExtSystemPort permissionExtSystemPort) {
        this.permissionExtSystemPort = permissionExtSystemPort;
    }

    /**
     * Register the listener.
     * Throws an exception if the permission is already granted.
     *
     * @throws IllegalStateException if the permission is already granted.
     */
    public void register() {
        // Registration is refused when the permission is already granted, so callers should check
        // isGranted first or catch IllegalStateException.
        if (permissionExtSystemPort.isGranted(getPermission())) {
            throw new IllegalStateException(getPermission() + " is already granted");
        }

        permissionExtSystemPort.addPermissionGrantedListener(this);
    }

    /**
     * Unregister the listener.
     */
    public void unregister() {
        permissionExtSystemPort.removePermissionGrantedListener(this);
    }

    @Override
    public void onPermissionGranted() {
        // Removes itself on the first grant, so it fires at most once per registration; subclasses
        // overriding this should call super.
        unregister();
    }
}
