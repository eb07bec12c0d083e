/*
 * Holds one answer to an extended field: an int id, an int type and a value whose Java type
 * depends on the JSON it came from. parseObjectValue fills these from a Gson JsonObject. It tries
 * the value as a location object, then as an array, then as a string, then as an int, and keeps
 * the first shape that fits. Callers read the result through getValue and must check its runtime
 * type, which is MyLocationInfo, ArrayList<Integer>, ArrayList<String>, String or Integer.
 */
package com.quavivio.app.car.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 保存拓展字段回答
 */
public class CommitExtendItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    /**
     * Keeps its previous value (null for a new item) when no branch of parseObjectValue succeeds,
     * for example when the JSON value is null.
     */
    private Object value;

    private int type;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null argument does nothing, and a missing key leaves its field untouched. Each branch sits
     * in its own try block, so a failure in one falls through to the next instead of ending the
     * parse.
     */
    public void parseObjectValue(JsonObject jsonObject) {
        if (jsonObject != null) {

            if (jsonObject.has("id")) {
                this.setId(jsonObject.get("id").getAsInt());
            }
            if (jsonObject.has("type")) {
                this.setType(jsonObject.get("type").getAsInt());
            }
            if (jsonObject.has("value")) {
                try {
                    String valueStr = jsonObject.get("value").toString();

                    //判断是否为对象类型
                    if (valueStr != null && valueStr.startsWith("{") && valueStr.endsWith("}")) {
                        // This branch needs lng, lat and name all present. If one is missing, get
                        // returns null and the call throws. The catch swallows the exception, the
                        // later branches also fail for an object, and value is left unchanged.
                        JsonObject valuesJsonObject = jsonObject.get("value").getAsJsonObject();

                        MyLocationInfo info = new MyLocationInfo();
                        info.setLng(valuesJsonObject.get("lng").getAsDouble());
                        info.setLat(valuesJsonObject.get("lat").getAsDouble());
                        info.setName(valuesJsonObject.get("name").getAsString());

                        this.setValue(info);
                        return;
                    }
                } catch (Exception exception) {
                }

                try {
                    String valueStr = jsonObject.get("value").toString();

                    //判断是否为数组类型
                    if (valueStr != null && valueStr.startsWith("[") && valueStr.endsWith("]")) {
                        JsonArray jsonArray = jsonObject.get("value").getAsJsonArray();

                        // Each element is tried both ways, so a numeric array fills both lists and
                        // a string of digits also parses as an int. For example [1,"a"] yields
                        // integers [1] and ["3","4"] yields integers [3,4], because integers win
                        // whenever any element converted.
                        ArrayList<String> stringValue = new ArrayList<>();
                        ArrayList<Integer> integerValue = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            try {
                                integerValue.add(jsonArray.get(i).getAsInt());
                            } catch (Exception exception) {
                            }
                            try {
                                stringValue.add(jsonArray.get(i).getAsString());
                            } catch (Exception exception) {
                            }
                        }
                        if (integerValue.size() > 0) {
                            this.setValue(integerValue);
                            return;
                        }
                        if (stringValue.size() > 0) {
                            this.setValue(stringValue);
                        }
                        // An empty array, or one whose elements convert neither way, returns here
                        // without changing value.
                        return;
                    }
                } catch (Exception exception) {
                }

                try {
                    String valueStr = jsonObject.get("value").toString();
                    // toString of a JSON string keeps its quotes, which is how this branch
                    // recognises it; getAsString then returns the text without them.
                    if (valueStr != null && valueStr.startsWith("\"") && valueStr.endsWith("\"")) {
                        this.setValue(jsonObject.get("value").getAsString());
                        return;
                    }
                } catch (Exception exception) {
                }

                try {
                    // This is the last resort. A fractional number such as 2.7 becomes 2 through
                    // Number.intValue, while anything non-numeric throws and leaves value
                    // unchanged.
                    this.setValue(jsonObject.get("value").getAsInt());
                } catch (Exception exception) {
                }
            }
        }
    }

}
