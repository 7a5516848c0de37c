/*
 * Keeps a map from location folder name to pub/sub key and publishes boolean flags under those
 * keys. initializeFolderNotifications registers a folder. fetchAllFoldersAndNotify fetches every
 * registered folder through the manager and lets LocationChangeNotifier$1 publish each result, and
 * notifyListeners writes a single flag. A folder that is not registered publishes nothing.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

class LocationInfoManagerImpl$LocationChangeNotifier {
	private final ConcurrentHashMap<String, String> folderKeys;
	private final SystemPubSubManager pubSub;
	final LocationInfoManagerImpl manager;

	public LocationInfoManagerImpl$LocationChangeNotifier(LocationInfoManagerImpl layoutReference, SystemPubSubManager pubSub) {
		this.manager = layoutReference;
		this.folderKeys = new ConcurrentHashMap<String, String>();
		this.pubSub = pubSub;
	}

	public void initializeFolderNotifications(String folderName, String pubSubKey) {
		// A null folder name or key is ignored. Registering the same folder again replaces its
		// key.
		if (! (folderName == null || pubSubKey == null)) {
			this.folderKeys.put(folderName, pubSubKey);
		}
	}

	public void fetchAllFoldersAndNotify(LocationInfoManagerImpl$MultipleLocationsInfoCallback multipleLocationsInfoCallback) {
		// Takes a snapshot of the current folder names, so a folder registered during the fetch is
		// not included.
		List<String> folders = Collections.list(this.folderKeys.keys());
		LocationInfoManagerImpl.fetchFolderLocations(this.manager, folders, new LocationInfoManagerImpl$LocationChangeNotifier$1(this, multipleLocationsInfoCallback));
	}

	public void notifyListeners(String folderName, boolean result) {
		String key = this.folderKeys.get(folderName);
		// Unknown folders, including /Work/ if only /Home/ is registered, are skipped silently.
		if (key != null) {
			if (Log.debugEnabled) {
				new StringBuilder("key:").append(key).append(",value:").append(result);
			}
			this.pubSub.putBoolean(key, result);
		}
	}

	/**
	 * Fetches every registered folder again and publishes its flag, after a location was added or
	 * renamed.
	 */
	public void notifyLocationChangeListenersAdded() {
		fetchAllFoldersAndNotify(null);
	}
}
