// Stands in for com.cheshouye.api.client.WeizhangClient (cheshouye traffic-violation SDK, not served;
// ProGuarded in the app as client.a_2). Like the SDK it keeps the service's provinces, cities and
// per-city input lengths (loaded once, by WeizhangIntentService or at the first look-up) and asks the
// service for a car's violations. The service is the server stand-in: the SDK's own host passed through
// BaseApiClient.redirect (the quavivio.server setting), paths weizhang/config and weizhang/query.
package com.cheshouye.api.client;

import com.cheshouye.api.client.json.CarInfo;
import com.cheshouye.api.client.json.CityInfoJson;
import com.cheshouye.api.client.json.InputConfigJson;
import com.cheshouye.api.client.json.ProvinceInfoJson;
import com.cheshouye.api.client.json.WeizhangResponseJson;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavivio.app.framework.app.BaseApiClient;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WeizhangClient {
    static final String HOST = "http://api.cheshouye.example/";
    private static final Gson GSON = new Gson();

    private static List<ProvinceInfoJson> provinces;
    private static final Map<Integer, List<CityInfoJson>> citys = new LinkedHashMap<>();
    private static final Map<Integer, CityInfoJson> cityById = new LinkedHashMap<>();
    private static final Map<Integer, InputConfigJson> configs = new LinkedHashMap<>();

    /** loads the provinces, cities and input lengths of the service (once) */
    static synchronized void init() throws IOException {
        if (provinces != null) {
            return;
        }
        JsonObject config = get("weizhang/config");
        List<ProvinceInfoJson> list = new ArrayList<>();
        for (JsonElement pe : config.getAsJsonArray("provinces")) {
            JsonObject p = pe.getAsJsonObject();
            ProvinceInfoJson province = GSON.fromJson(p, ProvinceInfoJson.class);
            List<CityInfoJson> cs = new ArrayList<>();
            for (JsonElement ce : p.getAsJsonArray("citys")) {
                CityInfoJson city = GSON.fromJson(ce, CityInfoJson.class);
                cs.add(city);
                cityById.put(city.getCity_id(), city);
                configs.put(city.getCity_id(), GSON.fromJson(ce, InputConfigJson.class));
            }
            citys.put(province.getProvince_id(), cs);
            list.add(province);
        }
        provinces = list;
    }

    public static List<ProvinceInfoJson> getAllProvince() throws IOException {
        init();
        return provinces;
    }

    public static List<CityInfoJson> getCitys(int provinceId) throws IOException {
        init();
        List<CityInfoJson> list = citys.get(provinceId);
        return list != null ? list : new ArrayList<CityInfoJson>();
    }

    /** the city, or null when it is unknown or the service can't be reached */
    public static CityInfoJson getCity(int cityId) {
        try {
            init();
        } catch (IOException e) {
            return null;
        }
        return cityById.get(cityId);
    }

    /** the city's input lengths, or null when it is unknown or the service can't be reached */
    public static InputConfigJson getInputConfig(int cityId) {
        try {
            init();
        } catch (IOException e) {
            return null;
        }
        return configs.get(cityId);
    }

    /** the car's violations (a network call: not on the main thread) */
    public static WeizhangResponseJson getWeizhang(CarInfo car) throws IOException {
        return GSON.fromJson(get("weizhang/query?city_id=" + car.getCity_id()
                + "&chepai_no=" + encode(car.getChepai_no())
                + "&chejia_no=" + encode(car.getChejia_no())
                + "&engine_no=" + encode(car.getEngine_no())
                + "&register_no=" + encode(car.getRegister_no())), WeizhangResponseJson.class);
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static JsonObject get(String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(BaseApiClient.redirect(HOST + path)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
            }
            Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            conn.disconnect();
        }
    }
}
