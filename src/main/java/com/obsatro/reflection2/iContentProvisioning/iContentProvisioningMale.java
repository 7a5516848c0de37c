package com.obsatro.reflection2.iContentProvisioning;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * @En
 * @De 
 * @interface iContentProvisioning
 */
public interface iContentProvisioningMale extends iContentProvisioning
{
	/** @En Interface identifier of iContentProvisioning. @De */
	static final int __INTERFACE_ID = 147;
	/** @En Name of iContentProvisioning. @De */
	static final String __INTERFACE_NAME = "iContentProvisioning";
	/** @En True (male role). @De */
	static final boolean __IS_MALE = true;
	/** @En False (female role). @De */
	static final boolean __IS_FEMALE = false;
	/**
	 * @En Initiates the ownership transfer of the given content items.
	 * @De @fopcode 6 @formsgtype Notification
	 * @param id @En request identifier. @De
	 */
	public void InitiateContentOwnershipTransfer(final int id,
		final iContentProvisioning.TiContentProvisioningContentItem[] itemListMale2FemaleDelete)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	/**
	 * @En Initiates the leased grant of the given content items.
	 * @De @fopcode 7 @formsgtype Notification
	 * @param id @En request identifier. @De
	 */
	public void InitiateLeasedContentGrant(final int id,
		final iContentProvisioning.TiContentProvisioningContentItem[] itemListMale2FemaleDownload)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	/**
	 * @En Initiates the revocation of the leased content items.
	 * @De @fopcode 8 @formsgtype Notification
	 * @param id @En request identifier. @De
	 */
	public void InitiateLeasedContentRevocation(final int id,
		final iContentProvisioning.TiContentProvisioningContentItem[] itemListMale2FemaleRemove)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	/**
	 * @En Notify the corresponding (female) component that the ReconcileAndSubscribe function completed.
	 * @De @par[in] errorCode @En indicates the result of the ReconcileAndSubscribe request. @De @fopcode 9 @formsgtype Notification 
	 */
	public void NotifyReconcileAndSubscribeCompleted(final short errorCode)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	/**
	 * @En Notify the corresponding (female) component that the Unsubscribe function completed.
	 * @De @fopcode 10 @formsgtype Notification 
	 */
	public void NotifyUnsubscribeCompleted()
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
