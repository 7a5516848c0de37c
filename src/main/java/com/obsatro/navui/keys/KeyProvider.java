package com.obsatro.navui.keys;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Generates the keys of the device: its machine unique id, in a full and a short form, and the
 * passwords of the local databases. The machine id and the legacy password are derived from the
 * device's Android id and the package, so they stay the same for the life of the installation;
 * the shared preferences password is random and kept in the application's preferences once made.
 */
public class KeyProvider {

    /** The kinds of key. */
    public enum KeyType {
        /** The machine unique id, 64 hexadecimal digits. */
        FULL_MUID,
        /** The first 16 digits of the machine unique id. */
        SHORT_MUID,
        /** The password of the local repository, kept in the shared preferences. */
        SHARED_PREFERENCES,
        /** The password the content kit used before the shared preferences password existed. */
        LEGACY_CONTENT_KIT
    }

    private static final String PREFERENCES = "com.obsatro.navui.keys";

    private static final String PASSWORD_KEY = "LocalRepositoryKey";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Context context;

    public KeyProvider(final Context context) {
        this.context = context;
    }

    /**
     * @param type The kind of key.
     * @return The key.
     * @throws KeyGenerationException when the digest the keys are made with is missing.
     */
    public String generateKey(final KeyType type) throws KeyGenerationException {
        switch (type) {
            case FULL_MUID:
                return digest("muid:" + deviceId());
            case SHORT_MUID:
                return digest("muid:" + deviceId()).substring(0, 16);
            case LEGACY_CONTENT_KIT:
                return digest("contentkit:" + deviceId());
            case SHARED_PREFERENCES:
            default:
                return storedPassword();
        }
    }

    private String deviceId() {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return ((androidId != null) ? androidId : "") + ":" + context.getPackageName();
    }

    private synchronized String storedPassword() {
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String password = preferences.getString(PASSWORD_KEY, null);
        if (password == null) {
            final byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            password = hex(bytes);
            preferences.edit().putString(PASSWORD_KEY, password).commit();
        }
        return password;
    }

    private static String digest(final String text) throws KeyGenerationException {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF8)));
        } catch (NoSuchAlgorithmException e) {
            throw new KeyGenerationException("No SHA-256 digest", e);
        }
    }

    private static String hex(final byte[] bytes) {
        final StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (final byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}
