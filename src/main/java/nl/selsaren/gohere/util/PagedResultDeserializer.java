/*
 * Gson deserializer that wraps a JSON response in a PagedDataModel holding the data, a total count
 * and a next-page token. An array becomes the data with its size as the total. For an object, the
 * paging keys are stripped and the first remaining member becomes the data.
 */
package nl.selsaren.gohere.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import nl.selsaren.gohere.model.PagedDataModel;

public class PagedResultDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseResponse(json, typeOfT, context);
    }

    /**
     * A null or JsonNull element, or a primitive, gives null. The type passed in is unwrapped to
     * its first type argument before the payload is deserialized.
     */
    public PagedDataModel<?> parseResponse(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        PagedDataModel result = null;
        if (!isNullElement(json)) {
            if (json.isJsonArray()) {
                Type elementType = elementType(type);
                result = parseArray(json.getAsJsonArray(), elementType, context);
            } else if (json.isJsonObject()) {
                Type elementType = elementType(type);
                result = parseObject(json.getAsJsonObject(), elementType, context);
            }
        }
        return result;
    }

    /**
     * Arrays carry no paging keys, so the total is the element count and the token is null.
     */
    private static PagedDataModel<?> parseArray(JsonArray array, Type type, JsonDeserializationContext context) {
        int total = -1;
        if (!isNullElement(array)) {
            total = array.size();
        }

        Object data = (array != null) ? context.deserialize(array, type) : null;
        return new PagedDataModel<>(data, total, null);
    }

    private static PagedDataModel<?> parseObject(JsonObject object, Type type, JsonDeserializationContext context) {
        int total = -1;
        String nextPageToken = null;

        // These removes change the caller's JsonObject. They also have to run before the first
        // entry is read, so that a paging key is never taken as the data. For example, {"total":
        // 3, "results": [...]} gives the results array as data with a total of 3.
        JsonElement totalElement = object.remove("total");
        JsonElement nextPageTokenElement = object.remove("next_page_token");
        object.remove("google_places_url");

        // The data is taken from the first entry of the object
        JsonElement item;
        if (object.size() > 0) {
            item = object.entrySet().iterator().next().getValue();
        } else {
            item = null;
        }
        Object data = (item != null) ? context.deserialize(item, type) : null;

        // Without a total the value stays at -1. getAsInt throws if total is not numeric.
        if (!isNullElement(totalElement)) {
            total = totalElement.getAsInt();
        }

        if (!isNullElement(nextPageTokenElement)) {
            nextPageToken = nextPageTokenElement.getAsString();
        }

        return new PagedDataModel<>(data, total, nextPageToken);
    }

    private static boolean isNullElement(JsonElement json) {
        return (json == null) || (json.isJsonNull());
    }

    /**
     * For PagedDataModel<List<X>> this gives List<X>. A type without parameters is used unchanged.
     */
    private static Type elementType(Type type) {
        return (type instanceof ParameterizedType) ?
                ((ParameterizedType) type).getActualTypeArguments()[0] :
                type;
    }
}
