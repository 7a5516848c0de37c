/*
 * When run, asks the manager's change notifier to fetch every registered folder again and publish
 * each folder's flag. The completion callback it passes does nothing.
 */
package com.obsatro.navui.sigtaskkit.managers;

class LocationInfoManagerImpl$1 implements Runnable {
	final LocationInfoManagerImpl manager;

	LocationInfoManagerImpl$1(LocationInfoManagerImpl locationinfomanagerimpl) {
		this.manager = locationinfomanagerimpl;
	}

	@Override
	public void run() {
        this.manager.locationChangeNotifier.fetchAllFoldersAndNotify(new LocationInfoManagerImpl$1$1(this));
	}
}
