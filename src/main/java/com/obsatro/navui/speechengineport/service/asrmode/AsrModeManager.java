package com.obsatro.navui.speechengineport.service.asrmode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obsatro.navui.speechinputport.AppOnlyReceiverRegistration;
import com.obsatro.navui.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that manages the list ASR Modes, and the current active mode.
 */
public class AsrModeManager extends BroadcastReceiver {

    @SuppressWarnings("unused")
    private static final String TAG = "AsrModeManager";

    /**
     * The action to be sent in order to switch to a different ASR mode.
     */
    public static final String ASR_MODE_SWITCH_ACTION =
            "com.obsatro.navui.speechengineport.switch_asr_mode";

    /**
     * The intent extra that should contain the mode id.
     */
    public static final String ASR_MODE_EXTRA =
            "ASR_MODE";

    private final Context mContext;

    /**
     * Available ASR modes, by id.
     */
    private final Map<String, AsrMode> mModes;

    private AsrMode mCurrentMode;

    /**
     * Constructor.
     *
     * @param context The context.
     */
    public AsrModeManager(final Context context) {
        mContext = context;
        mModes = new HashMap<String, AsrMode>();
    }

    private void registerAsrModeSwitchReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ASR_MODE_SWITCH_ACTION);
        AppOnlyReceiverRegistration.register(mContext, this, filter);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (Log.ENTRY) {
            new StringBuilder().append("onReceive(): ").append(intent.getAction());
        }
        if (intent.hasExtra(ASR_MODE_EXTRA)) {
            try {
                setMode(intent.getStringExtra(ASR_MODE_EXTRA));
            } catch (final IllegalArgumentException e) {
                // Unknown or missing mode id; keep the current mode.
            }
        }
    }

    /**
     * Registers the specified mode under its id.
     *
     * @param mode
     *            The mode.
     */
    public synchronized void registerMode(final AsrMode mode) {
        if (Log.VERBOSE) {
            new StringBuilder().append("Registering mode ").append(mode.getId());
        }
        mModes.put(mode.getId(), mode);
    }

    /**
     * Sets the active mode with the specified id.
     *
     * @param id the mode id, which must have been used at registration time
     */
    public synchronized void setMode(final String id) {
        if (!mModes.containsKey(id)) {
            throw new IllegalArgumentException("Unknown asr mode: " + id);
        }

        if (mCurrentMode != mModes.get(id)) {
            deactivateCurrentMode();
            mCurrentMode = mModes.get(id);

            activateCurrentMode();
        }
    }

    /**
     * Deactivates the current mode, if any.
     */
    private void deactivateCurrentMode() {
        if (mCurrentMode != null) {
            mCurrentMode.onDeactivation();
        }
    }

    /**
     * Activates the current mode, if any.
     */
    private void activateCurrentMode() {
        if (mCurrentMode != null) {
            mCurrentMode.onActivation();
        }
    }

    /**
     * Gets the active mode.
     *
     * @return The active mode.
     */
    public synchronized AsrMode getMode() {
        if (mCurrentMode == null) {
            throw new IllegalStateException("No asr mode set");
        }
        return mCurrentMode;
    }

    /**
     * Initializes the ASR mode manager.
     */
    public synchronized void initialize() {
        registerAsrModeSwitchReceiver();
    }

    /**
     * Release the ASR mode manager.
     */
    public synchronized void release() {
        mContext.unregisterReceiver(this);
        deactivateCurrentMode();
        mCurrentMode = null;
    }

}
