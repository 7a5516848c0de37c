/*
 * Describes one Parcelable download file: source URL, destination, type, size, secure-connection
 * and override flags, and extra URL connection request properties.
 */
package com.obsatro.navui.contentdownloader.library;

import android.os.Parcelable;

import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.net.URL;

public interface DownloadItem extends Parcelable {

	public int getFileType();

	public long getSize() ;

	public URL getSource();
	
	public File getDestination();
	
	public boolean requiresSecureConnection();
	
	public boolean override();
	
	public ImmutableMap<String, String> getURLConnectionRequestProperties();

}
