package com.obsatro.navcloud.client;

import com.google.common.base.Strings;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsatro.navcloud.client.domain.NavCloudEntity;
import com.obsatro.navcloud.client.json.JsonNotEmptyString;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * A JSON serializer abstract implementation for NavCloudEntities.
 *
 * @param <T> The wrapped value type.
 */
public abstract class NavCloudEntityJsonSerializer<T> implements
        JsonSerializer<NavCloudEntity<T>>, JsonDeserializer<NavCloudEntity<T>>  {

    /**
     * These keys are written beside the value's own JSON fields in every serialized entity.
     */
    protected static final String TAG = "_tag";
    protected static final String TIMESTAMP = "_timestamp";

    /**
     * The value is serialized first. The tag and the timestamp are then added to that same object.
     */
    @Override
    public JsonElement serialize(NavCloudEntity<T> src, Type typeOfSrc,
                       JsonSerializationContext context) {
        JsonObject jsonObject = putValue(src, context);
        jsonObject.add(TAG, context.serialize(src.getTag()));
        jsonObject.add(TIMESTAMP, context.serialize(src.getTimeStamp()));
        return jsonObject;
    }

    /**
     * This is final, so every subclass result passes through validateFields after parseJson.
     */
    @Override
    public final NavCloudEntity<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext jdc)
            {
        return validateFields(parseJson(json, typeOfT, jdc));
    }

    /**
     * Recursively scan the document looking for fields that are marked to
     * give validation errors.
     * 
     * @param <T> the expected return type for the deserialized value.
     * @param document The document to be validated.
     * @return The document passed in.
     */
    protected final <T> T validateFields(T document)
           {
        // The walk keeps no record of visited objects, so the object graph must be acyclic. A null
        // document is returned as is. Only objects of com.obsatro.navcloud classes are walked: no
        // field of a JDK or library object is declared there, and the JVM refuses to open them.
        if (document != null && document.getClass().getName().startsWith("com.obsatro.navcloud")) {
            for (Field field : getAllFields(document.getClass())) {
                // Static and transient fields are never checked.
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    try {
                        // This is needed to read private fields.
                        field.setAccessible(true);
                        Object o = field.get(document);
                        
                        if (o != null) {
                            // The annotation is only checked on non-null values whose runtime
                            // class is exactly String.
                            if (field.getAnnotation(JsonNotEmptyString.class) != null) {
                                Class c = o.getClass();
                                if (String.class == c && Strings.isNullOrEmpty((String)o)) {
                                    throw new JsonParseException(String.format("Field %s can't be null or empty.",
                                            field.getName()));
                                }
                            }
                            // The walk only descends into fields declared in com.obsatro.navcloud
                            // classes, so library and JDK types are not walked. Each item of a
                            // collection is validated, and then the collection object itself is
                            // validated.
                            if (field.getDeclaringClass().getPackage().getName().startsWith("com.obsatro.navcloud")) {
                                if (Collection.class.isAssignableFrom(o.getClass())) {
                                    Collection col = (Collection) o;
                                    for (Object item : col) {
                                        validateFields(item);
                                    }
                                }
                                validateFields(o);
                            }
                        }
                    } catch (IllegalAccessException e) {
                        throw new JsonParseException(String.format(
                                "Failed to extract field %s value of %s", field.getName(),
                                document.getClass().getSimpleName()));
                    }
                }
            }
        }
        return document;
    }

    /**
     * List all fields of a class, including those that are mapped from superclasses.
     * 
     * @param type The type to scan.
     * @return A list of fields in both subclass and superclass.
     */
    public static List<Field> getAllFields(Class<?> type) {
        // Fields come in order: the class's own fields first, then each superclass's, up to
        // Object. Static and private fields are included.
        List<Field> fields = new LinkedList<Field>();
        for (Field field : type.getDeclaredFields()) {
            fields.add(field);
        }
        if (type.getSuperclass() != null) {
            fields.addAll(getAllFields(type.getSuperclass()));
        }
        return fields;
    }

    protected JsonObject putValue (NavCloudEntity<T> src, JsonSerializationContext context) {
        // By default the value's JSON fields sit at the top level of the entity object.
        return context.serialize(src.getValue()).getAsJsonObject();
    }

    protected Date getTimestamp(JsonDeserializationContext jdc, JsonObject jsonObject){
        return jdc.deserialize(jsonObject.get(TIMESTAMP), Date.class);
    }

    protected String getTag(JsonObject jsonObject){
        JsonElement tagJsonElement = jsonObject.get(TAG);
        // A missing _tag key gives a null tag.
        return tagJsonElement != null ? tagJsonElement.getAsString() : null;
    }

    protected abstract NavCloudEntity<T> parseJson(JsonElement json, Type typeOfT, JsonDeserializationContext jdc);
}
