/*
 * Reads a Favorites entity from a JSON object. The set under the "favorites" key is deserialized
 * as FavoriteState elements, and the tag and timestamp come from the inherited helpers.
 */
package com.obsatro.navcloud.client;

import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsatro.navcloud.client.domain.FavoriteState;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Set;

public class FavoritesJsonSerializerDeserializer extends NavCloudEntitySetJsonSerializer<Set<FavoriteState>>  {

	private static final String VALUE = "favorites";

	@Override
	public Favorites parseJson(final JsonElement json, final Type type, final JsonDeserializationContext context) {
		final JsonObject obj = json.getAsJsonObject();
		final Set<FavoriteState> value = getValue(context, obj);
		final String tag = getTag(obj);
		final Date timestamp = getTimestamp(context, obj);

		// The three-argument constructor marks the result as local.
		return new Favorites(value, timestamp, tag);
	}

	private Set<FavoriteState> getValue(final JsonDeserializationContext context, final JsonObject obj) {
		// The anonymous TypeToken subclass keeps the generic Set<FavoriteState> type at runtime,
		// so Gson knows the element type.
		return context.deserialize(obj.get(getValueKey()), new TypeToken<Set<FavoriteState>>() {}.getType());
	}

	@Override
	protected String getValueKey() {
		return VALUE;
	}

}
