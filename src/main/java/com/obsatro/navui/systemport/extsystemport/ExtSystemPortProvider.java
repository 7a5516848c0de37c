package com.obsatro.navui.systemport.extsystemport;

/**
 * Interface containing the method for acquiring additional SystemPorts.
 */
public interface ExtSystemPortProvider {
    /**
     * Get a system port.
     * @param systemPortClass the systemport you want to fetch.
     * @param <T> the class of the wanted system port.
     * @return an instance of the supported systemport or null if the systemport class is not supported.
     */
    public <T extends ExtSystemPort> T getExtSystemPort(Class<T> systemPortClass);
}
