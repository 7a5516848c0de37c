package com.obsatro.navcloud.client;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obsatro.navcloud.client.domain.NavCloudEntity;

/**
 * A JSON serializer abstract implementation for NavCloudEntities that wrap a Set as value.
 *
 * @param <T> The wrapped Set type.
 */
public abstract class NavCloudEntitySetJsonSerializer<T> extends NavCloudEntityJsonSerializer<T> {

    /**
     * A set has no fields to merge, so its JSON array is nested under getValueKey(). For example:
     * {"pois": [...], "_tag": ..., "_timestamp": ...}.
     */
    @Override
    protected JsonObject putValue (NavCloudEntity<T> src, JsonSerializationContext context) {

        JsonObject jsonObject = new JsonObject();

        JsonArray setJsonArray = context.serialize(src.getValue()).getAsJsonArray();
        jsonObject.add(getValueKey(), setJsonArray);

        return jsonObject;
    }

    protected abstract String getValueKey();
}
