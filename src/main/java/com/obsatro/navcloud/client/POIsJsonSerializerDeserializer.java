/*
 * Turns a JSON object with a "pois" array plus "_tag" and "_timestamp" into a POIs entity.
 * Serialization by the parent class writes the set back under the same "pois" key, alongside the
 * tag and the timestamp.
 */
package com.obsatro.navcloud.client;

import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsatro.navcloud.client.domain.POIFile;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Set;

/**
 * A POIs specific serializer and deserializer that uses NavCloudEntityJsonSerializer.
 */
public class POIsJsonSerializerDeserializer extends
        NavCloudEntitySetJsonSerializer<Set<POIFile>> {
    
    private static final String VALUE = "pois";
    
    @Override
    public POIs parseJson(JsonElement json, Type typeOfT, JsonDeserializationContext jdc) {
        // Throws IllegalStateException when the element is not a JSON object. A missing tag gives
        // null.
        JsonObject jsonObject = json.getAsJsonObject();
        Set<POIFile> value = getValue(jdc, jsonObject);
        String tag = getTag(jsonObject);
        Date timestamp = getTimestamp(jdc, jsonObject);
        return new POIs(value,timestamp,tag);
    }
    
    private Set<POIFile> getValue(JsonDeserializationContext jdc,
            JsonObject jsonObject) {
        // The TypeToken keeps the Set<POIFile> element type, which type erasure would otherwise
        // lose.
        return jdc.deserialize(jsonObject.get(getValueKey()),
                        new TypeToken<Set<POIFile>>() {}.getType());
    }

    @Override
    protected String getValueKey() {
        return VALUE;
    }
}
