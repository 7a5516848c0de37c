/*
 * Turns the JSON object of a tracks entity back into Tracks: the array under the key from
 * getValueKey becomes a set of TrackState through the Gson context, and the tag and timestamp come
 * from the base class's helpers.
 */
package com.obsatro.navcloud.client;

import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsatro.navcloud.client.domain.TrackState;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Set;

/**
 * Reads and writes {@link Tracks}: {"tracks": [...], "_tag": ..., "_timestamp": ...}.
 */
public class TracksJsonSerializerDeserializer extends NavCloudEntitySetJsonSerializer<Set<TrackState>> {

    private static final String VALUE = "tracks";

    @Override
    public Tracks parseJson(final JsonElement json, final Type type, final JsonDeserializationContext context) {
        final JsonObject obj = json.getAsJsonObject();
        // The anonymous TypeToken subclass keeps the generic type Set<TrackState>, which a plain
        // Set.class would lose, so each element is read as a TrackState.
        final Set<TrackState> value = context.deserialize(obj.get(getValueKey()), new TypeToken<Set<TrackState>>() {}.getType());
        // The three-argument constructor marks the parsed set as local, as for favorites.
        return new Tracks(value, getTimestamp(context, obj), getTag(obj));
    }

    @Override
    protected String getValueKey() {
        return VALUE;
    }
}
