package com.obsatro.navui.systemport;

/**
 * Publish/subscribe store of values that the kits share while the application runs. Subscribers
 * of a key are told when its value is first published or changes.
 */
public interface SystemPubSubManager {

    /**
     * Listener of the values published under a key.
     */
    public interface OnValueChangeListener {

        /**
         * Called after the value of a key was published.
         *
         * @param pubSubManager The manager that holds the value.
         * @param key The key of the value.
         */
        void onValueChanged(SystemPubSubManager pubSubManager, String key);
    }

    /**
     * Thrown when no value was published under a key.
     */
    public static class ValueNotFoundException extends Exception {

        private static final long serialVersionUID = 1L;

        public ValueNotFoundException(final String message) {
            super(message);
        }
    }

    /**
     * Drop the values and listeners.
     */
    void release();

    boolean getBoolean(String key, boolean defaultValue);

    boolean getBoolean(String key) throws ValueNotFoundException;

    void putBoolean(String key, boolean value);

    String getString(String key, String defaultValue);

    String getString(String key) throws ValueNotFoundException;

    void putString(String key, String value);

    int getInt(String key, int defaultValue);

    int getInt(String key) throws ValueNotFoundException;

    void putInt(String key, int value);

    /**
     * Subscribe a listener to a key. A listener can subscribe to a key once.
     */
    void registerOnValueChangeListener(OnValueChangeListener listener, String key);

    void unregisterOnValueChangeListener(OnValueChangeListener listener, String key);

    boolean contains(String key);
}
