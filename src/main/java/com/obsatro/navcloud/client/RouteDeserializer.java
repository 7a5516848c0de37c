package com.obsatro.navcloud.client;

import com.google.b.u;
import com.google.b.v;
import com.google.b.w;
import com.obsatro.navcloud.client.domain.Location;
import com.obsatro.navcloud.client.domain.Route;
import com.obsatro.navcloud.client.domain.Route.RouteBuilder;
import com.obsatro.navcloud.client.domain.RouteAttributes;

import java.lang.reflect.Type;

/**
 * Json deserializer from response to the Route object
 */
public class RouteDeserializer implements v<Route> {
    @Override
    public Route deserialize(w json, Type typeOfT, u context) {
        // attributes may be absent, and then the route carries only its destination.
        RouteAttributes attributes = context.a(json.g().b("attributes"), RouteAttributes.class);
        Location destination = context.a(json.g().b("destination"), Location.class);

        try {
            RouteBuilder builder = Route.routeBuilder().setDestination(destination);
            if (attributes != null) {
                builder.setWaypoints(attributes.getWaypoints())
                        .setOrigin(attributes.getOrigin());
            }
            // Builder rejections become NavCloudCommunicationException, so callers handle bad
            // server data through one exception type.
            return builder.build();
        } catch (IllegalArgumentException e) {
            // Propagate the exception as a NavCloudCommunicationException instead of an IllegalArgumentException
            throw new NavCloudCommunicationException("Cannot parse Route");
        }

    }
}
