/*
 * Checks that KeyProvider derives its keys the same way each time: two providers over one
 * application context return equal keys, the full key has 64 characters, the short key is a prefix
 * of it, and the shared-preferences key differs from the legacy content-kit key.
 */
package com.obsatro.navui.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theKeysOfTheDeviceStayTheSame() throws Exception {
        // Two separate instances rule out a key cached inside one provider; equality between them
        // means each provider rebuilds the key the same way.
        final KeyProvider first = new KeyProvider(context);
        final KeyProvider second = new KeyProvider(context);
        final String fullMuid = first.generateKey(KeyProvider.KeyType.FULL_MUID);
        assertEquals(64, fullMuid.length());
        assertEquals(fullMuid, second.generateKey(KeyProvider.KeyType.FULL_MUID));
        assertTrue(fullMuid.startsWith(first.generateKey(KeyProvider.KeyType.SHORT_MUID)));
        assertEquals(first.generateKey(KeyProvider.KeyType.SHARED_PREFERENCES),
                second.generateKey(KeyProvider.KeyType.SHARED_PREFERENCES));
        assertNotEquals(first.generateKey(KeyProvider.KeyType.SHARED_PREFERENCES),
                first.generateKey(KeyProvider.KeyType.LEGACY_CONTENT_KIT));
    }
}
