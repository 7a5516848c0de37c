package com.obsatro.navui.analyticskit;

import com.obsatro.navui.appkit.ObservableContext;

import java.util.Map;

/**
 * Interface for the Analytics service.
 */
public interface AnalyticsContext extends ObservableContext {

    /**
     * The qualified name of this service
     */
    String className = AnalyticsContext.class.getName();

    /**
     * Add a tracker to this context.
     * 
     * @param tracker the tracker to add
     * @return true if added successfully
     */
    boolean addTracker(Tracker tracker);

    /**
     * Remove a tracker from this context.
     * 
     * @param tracker to remove
     * @return true if removed successfully
     */
    boolean removeTracker(Tracker tracker);

    /**
     * Pause tracking.
     */
    void pauseTracking();

    /**
     * Resume tracking.
     */
    void resumeTracking();

    /**
     * Sends a message, based on the given parameter map.
     * 
     * @param parameters string parameter map.
     */
    void send(Map<String, String> parameters);

    /**
     * Sends a tracking message.
     * 
     * @param eventName name of the event to send.
     * @param category category of the event.
     * @param label optional label to attach to the event.
     * @param value optional numeric value to attach to the event.
     */
    void sendEvent(String eventName, String category, String label, Long value);

    /**
     * Send tracking message.
     * 
     * @param eventName name of the event to send.
     * @param category optional category of the event.
     * @param label optional label to attach to the event.
     */
    void sendEvent(String eventName, String category, String label);

    /**
     * Sends a timing message
     * 
     * @param category category of the event.
     * @param timeMs time to pass in milliseconds
     * @param name name to pass
     * @param label to pass
     */
    void sendTiming(String category, Long timeMs, String name, String label);

    /**
     * Sends ecommerce transaction details
     * 
     * @param productId unique identifier for the purchased product
     * @param currency financial currency of the price
     * @param price transaction price to track
     * @param quantity product quantity
     * @param shipping transaction shipping cost to track
     * @param category category of the purchased product
     */
    void sendEcommerceTransaction(String productId, String currency, Double price, Double quantity,
        Double shipping, String category);

    /**
     * Sends purchased item details
     * 
     * @param productId unique identifier for the purchased product
     * @param isLogged information about active user session
     * @param category product category
     * @param currency financial currency of the price
     * @param price transaction price to track
     * @param quantity product quantity
     * @param registerStatus information if user is register or not
     */
    void sendEcommerceItem(final String productId, final String isLogged, final String category,
        String currency, Double price, Integer quantity, String registerStatus);

    /**
     * Set a parameter to be sent with all following messages
     * 
     * @param property the property to set
     * @param value value for the property
     */
    void setProperty(String property, String value);

    /**
     * Retrieve the value for a property
     * 
     * @param property the property to get the value for
     * @return the value for the property
     */
    String getProperty(String property);

    /**
     * Dispatch any data pending in the resource. Call this to force sending any batched data pending
     * for transmission
     */
    void dispatchStoredData();
}
