// Stands in for com.cheshouye.api.client.WeizhangClient (cheshouye traffic-violation SDK, not served;
// ProGuarded in the app as client.a_2): asks the app's own API host (ApiHostSetter, else
// AppConstants.API_BASE_URL) under weizhang/ for provinces, cities, per-city input lengths and violations.
package com.cheshouye.api.client;

import com.cheshouye.api.client.json.CarInfo;
import com.cheshouye.api.client.json.CityInfoJson;
import com.cheshouye.api.client.json.InputConfigJson;
import com.cheshouye.api.client.json.ProvinceInfoJson;
import com.cheshouye.api.client.json.WeizhangResponseJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavivio.app.framework.AppConstants;
import com.quavivio.app.util.ApiHostSetter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class WeizhangClient {

    private static final Gson GSON = new Gson();

    public static List<ProvinceInfoJson> getAllProvince() throws IOException {
        return get("weizhang/provinces", new TypeToken<List<ProvinceInfoJson>>() { }.getType());
    }

    public static List<CityInfoJson> getCitys(int provinceId) throws IOException {
        return get("weizhang/citys?province_id=" + provinceId, new TypeToken<List<CityInfoJson>>() { }.getType());
    }

    public static CityInfoJson getCity(int cityId) {
        try {
            return get("weizhang/city?city_id=" + cityId, CityInfoJson.class);
        } catch (IOException e) {
            return null;
        }
    }

    public static InputConfigJson getInputConfig(int cityId) {
        try {
            return get("weizhang/input_config?city_id=" + cityId, InputConfigJson.class);
        } catch (IOException e) {
            return null;
        }
    }

    public static WeizhangResponseJson getWeizhang(CarInfo car) throws IOException {
        return get("weizhang/query?city_id=" + car.getCity_id()
                + "&chepai_no=" + encode(car.getChepai_no())
                + "&chejia_no=" + encode(car.getChejia_no())
                + "&engine_no=" + encode(car.getEngine_no())
                + "&register_no=" + encode(car.getRegister_no()), WeizhangResponseJson.class);
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static <T> T get(String path, Type type) throws IOException {
        String base = ApiHostSetter.getHost();
        if (base == null) {
            base = AppConstants.API_BASE_URL;
        }
        if (!base.endsWith("/")) {
            base += "/";
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setConnectTimeout(AppConstants.TIMEOUT_MS);
        conn.setReadTimeout(AppConstants.TIMEOUT_MS);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
            }
            Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
            return GSON.fromJson(reader, type);
        } finally {
            conn.disconnect();
        }
    }
}
