/*
 * Replies that the other side of the map-update link receives, one for each request in the request
 * interface, each carrying the request id and an outcome. Most outcomes are a status byte. Some
 * add an error-detail byte, and AllJobsCancelled uses a boolean instead. DownloadLocationResponse
 * also carries a location, and UpdateSourcesInfoResponse also carries a source list. Only
 * UpdateSourcesInfoResponse declares ReflectionBadParameterException, which its proxy raises for a
 * null or oversized list.
 */
package com.obsatro.reflection2.iMapUpdateTest;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

@SuppressWarnings("unused")
public interface iMapUpdateTestMale extends iMapUpdateTest {

	public static final int __INTERFACE_ID = 278;

	public static final String __INTERFACE_NAME = "iMapUpdateTest";

	public static final boolean __IS_MALE = true;

	public static final boolean __IS_FEMALE = false;

	void AllJobsCancelled(
			final long requestId,
			final boolean success) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	void AutoFetchConfigurationReset(
			final long requestId,
			final short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	void CleanUpDownloadLocationResponse(
			final long requestId,
			final short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	void DownloadLocationResponse(
			final long requestId,
			final String location,
			final short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	void MapReloadEnabled(
			final long requestId,
			final short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	/**
	 * Status and error detail go out as one unsigned byte each; the status and error-detail
	 * constant classes name the values 0 and 1 for them.
	 */
	void UpdateSourceAdded(
			final long requestId,
			final short status,
			final short errorDetail) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	void UpdateSourcesCleared(
			final long requestId,
			final short status,
			final short errorDetail) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	void UpdateSourcesInfoResponse(
			final long requestId,
			final iMapUpdateTest$TiMapUpdateTestUpdateSourceInfo[] updateSourceInfos,
			final short status,
			final short errorDetail) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
