/*
 * Background job started by release: for each proxy the executor holds for the released token,
 * walking that list from its last entry back to its first, it queues a stopped request followed by
 * an unregister request. It does not wait on either request, and queues nothing if the service has
 * no queue yet.
 */
package com.obsatro.navui.audio.source;

import android.os.IBinder;

import java.util.List;

class SourceManagerService$SourceManagerStubAPI$1 implements Runnable {
    final SourceManagerService$SourceManagerStubAPI api;
    final IBinder binder;

    SourceManagerService$SourceManagerStubAPI$1(SourceManagerService$SourceManagerStubAPI api, IBinder iBinder) {
        this.api = api;
        this.binder = iBinder;
    }

    @Override
    public void run() {
        if (this.api.service.requestQueue != null) {
            List<SourceProxy> proxies = SourceManagerService.serviceExecutor.getAllProxiesForToken(this.binder);
            for (int i = proxies.size() - 1; i >= 0; i--) {
                Request request = new OnAudioSourceStoppedRequest(proxies.get(i), SourceManagerService.serviceExecutor);
                this.api.service.requestQueue.add(request);
                request = new UnregisterRequest(proxies.get(i), SourceManagerService.serviceExecutor);
                this.api.service.requestQueue.add(request);
            }
        }
    }
}
