package com.obsatro.navcloud.client;

/**
 * Exception thrown if a server 500 exception occurs when communicating with NavCloud.
 * This is most likely a server side problem at NavCloud. 
 */
public class NavCloudServerException extends NavCloudCommunicationException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param m the detail message.
     */
    public NavCloudServerException(String m) {
        super(m);
    }    
    
    /**
     * The int argument becomes the HTTP response code, and the error code stays -1.
     */
    NavCloudServerException(String m, int errorcode) {
        super(m, errorcode);
    }
    
    NavCloudServerException(String m, int errorCode, int responseCode) {
        super(m, errorCode, responseCode);
    }
}
