/*
 * Turns a JSON element into an ActCommitItem for Gson. deserialize passes the element to
 * deserializeItem, which builds an item only when the element is a JSON object and lets the new
 * item fill its own fields from that object.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.car.bean.ActCommitItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class ActCommitItemDeserializer implements JsonDeserializer {
    final AdverRegistry apiClient;

    ActCommitItemDeserializer(AdverRegistry apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public Object deserialize(JsonElement paramJsonElement, Type paramType, JsonDeserializationContext paramJsonDeserializationContext) throws JsonParseException {
        ActCommitItem localActCommitItem = deserializeItem(paramJsonElement, paramType, paramJsonDeserializationContext);
        return localActCommitItem;
    }


    /**
     * Returns null for anything other than a JSON object, such as an array, a primitive or
     * JsonNull. The type and context arguments are not used, so every field is read by parseValue
     * alone.
     */
    public ActCommitItem deserializeItem(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        ActCommitItem actCommitItem = null;
        if (element.isJsonObject()) {
            JsonObject jsonObject = element.getAsJsonObject();
            actCommitItem = new ActCommitItem();
            actCommitItem.parseValue(jsonObject);
        }
        return actCommitItem;
    }

}
