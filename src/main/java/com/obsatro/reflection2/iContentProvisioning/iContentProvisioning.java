package com.obsatro.reflection2.iContentProvisioning;

/**
 * @En
 * @De 
 * @interface iContentProvisioning
 */
public interface iContentProvisioning {
	/** @En 128 @De */
	static final short KiContentProvisioningContentTypeMaxEntries = 128;
	/** @En 64 @De */
	static final byte KiContentProvisioningContentTypeMaxLength = 64;
	/** @En 512 @De */
	static final short KiContentProvisioningContentItemListMaxEntries = 512;
	/** @En 512 @De */
	static final short KiContentProvisioningURIMaxLength = 512;
};
