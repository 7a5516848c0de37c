/*
 * Keeps a machine unique id and a port in one lazily created shared instance, so values set by one
 * caller are seen by later readers on any thread.
 */
package com.obsatro.navkit;

public class AdaptationSettings {

	private volatile String mMachineUniqueId;

	private volatile int mNavkitPort;

	static private AdaptationSettings sInstance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	static public synchronized AdaptationSettings getInstance() {
		if (null == sInstance) {
			sInstance = new AdaptationSettings();
		}
		return sInstance;
	}
	
	private AdaptationSettings() {
		
	}

	public void setMachineUniqueId(final String aMachineUniqueId) {
		mMachineUniqueId = aMachineUniqueId;
	}

	public String getMachineUniqueId() {
		return mMachineUniqueId;
	}

	public void setNavkitPort(final int aPort) {
		mNavkitPort = aPort;
	}

	public int getNavkitPort() {
		return mNavkitPort;
	}

}
