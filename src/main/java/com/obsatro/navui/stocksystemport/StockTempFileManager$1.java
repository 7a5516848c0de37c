/*
 * Listener that copies the storage model's current storage status into the manager's shared field
 * each time that attribute changes.
 */
package com.obsatro.navui.stocksystemport;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemStorageObservable$Attributes;
import com.obsatro.navui.systemport.SystemStorageObservable$StorageStatus;

class StockTempFileManager$1 implements Model.ModelChangedListener{
	final StockTempFileManager manager;

	StockTempFileManager$1(final StockTempFileManager manager) {
		this.manager = manager;
	}

	@Override
	public void onModelChanged() {
		manager.storageStatus = (SystemStorageObservable$StorageStatus) manager.storageModel.getEnum(SystemStorageObservable$Attributes.STORAGE_STATUS);
	}
}
