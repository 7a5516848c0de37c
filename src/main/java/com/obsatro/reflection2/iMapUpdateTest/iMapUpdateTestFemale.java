/*
 * Requests that one side of the map-update link accepts. Each method takes a request id, which
 * goes on the wire as an unsigned 32-bit value, and two of them also carry a URI or a flag. The
 * proxy that implements this interface turns each call into an outgoing message. The opposite
 * proxy decodes those messages back into calls on a bound implementation. This interface shares
 * its id and name with the reply interface; only the two side flags differ.
 */
package com.obsatro.reflection2.iMapUpdateTest;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

@SuppressWarnings("unused")
public interface iMapUpdateTestFemale extends iMapUpdateTest {

	public static final int __INTERFACE_ID = 278;

	public static final String __INTERFACE_NAME = "iMapUpdateTest";

	public static final boolean __IS_MALE = false;

	public static final boolean __IS_FEMALE = true;

	void AddUpdateSource(
			final long requestId,
			final String uri) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	void CancelAllJobs(
			final long requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	void CleanUpDownloadLocation(
			final long requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	void ClearUpdateSources(
			final long requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	void EnableMapReload(
			final long requestId,
			final boolean autoFetchEnabled) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	void RequestDownloadLocation(
			final long requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	void RequestUpdateSourcesInfo(
			final long requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	void ResetAutoFetchConfiguration(
			final long requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
