package com.obsatro.navui.stockaudio.spp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.obsatro.navui.util.Log;

import java.io.File;

/**
 * Client of the SoundPromptPlayerService which queues sound prompts on it.
 *
 */
public class SoundPromptPlayer {

    /**
     * The object which comes from the ServiceConnection instance, but typed.
     */
    ISoundPromptPlayerService              service                = null;

    /**
     * Callback stub.
     */
    private ISoundPromptPlayerCallBackStub callbackStub           = null;

    /**
     * Service connection instance.
     */
    private ServiceConnection              serviceConnection      = new ServiceConnection() {

                                                                      @Override
                                                                      public void onServiceConnected(ComponentName componentName, IBinder service) {
                                                                          if (Log.infoEnabled) {
                                                                              new StringBuilder("Service bound to ").append(componentName);
                                                                          }
                                                                          try {
                                                                              // The parameter named service shadows the field, so
                                                                              // the field is assigned through the outer instance.
                                                                              // If the binder is not of the expected interface,
                                                                              // the field stays null and every play call keeps
                                                                              // returning -1.
                                                                              SoundPromptPlayer.this.service = ISoundPromptPlayerService$Stub
                                                                                      .asInterface(service);
                                                                          } catch (ClassCastException e) {
                                                                              if (Log.errorEnabled) {
                                                                                  new StringBuilder("Unable to acquire ISoundPromptPlayerService")
                                                                                          .append(e.getMessage());
                                                                              }
                                                                          }
                                                                      }

                                                                      @Override
                                                                      public void onServiceDisconnected(ComponentName componentName) {
                                                                          // No parameter shadows the field here, so this
                                                                          // clears the outer reference. Until the next
                                                                          // connection, play returns -1 and cancel does
                                                                          // nothing.
                                                                          service = null;
                                                                      }

                                                                  };
    /**
     * The context that was passed during construction. Kept for convenience.
     */
    private Context                        context;


    /**
     * Constructor which immediately binds to the SoundPromptPlayerService.
     *
     * @param context
     *            The application context
     * @param callback
     *            the callback that will be used to return the results
     */
    public SoundPromptPlayer(Context context, ISoundPromptPlayerCallBack callback) throws RemoteException {
        this.context = context;
        callbackStub = new ISoundPromptPlayerCallBackStub(callback);
        // The action must equal the interface name, because SoundPromptPlayerService.onBind hands
        // out its stub only for that action.
        Intent serviceIntent = new Intent(ISoundPromptPlayerService.class.getName());
        // Explicit component in the calling application's own package, so the service is resolved
        // by class name.
        serviceIntent.setClassName(this.context.getApplicationInfo().packageName,
                "com.obsatro.navui.stockaudio.spp.SoundPromptPlayerService");
        // Binding is asynchronous. The service field stays null until onServiceConnected runs, so
        // prompts requested right after construction are not queued.
        if (!this.context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            if (Log.errorEnabled) {
            }
        } else {
            if (Log.verboseEnabled) {
                new StringBuilder("waiting to be bound to : ").append(ISoundPromptPlayerService.class.getName());
            }
        }
    }

    /**
     * Flushes the queue of the service and unbinds from it.
     *
     * @throws RemoteException
     */
    public void release() throws RemoteException {
        // Flushing before unbinding makes the service report each pending prompt as interrupted or
        // aborted.
        if (service != null) {
            service.flushPlayerQueue();
        }
        context.unbindService(serviceConnection);
        service = null;
        if (Log.verboseEnabled) {
            new StringBuilder("waiting to be unbound from : ").append(ISoundPromptPlayerService.class.getName());
        }
    }

    /**
     * Play the sound specified by the given path.
     *
     * @param uriPath
     * @throws RemoteException
     */
    public int play(String uriPath) throws RemoteException {
        return play(Uri.fromFile(new File(uriPath)));
    }

    /**
     * Play the sound specified by the given URI.
     *
     * @param uri
     * @throws RemoteException
     */
    public int play(Uri uri) throws RemoteException {
        // Returns -1 while not bound. Otherwise it returns the service's value, which identifies
        // the prompt for cancel(int).
        return service == null ? -1 : service.queueUri(uri, callbackStub);
    }

    /**
     * Play the sound from the sub-range of the given file.
     *
     * @param path
     * @param offset
     * @param length
     * @throws RemoteException
     */
    public int play(String path, long offset, long length) throws RemoteException {
        // Queues only the bytes from offset to offset plus length of the file. Returns -1 while
        // not bound.
        return service == null ? -1 : service.queueFile(path, offset, length, callbackStub);
    }

    /**
     Cancel the current prompt and discard all pending ones.
    * @throws RemoteException
     */
    public void cancel() throws RemoteException {
        if (service != null) {
            service.flushPlayerQueue();
        }
    }

    /**
     * Cancel the prompt for which the given serial number was returned.
     * @param serialNumber the serial number that identifies the prompt to cancel.
     * @throws RemoteException
     */
    public void cancel(int serialNumber) throws RemoteException {
        if (service != null) {
            service.cancel(serialNumber);
        }
    }

    /**
     * Forwards the callbacks of the service to the application callback.
     */
    class ISoundPromptPlayerCallBackStub extends ISoundPromptPlayerCallBack$Stub {

        /**
         * One stub per client, shared by all prompts it queues. The serial number tells the
         * prompts apart.
         */
        public ISoundPromptPlayerCallBackStub(ISoundPromptPlayerCallBack callBack) {
            this.callBack = callBack;
        }

        /**
         * The application callback object.
         */
        private ISoundPromptPlayerCallBack callBack = null;

        @Override
        public void started(int serialNumber) {
            // A RemoteException from the application callback is swallowed so it is not passed
            // back into the service that invoked this stub.
            try {
                callBack.started(serialNumber);
            } catch (RemoteException e) {
            }
        }

        @Override
        public void aborted(int serialNumber) {
            try {
                callBack.aborted(serialNumber);
            } catch (RemoteException e) {
            }
        }

        @Override
        public void interrupted(int serialNumber) {
            try {
                callBack.interrupted(serialNumber);
            } catch (RemoteException e) {
            }
        }

        @Override
        public void stopped(int serialNumber) {
            try {
                callBack.stopped(serialNumber);
            } catch (RemoteException e) {
            }
        }

        @Override
        public void erred(int serialNumber) {
            try {
                callBack.erred(serialNumber);
            } catch (RemoteException e) {
            }
        }
    }
}
