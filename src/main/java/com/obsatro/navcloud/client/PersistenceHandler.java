package com.obsatro.navcloud.client;

/**
 * <p>The PersistenceHandler interface allows users to provide the storage used to persist and read key/value pairs.</p>
 */
public interface PersistenceHandler {

    /**
     * This prefix groups values like any other prefix. Passing it to deleteUserData removes every
     * key stored under it.
     */
    public static final String GLOBAL_PERSONAL_DATA_PREFIX = "global_personal_data";

    /**
     * Persists a value under the given prefix and key.
     *
     * @param prefix The prefix the key belongs to.
     * @param key The key.
     * @param value The value to persist.
     */
    public void persistKeyValuePair(String prefix, String key, String value);

    /**
     * Returns the value persisted under the given prefix and key.
     *
     * @param prefix The prefix the key belongs to.
     * @param key The key.
     * @return The persisted value.
     */
    public String getPersistedKeyValue(String prefix, String key);

    /**
     * Deletes the data persisted under the given prefix.
     *
     * @param prefix The prefix whose data is to be deleted.
     */
    public void deleteUserData(String prefix);

    /**
     * Returns the last user id for which data has been persisted.
     *
     * @return The last user id.
     */
    public String getLastUserId();
}
