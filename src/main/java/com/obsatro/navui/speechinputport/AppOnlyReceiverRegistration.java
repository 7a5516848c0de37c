package com.obsatro.navui.speechinputport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers the speech input's receivers for broadcasts of this app alone: not exported from
 * Android 13 on, and below it guarded by the signature permission that the manifest declares.
 */
public final class AppOnlyReceiverRegistration {

    private static final String SPEECH_INPUT_PERMISSION = "com.obsatro.gplay.navappfree.permission.SPEECH_INPUT";

    private AppOnlyReceiverRegistration() {
    }

    public static void register(final Context context, final BroadcastReceiver receiver, final IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, SPEECH_INPUT_PERMISSION, null);
        }
    }
}
