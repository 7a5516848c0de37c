/*
 * Wraps a JSON payload so it can be passed in a Parcel, choosing the encoding by protocol version.
 * Messages at version 5 or higher are written as the marker "@1" followed by BinaryProtocol data;
 * lower versions are written as JSON text.
 */
package com.obsatro.navui.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiMessage implements Parcelable {
	private final JSONObject payload;
	private final int protocolVersion;

	public static final Creator<ApiMessage> CREATOR = new Creator<ApiMessage>() {
		@Override
		public ApiMessage createFromParcel(Parcel source) {
			ApiMessage message = null;
			try {
				String payloadString = source.readString();
				JSONObject payload;
				int protocolVersion = 0;
				// Text from JSONObject.toString starts with a brace, so it cannot equal the
				// marker. The version itself is not written, so reading rebuilds it: any marked
				// message becomes 5 and text becomes 0. For example, a version 7 message reads
				// back as 5, and a version 3 message reads back as 0.
				if(payloadString.equals("@1")) {
					payload = BinaryProtocol.readJson(source);
					protocolVersion = 5;
				} else {
					payload = new JSONObject(payloadString);
				}
				message = new ApiMessage(payload, protocolVersion);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Stays null when the payload cannot be parsed, so the reader gets null rather than an
			// exception.
			return message;
		}

		@Override
		public ApiMessage[] newArray(int size) {
			return new ApiMessage[size];
		}
	};

	public ApiMessage() {
		payload = new JSONObject();
		protocolVersion = 0;
	}

	public ApiMessage(final JSONObject payload, final int protocolVersion) {
		this.payload = payload;
		this.protocolVersion = protocolVersion;
	}

	public JSONObject getObject() {
		return payload;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if(protocolVersion >= 5) {
			try {
				dest.writeString("@1");
				BinaryProtocol.writeJson(dest, payload);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			dest.writeString(payload.toString());
		}
	}
}
