/*
 * Reacts to changes in the home and work locations. initialize and deinitialize subscribe and
 * unsubscribe the manager's change source for the /Home/ folder table. An added location is looked
 * up and handed to LocationChangeListener$1, and a removal clears the flag and the saved uuid when
 * the uuid matches the saved home or work uuid.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.reflection.handlers.LocationInfoQueryCreator;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;

class LocationInfoManagerImpl$LocationChangeListener {
	private final SystemPubSubManager pubSub;
	/**
	 * Shared with LocationChangeListener$1, which writes the home and work uuids that
	 * onLocationRemoved reads.
	 */
	final SystemSettings settings;
	final LocationInfoManagerImpl manager;

	public LocationInfoManagerImpl$LocationChangeListener(LocationInfoManagerImpl impl, SystemPubSubManager pubSub, SystemSettings settings) {
		this.manager = impl;
		this.pubSub = pubSub;
		this.settings = settings;
	}

	public void initialize() {
        this.manager.locationChangeSource.subscribeToLocationChangedNotifications(LocationInfoQueryCreator.getLocationFolderTableId("/Home/"));
	}

	public void deinitialize() {
        this.manager.locationChangeSource.unsubscribeFromLocationChangedNotifications(LocationInfoQueryCreator.getLocationFolderTableId("/Home/"));
	}

	public void onLocationAdded(String uuid, int locationType) {
        // The lookup always uses /Home/. Home or work is decided from the stored location's type,
        // not from the locationType argument.
        this.manager.locationStorage.getLocationByUUID(uuid, "/Home/", new LocationInfoManagerImpl$LocationChangeListener$1(this, uuid), 0);
	}

	public void onLocationRemoved(String uuid, int locationType) {
		boolean Is_Home_Set_OnMap = this.pubSub.getBoolean("com.obsatro.navui.pubsub.home_is_set_and_on_map_active", false);
		boolean Is_Work_Set_OnMap = this.pubSub.getBoolean("com.obsatro.navui.pubsub.work_is_set_and_on_map_active", false);
		// Nothing is cleared unless at least one of the two pub/sub flags is true; both default to
		// false when they are absent.
		if (Is_Home_Set_OnMap || Is_Work_Set_OnMap) {
			String home = this.settings.getString("com.obsatro.navui.setting.home.location.uuid", null);
			String work = this.settings.getString("com.obsatro.navui.setting.work.location.uuid", null);
			// Home is checked first, so a uuid saved as both clears only home. A null saved uuid
			// never matches, and the incoming uuid must not be null.
			if (uuid.equals(home)) {
                this.manager.locationChangeNotifier.notifyListeners("/Home/", false);
				this.settings.remove("com.obsatro.navui.setting.home.location.uuid");
			} else if (uuid.equals(work)) {
                this.manager.locationChangeNotifier.notifyListeners("/Work/", false);
				this.settings.remove("com.obsatro.navui.setting.work.location.uuid");
			}
		}
	}
}
