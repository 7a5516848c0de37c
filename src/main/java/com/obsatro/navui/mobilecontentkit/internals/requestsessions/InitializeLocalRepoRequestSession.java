/*
 * Opens the encrypted local repository with a key from the key provider. If that fails, it tries
 * the legacy key, and when the legacy key opens the database it changes the password to the
 * primary key. The Result tells the caller which of these happened. If both keys fail, it delivers
 * an SqliteResponseError holding the chained SQLite failures and then blocks the worker thread
 * until it is interrupted. Cancellation is disabled, so the session always reaches one of these
 * ends.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.keys.KeyGenerationException;
import com.obsatro.navui.keys.KeyProvider;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;
import com.obsatro.navui.mobilecontentkit.internals.ResponseErrorImpl;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepository;
import com.obsatro.navui.systemport.SystemSettings;

import net.sqlcipher.database.SQLiteException;

public class InitializeLocalRepoRequestSession extends RequestSession<InitializeLocalRepoRequestSession.Result, GenericRequestError, ContentRequestExecutionContext> {

    /**
     * REGULAR_FLOW means the primary key opened the repository; PASSWORD_CHANGED means the legacy
     * key opened it and it was re-keyed.
     */
    public enum Result {
        REGULAR_FLOW, PASSWORD_CHANGED
    }

    private final KeyProvider keyProvider;
    private final SystemSettings systemSettings;
    /**
     * One error object is shared across both open attempts, so it collects every failure in a
     * cause chain.
     */
    private final SqliteResponseError sqliteResponseError;

    public InitializeLocalRepoRequestSession(final KeyProvider keyProvider, final SystemSettings systemSettings) {
        Preconditions.checkNotNull(keyProvider, "Key provider cannot be null");
        Preconditions.checkNotNull(systemSettings, "System settings cannot be null");
        this.keyProvider = keyProvider;
        this.systemSettings = systemSettings;
        sqliteResponseError = new SqliteResponseError();
    }

    @Override
    public void execute() {
        LocalRepository localRepository = getExecutionContext().getLocalRepository();

        String key;
        // The debug flag is cleared before it is used, so the simulated corruption happens on one
        // run only.
        if (systemSettings.getBoolean("com.obsatro.mobile.settings.DEBUG_MOBILE_DATABASE_PASSWORD_CORRUPTED", false)) {
            systemSettings.putBoolean("com.obsatro.mobile.settings.DEBUG_MOBILE_DATABASE_PASSWORD_CORRUPTED", false);
            // deliberately wrong password to simulate a corrupted database
            key = "P\u0328\u0358\u0360as\u0336\u0338s\u0334\u035cw\u0361o\u035c\u0315r\u031b\u034f\u035ed";
        } else {
            // Use shared preferences
            key = generateKeyOfType(KeyProvider.KeyType.SHARED_PREFERENCES);
        }
        // A failed open falls through to the legacy key, and its SQLiteException is recorded in
        // sqliteResponseError.
        if (!initializeRepository(localRepository, key)) {
            // Shared preferences do not work.
            // Try legacy key
            String legacyKey = generateKeyOfType(KeyProvider.KeyType.LEGACY_CONTENT_KIT);
            if (initializeRepository(localRepository, legacyKey)) {
                // Legacy key worked.
                // Migration time!
                localRepository.changePassword(key);
                // The password is changed before the result is delivered, so later initializations
                // succeed with the primary key directly.
                deliverResult(Result.PASSWORD_CHANGED);
            } else {
                // Even legacy didn't work.
                // Deliver error this time!
                synchronized (this) {
                    // After the error is delivered, the thread waits on this object. The loop
                    // re-checks the interrupt flag, so a wakeup without an interrupt keeps it
                    // blocked. An interrupt during wait is caught and the flag is restored for the
                    // caller.
                    deliverError(sqliteResponseError);
                    // block until the thread is interrupted.
                    try {
                        while (!Thread.interrupted()) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            deliverResult(Result.REGULAR_FLOW);
        }
    }

    @Override
    public void cancel() {
        // Cancel not supported
    }

    @Override
    public boolean isCancelled() {
        // Always false, so the base class never treats this session as cancelled.
        return false;
    }

    private String generateKeyOfType(KeyProvider.KeyType type) {
        String key;
        try {
            key = keyProvider.generateKey(type);
        } catch (KeyGenerationException e) {
            // A key-generation failure is rethrown unchecked, so it escapes execute without any
            // error being delivered.
            throw new RuntimeException(e);
        }
        return key;
    }

    /**
     * Returns true when initialize succeeds. On an SQLiteException it returns false, after
     * chaining any earlier stored exception as the new one's cause and storing the new one.
     * Example: the primary key fails with A, then the legacy key fails with B; B is stored with
     * cause A.
     */
    private boolean initializeRepository(LocalRepository localRepository, String key) {
        boolean returnValue;
        try {
            localRepository.initialize(key);
            returnValue = true;
        } catch (SQLiteException e) {
            if (sqliteResponseError.exception != null) {
                e.initCause(sqliteResponseError.exception);
            }
            sqliteResponseError.exception = e;
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * The error delivered when no key opens the repository. It always carries INTERNAL_ERROR, plus
     * the last SQLiteException.
     */
    public static class SqliteResponseError extends ResponseErrorImpl<GenericRequestError> {

        /**
         * Null until an open attempt fails; written only by initializeRepository.
         */
        SQLiteException exception;

        public SqliteResponseError() {
            super(GenericRequestError.INTERNAL_ERROR);
        }

        public SQLiteException getException() {
            return exception;
        }
    }
}
