package com.obsatro.reflection2.iContentProvisioning;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * @En
 * @De 
 * @interface iContentProvisioning
 */
public interface iContentProvisioningFemale extends iContentProvisioning
{
	/** @En Interface identifier of iContentProvisioning. @De */
	static final int __INTERFACE_ID = 147;
	/** @En Name of iContentProvisioning. @De */
	static final String __INTERFACE_NAME = "iContentProvisioning";
	/** @En False (not the male role). @De */
	static final boolean __IS_MALE = false;
	/** @En True (female role). @De */
	static final boolean __IS_FEMALE = true;
	/**
	 * @En Reports the result of a content ownership transfer.
	 * @De @fopcode 3 @formsgtype Request
	 * @param id @En request identifier. @De
	 * @param errorCode @En result code (see iContentProvisioning$TiContentProvisioningError). @De
	 */
	public void NotifyContentOwnershipTransferCompleted(final int id,
		final short errorCode)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	/**
	 * @En Reports the result of a leased content grant.
	 * @De @fopcode 4 @formsgtype Request
	 * @param id @En request identifier. @De
	 * @param errorCode @En result code (see iContentProvisioning$TiContentProvisioningError). @De
	 */
	public void NotifyLeasedContentGrantCompleted(final int id,
		final short errorCode)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	/**
	 * @En Reports the completion of a leased content revocation.
	 * @De @fopcode 5 @formsgtype Request
	 * @param id @En request identifier. @De
	 */
	public void NotifyLeasedContentRevocationCompleted(final int id)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	/**
	 * @En The Unsubscribe function allows the calling component to detach itself from (female) interface
	 *     iContentProvisioning.
	 * @De @fopcode 2 @formsgtype Request 
	 */
	public void Unsubscribe()
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	/**
	 * @En The ReconcileAndSubscribe function allows the calling component to attach itself to (female)
	 *     interface iContentProvisioning.
	 * @De @fopcode 1 @formsgtype Request 
	 */
	public void ReconcileAndSubscribe(final iContentProvisioning.TiContentProvisioningContentItem[] contentList,
		final String[] supportedContentTypeList)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
