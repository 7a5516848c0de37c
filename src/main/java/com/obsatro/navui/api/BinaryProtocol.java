/*
 * Writes a JSONObject into an Android Parcel as a tagged binary tree and reads it back. Every
 * value is one type byte followed by its payload: objects carry a field count and key/value pairs,
 * arrays carry a length and their values, and writeValue and readValue recurse through both.
 * readJson expects the layout writeJson produces, starting with the object tag 9. Tag 7 is
 * accepted only on read and no write path emits it.
 */
package com.obsatro.navui.api;

import android.os.Parcel;

import com.obsatro.navui.api.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BinaryProtocol {

	static void writeJson(final Parcel parcel, final JSONObject json) throws JSONException {
		
		if (parcel == null)
			throw new NullPointerException("Output parcel cannot be null");
		
		if (json == null)
			throw new NullPointerException("JSONObject cannot be null");
		
		writeFields(parcel, json);
		
		if (Log.verboseEnabled) {
			StringBuilder builder = new StringBuilder("Data written to output parcel (bytes): ");
			builder.append(parcel.dataSize());
		}
	}

	static JSONObject readJson(final Parcel parcel) throws JSONException {

		if (parcel == null)
			throw new NullPointerException("Input parcel cannot be null");
		
		if (Log.verboseEnabled) {
			StringBuilder builder = new StringBuilder("Data available in input parcel (bytes): ");
			builder.append(parcel.dataSize());
		}
		
		return readFields(parcel);
	}

	private static void writeFields(final Parcel parcel, final JSONObject json) throws JSONException {
		Iterator<String> keyiter = json.keys();
		// Because writeFields writes this tag itself, a nested object emitted by writeValue
		// carries tag 9 twice, and readValue plus readFields consume both.
		parcel.writeByte((byte) 9);
		// The field count tells readFields how many key/value pairs follow; keys go out in the
		// iterator's order.
		parcel.writeInt(json.length());
		while (keyiter.hasNext()) {
			String key = keyiter.next();
			parcel.writeString(key);
			writeValue(parcel, json.get(key));
		}
	}

	private static void writeValue(final Parcel parcel, final Object obj) throws JSONException {
		// Both Java null and JSONObject.NULL become tag 0, which reads back as JSONObject.NULL.
		if (obj == null || obj == JSONObject.NULL) {
			parcel.writeByte((byte) 0);
		} else if (obj instanceof Integer) {
			parcel.writeByte((byte) 1);
			parcel.writeInt((Integer) obj);
		} else if (obj instanceof Long) {
			parcel.writeByte((byte) 2);
			parcel.writeLong((Long) obj);
		} else if (obj instanceof Short) {
			parcel.writeByte((byte) 3);
			// Shorts travel as a full int and are narrowed back on read; for example, (short) 300
			// is written as int 300 and read back as (short) 300.
			parcel.writeInt((Short) obj);
		} else if (obj instanceof Float) {
			parcel.writeByte((byte) 4);
			parcel.writeFloat((Float) obj);
		} else if (obj instanceof Double) {
			parcel.writeByte((byte) 5);
			parcel.writeDouble((Double) obj);
		} else if (obj instanceof Boolean) {
			parcel.writeByte((byte) 6);
			// One extra byte, 1 for true; on read, any byte other than 1 gives false.
			parcel.writeByte((byte) ((Boolean) obj ? 0x01 : 0x00));
		} else if (obj instanceof Enum<?>) {
			// Enums share tag 8 with strings through toString, so they read back as a plain
			// String, not as the enum.
			parcel.writeByte((byte) 8);
			parcel.writeString(obj.toString());
		} else if (obj instanceof String) {
			parcel.writeByte((byte) 8);
			parcel.writeString((String) obj);
		} else if (obj instanceof JSONObject) {
			parcel.writeByte((byte) 9);
			writeFields(parcel, (JSONObject) obj);
		} else if (obj instanceof JSONArray) {
			parcel.writeByte((byte) 10);
			JSONArray jsonarray = (JSONArray) obj;
			final int jsonarraylen = jsonarray.length();
			parcel.writeInt(jsonarraylen);
			for (int i = 0; i < jsonarraylen; i++) {
				writeValue(parcel, jsonarray.get(i));
			}
		} else {
			// Any other type, such as a Character, aborts the write, possibly after part of the
			// parcel has been written.
			throw new IllegalArgumentException("Unsupported data type while writing to output stream: " + obj.getClass().getName());
		}
	}

	private static JSONObject readFields(final Parcel parcel) throws JSONException {
		JSONObject jsonobj = new JSONObject();
		byte b = parcel.readByte();
		// Every object read must start with tag 9, both at top level and nested.
		if (b != 9) {
			throw new IllegalStateException("Protocol error while reading from input stream. Expected TYPE_JSON_OBJECT but found " + b);
		}
		final int fieldcount = parcel.readInt();
		for (int i = 0; i < fieldcount; i++) {
			String key = parcel.readString();
			Object value = readValue(parcel);
			jsonobj.put(key, value);
		}
		return jsonobj;
	}

	private static Object readValue(final Parcel parcel) throws JSONException {

		Object obj = null;
		byte datatype = parcel.readByte();

		switch (datatype) {
			case 1:
				obj = parcel.readInt();
				break;
			case 2:
				obj = parcel.readLong();
				break;
			case 3:
				obj = (short) parcel.readInt();
				break;
			case 4:
				obj = parcel.readFloat();
				break;
			case 5:
				obj = parcel.readDouble();
				break;
			case 6:
				obj = parcel.readByte() == 0x01;
				break;
			case 7:
				// two strings follow, the second one is the value
				parcel.readString();
				obj = parcel.readString();
				break;
			case 8:
				obj = parcel.readString();
				break;
			case 0:
				obj = JSONObject.NULL;
				break;
			case 9:
				obj = readFields(parcel);
				break;
			case 10:
				final int jsonarraylen = parcel.readInt();
				JSONArray jsonarray = new JSONArray();
				for (int i = 0; i < jsonarraylen; i++) {
					Object value = readValue(parcel);
					// Indices are filled from 0 to len-1, so the array keeps the written order.
					jsonarray.put(i, value);
				}
				obj = jsonarray;
				break;
			default:
				// An unknown tag aborts the whole read, because the payload length of an unknown
				// type cannot be skipped.
				throw new IllegalArgumentException("Unsupported data type while reading from input stream: " + datatype);
		}

		return obj;
	}

}
