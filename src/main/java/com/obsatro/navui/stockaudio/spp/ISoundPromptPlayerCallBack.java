/*
 * Binder callback interface for reporting a prompt's playback events; each method receives the
 * integer handle that identifies which queued prompt the event concerns.
 */
package com.obsatro.navui.stockaudio.spp;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISoundPromptPlayerCallBack extends IInterface {
    void aborted(int cancelHandle) throws RemoteException;

    void started(int cancelHandle) throws RemoteException;

    void interrupted(int cancelHandle) throws RemoteException;

    void erred(int cancelHandle) throws RemoteException;

    void stopped(int cancelHandle) throws RemoteException;

}
