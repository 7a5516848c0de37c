/*
 * Builds a Route from a JSON object by deserializing its "attributes" and "destination" members
 * through the Gson context and feeding them to the Route builder.
 */
package com.obsatro.navcloud.client;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.obsatro.navcloud.client.domain.Location;
import com.obsatro.navcloud.client.domain.Route;
import com.obsatro.navcloud.client.domain.Route.RouteBuilder;
import com.obsatro.navcloud.client.domain.RouteAttributes;

import java.lang.reflect.Type;

/**
 * Json deserializer from response to the Route object
 */
public class RouteDeserializer implements JsonDeserializer<Route> {
    @Override
    public Route deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsJsonObject throws if the element is not a JSON object, and this happens outside the
        // try, so that error is not converted.
        RouteAttributes attributes = context.deserialize(json.getAsJsonObject().get("attributes"), RouteAttributes.class);
        Location destination = context.deserialize(json.getAsJsonObject().get("destination"), Location.class);

        try {
            RouteBuilder builder = Route.routeBuilder().setDestination(destination);
            // With no "attributes" member only the destination is set, and the waypoints and
            // origin keep the builder's defaults.
            if (attributes != null) {
                builder.setWaypoints(attributes.getWaypoints())
                        .setOrigin(attributes.getOrigin());
            }
            // An IllegalArgumentException from the builder is turned into a
            // NavCloudCommunicationException, and the original cause is not attached.
            return builder.build();
        } catch (IllegalArgumentException e) {
            // Propagate the exception as a NavCloudCommunicationException instead of an IllegalArgumentException
            throw new NavCloudCommunicationException("Cannot parse Route");
        }

    }
}
