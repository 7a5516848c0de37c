package com.obsatro.navcloud.client;

import com.google.a.c.cn;
import com.google.a.j.h;
import com.google.b.u;
import com.google.b.v;
import com.google.b.w;

import java.lang.reflect.Type;
import java.util.List;

public class ImmutableListDeserializer implements v<cn<?>> {

	@Override
	public cn<?> deserialize(final w json, final Type typeOfT, final u context) {
		// Reads the JSON as a List with the element type taken from typeOfT, so cn<String> is
		// parsed as List<String> before cn.a is applied.
		final Type collectionType = h.a(typeOfT).a(List.class).c();
        return cn.a(context.<List<?>> a(json, collectionType));
	}
}
