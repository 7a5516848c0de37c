/*
 * Listens to a map selection task and, whenever a map is activated, passes its country list to
 * each of three policy objects that publish legal, highway exit and building settings. Those
 * objects read the pub/sub manager, the app context and both settings stores through the
 * package-private fields set in the constructor. initialise() must be called to start receiving
 * events, and release() to stop them.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;

import java.util.Collection;
import java.util.List;

public class MapPolicyController implements MapSelectionTask.MapSelectionListener {

    private static final String TAG = MapPolicyController.class.getName();
    final SystemPubSubManager pubSubManager;
    final AppContext appContext;
    final SystemSettings publicSettings;
    final SystemSettings settings;
    private MapSelectionTask mapSelectionTask = null;
    /**
     * The policies run in this array order on every activation, and each writes its own keys.
     */
    private final MapPolicyController$MapRelatedSettings[] mapRelatedSettings = {
            new MapPolicyController$ChinaLegalPolicy(this, (byte) 0),
            new MapPolicyController$HighwayExit(this, (byte) 0),
            new MapPolicyController$Buildings(this, (byte) 0) };

    public MapPolicyController(AppContext aAppContext) {
        this.appContext=aAppContext;
        pubSubManager = aAppContext.getSystemPort().getPubSubManager();
        publicSettings = aAppContext.getSystemPort().getSettings("com.obsatro.navui.public.settings");
        settings = aAppContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    public void initialise() {
        // Repeated calls create no second task while one is held; if the task kit returns null, no
        // listener is registered and a later call tries again.
        if (mapSelectionTask == null) {
            mapSelectionTask = appContext.getTaskKit().newTask(MapSelectionTask.class);
            if (mapSelectionTask != null) {
                mapSelectionTask.addListener(this);
            }
        }
    }

    public void release() {
        if (mapSelectionTask != null) {
            mapSelectionTask.removeListener(this);
            mapSelectionTask.release();
            mapSelectionTask = null;
        }
    }

    @Override
    public void onMapActivated(MapDetails aMap) {
        // A null map yields a null country list, which each policy handles itself.
        final Collection mapCountries;
        if (aMap != null) {
            mapCountries = aMap.getCountries();
        } else {
            mapCountries = null;
        }
        for (MapPolicyController$MapRelatedSettings mapRelatedFunctions : mapRelatedSettings) {
            mapRelatedFunctions.updateMapRelatedSettings(mapCountries);
        }
    }

    @Override
    public void onMapListReceived(List<MapDetails> arg0, MapSelectionTask.MapSelectionListener.UpdateType arg1) {
    }
}
