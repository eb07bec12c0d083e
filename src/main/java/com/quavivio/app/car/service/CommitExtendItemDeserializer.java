/*
 * Turns a JSON element into a CommitExtendItem for Gson. deserialize passes the element to
 * deserializeItem, which creates an item only for a JSON object and has the item read its own
 * fields through parseObjectValue.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.car.bean.CommitExtendItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class CommitExtendItemDeserializer implements JsonDeserializer {

    final AdverRegistry apiClient;

    CommitExtendItemDeserializer(AdverRegistry apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public Object deserialize(JsonElement paramJsonElement, Type paramType, JsonDeserializationContext paramJsonDeserializationContext) throws JsonParseException {
        CommitExtendItem localCommitExtendItem = deserializeItem(paramJsonElement, paramType, paramJsonDeserializationContext);
        return localCommitExtendItem;
    }

    /**
     * Any element that is not a JSON object, such as an array, a primitive or JsonNull, yields
     * null, and Gson receives that null unchanged. The type and context arguments are not used, so
     * nested values are left entirely to parseObjectValue.
     */
    public CommitExtendItem deserializeItem(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        CommitExtendItem commitExtendItem = null;
        if (element.isJsonObject()) {
            JsonObject jsonObject = element.getAsJsonObject();
            commitExtendItem = new CommitExtendItem();
            commitExtendItem.parseObjectValue(jsonObject);
        }
        return commitExtendItem;
    }

}
