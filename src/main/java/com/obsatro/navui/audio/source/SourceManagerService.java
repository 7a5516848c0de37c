/*
 * Android service that hosts the source manager. Constructing it creates the API object and the
 * binder stub over it; onBind hands that stub out for one intent action. onCreate builds the
 * request queue, parses the policy resource into the static policy and source-info tables, and
 * gives the shared executor the audio manager and the focus listener. Until onCreate runs, calls
 * that check requestQueue skip queuing.
 */
package com.obsatro.navui.audio.source;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;

import com.obsatro.navui.audio.configuration.AudioConfigurationConstants;
import com.obsatro.navui.util.Log;

@com.obsatro.navui.util.SuppressWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
public class SourceManagerService extends Service {

    /**
     * Held strongly here because the stub refers to it only weakly.
     */
    SourceManagerService$SourceManagerStubAPI stubApi;
    SourceManagerService$SourceManagerServiceStub stub;

    /**
     * Null until onCreate; the API methods and the focus listener check it and queue nothing while
     * it is null.
     */
    RequestQueue requestQueue = null;
    /**
     * Static, so every nested class and every instance of the service reach the same executor
     * state.
     */
    static ServiceExecutor serviceExecutor = new ServiceExecutor();

    public SourceManagerService() {
        this.stubApi = new SourceManagerService$SourceManagerStubAPI(this, (byte) 0);
        this.stub = new SourceManagerService$SourceManagerServiceStub(this.stubApi);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any other action gets null, so only this action can bind.
        if ("tomtom.navui.audio.source.ISourceManagerService".equals(intent.getAction())) {
            return this.stub;
        }
        return null;
    }

    public static boolean isStreamActive(int streamType) {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the focus listener is installed, so the listener's first callback can
        // find a queue.
        requestQueue = new RequestQueue();
        PolicyParser policyParser = new PolicyParser(this);
        policyParser.parse(AudioConfigurationConstants.getPolicyResourceStream(this));
        // Publishes the parsed tables into static fields, so the parse must finish before requests
        // that read them are processed.
        PolicyTable.table = policyParser.responseTable;
        SourceInfoTable.sourceInfos = policyParser.sourceConfigs;
        ServiceExecutor serviceExecutor = SourceManagerService.serviceExecutor;
        serviceExecutor.audioManager = (AudioManager) getSystemService("audio");
        serviceExecutor.focusListener = new SourceManagerService$1(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (Log.debugEnabled) {
            new StringBuilder("onStartCommand - flags ").append(flags).append(", startId ").append(startId);
        }
        return 1;
    }
}
