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

	/**
	 * @En Structure holding the properties of a content item.
	 * @De 
	 */
	public final class TiContentProvisioningContentItem {
		/** @En The content type of the content item. @De */
		public final String contentType;
		/** @En The URI of the content item. @De */
		public final String contentURI;
		/**
		 * @En Create an TiContentProvisioningContentItem object.
		 * @De
		 */
		public TiContentProvisioningContentItem(String contentType,
			                                 String contentURI)
		{
			// Values are stored as given, with no null or length check; the proxies reject a null item
			// and apply the length limits when sending.
			this.contentType = contentType;
			this.contentURI = contentURI;
		}
	}
};
