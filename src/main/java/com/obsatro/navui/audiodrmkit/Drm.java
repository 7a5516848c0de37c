package com.obsatro.navui.audiodrmkit;

/**
 * Interface for drm related calls
 *
 */
public interface Drm {


    /**
     * Check if a drm library is available and initialized
     */
    public boolean isInitialized();

    /**
     * Initialise a drm library
     */
    public boolean initialize();

    /**
     * Release all resources linked through this drm.
     */
    public boolean release();

    /**
     * Get the handle to a content inside the drm file
     *
     * Use this handle in several other calls to get data or information
     * (released after usage with releaseContentHandle())
     */
    public int getContentHandle(String drmFile, String carFile, String rootCaCar[], String contentId);

    /**
     * Return the size of the decoded data of this content
     */
    public int contentSize(int handle);

    /**
     * Return the byte offset of the encoded data of this content
     */
    public int contentStartOffset(int handle);

    /**
     * Cleanup the handle to a content
     */
    public boolean releaseContentHandle(int handle);


    /**
     * Decrypt data of the content belonging to this handle.
     */
    public int decryptContent(int handle, byte[] buffer, byte[] destination, int size);

    /**
     * Is this certificate OK?
     *
     * This method checks the validity of a given certificate.
     */
    public boolean isCertificateValid(String certificateId, String syncCar, String rootCaCar[], String validationMode);

    /**
     * Is this certificate OK?
     *
     * Check the given certificate but for a subset of the full-validation only.
     */
    public boolean isCertificateOnlyValid(String certificateId, String syncCar, String rootCaCar[],
            String validationMode);

    /**
     * do we have this certificate?
     *
     * This method checks if we have the requested certificate.
     */
    public boolean hasCertificate(String certificateId);

    /**
     * clean-up the drm state
     */
    public void flush();
}
