package com.obsatro.navcloud.client;

import com.google.common.collect.ImmutableList;
import com.google.common.reflect.TypeToken;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.List;

public class ImmutableListDeserializer implements JsonDeserializer<ImmutableList<?>> {

	@Override
	public ImmutableList<?> deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
		// Reads the JSON as a List with the element type taken from typeOfT, so
		// ImmutableList<String> is parsed as List<String> before ImmutableList.copyOf is applied.
		final Type collectionType = ((TypeToken) TypeToken.of(typeOfT)).getSupertype(List.class).getType();
        return ImmutableList.copyOf(context.<List<?>> deserialize(json, collectionType));
	}
}
