/*
 * Binder interface for queueing sound prompts, from a URI or from a file with an offset and
 * length, each with a callback for its events, plus flushing and per-job cancellation.
 */
package com.obsatro.navui.stockaudio.spp;

import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISoundPromptPlayerService extends IInterface {

    int queueUri(Uri uri, ISoundPromptPlayerCallBack callback)
            throws RemoteException;

    int queueFile(String fileName, long offset, long length, ISoundPromptPlayerCallBack callback)
            throws RemoteException;

    void flushPlayerQueue() throws RemoteException;

    void cancel(int jobId) throws RemoteException;
}
