package com.obsatro.reflection2.iContentProvisioning;

/* enumeration error codes */
public final class iContentProvisioning$TiContentProvisioningError {
	/** @En No error has occurred. @De */
	public static final short 	EiContentProvisioningErrorNone = 0;
	/** @En An error has occurred. @De */
	public static final short 	EiContentProvisioningErrorGeneral = 1;
	/** @En Could not copy one or more content items. @De */
	public static final short 	EiContentProvisioningErrorCopyContentFailed = 2;
	/** @En Validation of the content has failed. @De */
	public static final short 	EiContentProvisioningErrorContentValidationFailed = 3;
	/** @En Target URI for one or more content items is not supported. @De */
	public static final short 	EiContentProvisioningErrorUnsupportedURI = 4;
	/** @En Target URI for one or more content items is not formed well. @De */
	public static final short 	EiContentProvisioningErrorURIMalformatted = 5;
	/** @En The URI does not point to an existing directory. @De */
	public static final short 	EiContentProvisioningErrorURIDirectoryDoesNotExist = 6;
	/** @En The content type of the content item is not supported. @De */
	public static final short 	EiContentProvisioningErrorUnsupportedContentType = 7;
	/** @En Could not persist the log. @De */
	public static final short 	EiContentProvisioningErrorCouldNotPersistLog = 8;
	/** @En iContentProvisioning is already subscribed. @De */
	public static final short 	EiContentProvisioningErrorAlreadySubscribed = 9;
	/** @En iContentProvisioning is not subscribed. @De */
	public static final short 	EiContentProvisioningErrorNotSubscribed = 10;
}
