// Stands in for com.cheshouye.api.client.json.ProvinceInfoJson (cheshouye SDK, not served; json.f in the
// app): one province of the violation service.
package com.cheshouye.api.client.json;

public class ProvinceInfoJson {
    private int province_id;
    private String province_name;

    public int getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }
}
