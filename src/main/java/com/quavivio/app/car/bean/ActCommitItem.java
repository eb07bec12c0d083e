package com.quavivio.app.car.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One field of an event's sign-up form (CommunityActDetail.display): its key and name, whether it
 * must be filled, its choices (options, level_num levels deep for a region) with the default one,
 * and the value filled in (text, chosen option indexes, or a place).
 */
public class ActCommitItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_CHOICE = 2;

    private String key;
    private String name;
    private int type;
    private int required;
    private int level_num;
    private ArrayList<ActCommitItemOption> options;
    private Object default_option;
    private transient Object value;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isRequired() { return required == 1; }
    public int getLevel_num() { return level_num; }
    public void setLevel_num(int level_num) { this.level_num = level_num; }
    public ArrayList<ActCommitItemOption> getOptions() { return options; }
    public void setOptions(ArrayList<ActCommitItemOption> options) { this.options = options; }
    public Object getDefault_option() { return default_option; }
    public void setDefault_option(Object default_option) { this.default_option = default_option; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }

    /** a place picked on the map, kept as its address */
    public void setLocationValue(Object location) {
        this.value = location;
    }

    /** the option indexes picked in a pop-up selector */
    public void setPopSelectValue(Object indexes) {
        this.value = indexes;
    }

    /**
     * Fills the field from its JSON. A default given as an array is the chosen option indexes, kept
     * as whole numbers (plain Gson would give doubles, which the selectors cannot read).
     */
    public void parseValue(JsonObject json) {
        ActCommitItem parsed = new Gson().fromJson(json, ActCommitItem.class);
        key = parsed.key;
        name = parsed.name;
        type = parsed.type;
        required = parsed.required;
        level_num = parsed.level_num;
        options = parsed.options;
        default_option = parsed.default_option;
        JsonElement def = json.get("default_option");
        if (def != null && def.isJsonArray()) {
            ArrayList<Integer> indexes = new ArrayList<Integer>();
            for (JsonElement index : def.getAsJsonArray()) {
                indexes.add(index.getAsInt());
            }
            default_option = indexes;
        }
    }
}
