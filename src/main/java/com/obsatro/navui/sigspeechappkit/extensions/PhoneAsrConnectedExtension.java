package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.sigspeechappkit.SpeechSettings;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

/**
 * This class queries the persisted setting that tells whether the phone ASR is
 * connected.
 *
 */
public class PhoneAsrConnectedExtension implements Extension {

	/** The speech settings to query. */
	private final SpeechSettings speechSettings;

	/**
	 * Create a new extension to query the setting.
	 *
	 * @param speechSettings
	 *            The settings to query from.
	 */
	public PhoneAsrConnectedExtension(final SpeechSettings speechSettings) {
		this.speechSettings = speechSettings;
	}

	@Override
	public DataObject execute(final Parameters data) {
		// A value of true means only that the query ran. The connection state is in the "result"
		// property. Without settings the value is false and no property is set.
		DataObject result = new DataObject(Boolean.valueOf(false));

        if (speechSettings != null) {
            boolean isConnected = speechSettings.getPhoneAsrConnected(true);

            result.setProperty("result", new DataObject(Boolean.valueOf(isConnected)));
            result.setValue(Boolean.valueOf(true));
        }

		return result;
	}

}
