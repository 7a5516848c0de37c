package com.obsatro.navui.core;

/**
 * Key value observable for applications to manage state.
 */
public interface SettingKeyValueObservable {

    /*
     * Puts a boolean value into the key value store.
     *
     * @param key The key.
     * @param value The value.
     */
    void putBoolean(String key, boolean value);

    /**
     * Retrieves boolean value from the key value store.
     *
     * @param key The key for which a value is retrieved.
     * @return boolean The boolean value.
     * @throws SettingKeyValueObservable$ValueNotFoundException if the key does not exist.
     */
    boolean getBoolean(String key) throws SettingKeyValueObservable$ValueNotFoundException;

    /**
     * Retrieves boolean value from the key value store.
     *
     * @param key The key for which a value is retrieved.
     * @param defaultValue Default value to return if no entry exists for the requested key.
     * @return boolean The boolean value.
     */
    boolean getBoolean(String key, boolean defaultValue);

    /**
     * Puts a String value into the key value store.
     *
     * @param key The key.
     * @param value The value.
     */
    void putString(String key, String value);

    /**
     * Retrieves String value from the key value store.
     *
     * @param key The key for which a value is retrieved.
     * @return String The String value.
     * @throws SettingKeyValueObservable$ValueNotFoundException if the key does not exist.
     */
    String getString(String key) throws SettingKeyValueObservable$ValueNotFoundException;

    /**
     * Retrieves String value from the key value store.
     *
     * @param key The key for which a value is retrieved.
     * @param defaultValue Default value to return if no entry exists for the requested key.
     * @return String The String value.
     */
    String getString(String key, String defaultValue);

    /**
     * Puts a int value into the key value store.
     *
     * @param key The key.
     * @param value The value.
     */
    void putInt(String key, int value);

    /**
     * Retrieves integer value from the key value store.
     *
     * @param key The key for which a value is retrieved.
     * @return Integer The integer value.
     * @throws SettingKeyValueObservable$ValueNotFoundException if the key does not exist.
     */
    int getInt(String key) throws SettingKeyValueObservable$ValueNotFoundException;

    /**
     * Retrieves integer value from the key value store.
     *
     * @param key The key for which a value is retrieved.
     * @param defaultValue Default value to return if no entry exists for the requested key.
     * @return Integer The integer value.
     */
    int getInt(String key, int defaultValue);

    /**
     * Register a ChangesListener.
     *
     * @param listener The listener.
     * @param key The key to listen on.
     */
    void register(SettingKeyValueObservable$OnValueChangedListener listener, String key);

    /**
     * Unregister a ChangesListener.
     *
     * @param listener The listener.
     * @param key The key to listen on.
     */
    void unregister(SettingKeyValueObservable$OnValueChangedListener listener, String key);
}
