package com.obsatro.navkit;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Both Stub and Proxy must use this interface's name as the descriptor string.
 */
public interface NavKitLifelineRemoteBinder extends IInterface {
    /**
     * Gets all the dangerous permissions which this application does not have granted.
     *
     * @return A list with non-granted permissions
     */
    List<String> getNonGrantedDangerousPermissions() throws RemoteException;
}
