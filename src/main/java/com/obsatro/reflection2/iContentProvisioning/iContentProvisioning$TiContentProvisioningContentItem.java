package com.obsatro.reflection2.iContentProvisioning;

/**
 * @En Structure holding the properties of a content item.
 * @De 
 */
public final class iContentProvisioning$TiContentProvisioningContentItem {
	/** @En The content type of the content item. @De */
	public final String contentType;
	/** @En The URI of the content item. @De */
	public final String contentURI;
	/**
	 * @En Create an iContentProvisioning$TiContentProvisioningContentItem object.
	 * @De
	 */
	public iContentProvisioning$TiContentProvisioningContentItem(String contentType,
		                                 String contentURI)
	{
		// Values are stored as given, with no null or length check; the proxies reject a null item
		// and apply the length limits when sending.
		this.contentType = contentType;
		this.contentURI = contentURI;
	}
}
