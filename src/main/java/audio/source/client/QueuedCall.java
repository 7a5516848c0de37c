/*
 * Performs one queued SourceMethod against the SourceManagerClient on the client's single-thread
 * executor and reports the outcome to the completion listener, which drives finalization of the
 * queue. The service is touched only while the client is not released and is ready; otherwise, or
 * when a caught exception occurs, the run counts as failed.
 */
package audio.source.client;

import android.os.RemoteException;

import com.obsatro.navui.util.Log;

final class QueuedCall implements Runnable {
    final AudioSourceClient client;

    public final SourceMethod method;

    public final int sourceType;

    public QueuedCall(AudioSourceClient client, final SourceMethod method, final int sourceType) {
        this.client = client;
        this.method = method;
        this.sourceType = sourceType;
    }

    @Override
    public final void run() {
        boolean succeeded = false;
        try {
            if (Log.infoEnabled) {
                new StringBuilder("run(): Executing ").append(this.method).append(".");
            }

            // If released or not ready, the switch is skipped and succeeded stays false, so the
            // finally block reports onFailure2 for this call.
            if ((client.released.get() == false) && (client.ready.get() == true)) {
                switch (this.method) {
                case REGISTER: {
                    client.client.register(this.sourceType);
                }
                break;

                case UNREGISTER: {
                    client.client.unregister(this.sourceType);
                }
                break;

                case UNREGISTER_ALL: {
                    client.client.unregisterAll();
                }
                break;

                case REQUEST_CHANGE_SOURCE: {
                    client.client.requestChangeSource(this.sourceType, false);
                }
                break;

                case REQUEST_CHANGE_SOURCE_INSERT: {
                    client.client.requestChangeSource(this.sourceType, true);
                }
                break;

                case ON_AUDIO_SOURCE_STOPPED: {
                    client.client.notifyAudioSourceStopped(this.sourceType);
                }
                break;

                // Unknown methods are only logged and still reach succeeded = true.
                default: {
                    if (Log.errorEnabled) {
                        new StringBuilder("callMethod(").append(this.method).append("): unknown method encountered.");
                    }
                }
                break;
                }
                // Reached only when the switch returned normally; the register result code is not
                // checked, so any return counts as success.
                succeeded = true;
            }
        } catch (RemoteException e) {
            if (Log.errorEnabled) {
                new StringBuilder("callMethod(").append(this.method).append("): SourceManager API is not connected.");
            }
        } catch (IllegalStateException e) {
            if (Log.errorEnabled) {
                new StringBuilder("callMethod(").append(this.method).append("): Illegal state encountered.");
            }
        } catch (IllegalArgumentException e) {
            if (Log.errorEnabled) {
                new StringBuilder("callMethod(").append(this.method).append("): Illegal argument encountered.");
            }
        } finally {
            if (client.released.get() == false) {
                // Locks on the same object disconnect() holds while nulling completionListener, so
                // the null check and the callback see one consistent listener.
                synchronized (client.released) {
                    if (client.completionListener != null) {
                        if (succeeded) {
                            // request completed successfully
                            client.completionListener.onComplete();
                        } else {
                            // request completed with failure
                            client.completionListener.onFailure2(this);
                        }
                    }
                }
            }
        }
    }
}
