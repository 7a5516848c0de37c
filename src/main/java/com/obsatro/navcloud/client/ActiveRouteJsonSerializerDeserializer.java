package com.obsatro.navcloud.client;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsatro.navcloud.client.domain.NavCloudEntity;
import com.obsatro.navcloud.client.domain.Route;

import java.lang.reflect.Type;

/**
 * Reads and writes {@link ActiveRoute}: the route's fields, "_tag" and "_timestamp" in one object.
 */
public class ActiveRouteJsonSerializerDeserializer extends NavCloudEntityJsonSerializer<Route> {

    @Override
    protected NavCloudEntity<Route> parseJson(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        final JsonObject obj = json.getAsJsonObject();
        final Route route = context.deserialize(obj, Route.class);
        // Read routes are marked local; the session marks what the server sent as non-local.
        return new ActiveRoute(route, getTimestamp(context, obj), getTag(obj), true, Long.MIN_VALUE);
    }
}
