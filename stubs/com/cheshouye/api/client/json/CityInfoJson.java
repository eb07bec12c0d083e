// Stands in for com.cheshouye.api.client.json.CityInfoJson (cheshouye SDK, not served; json.d in the
// app): one city of the violation service.
package com.cheshouye.api.client.json;

public class CityInfoJson {
    private int city_id;
    private String city_name;

    public int getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }
}
