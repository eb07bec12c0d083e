/*
 * Vehicle query form. onCreate prefills the province character and plate body from the Device
 * passed in the intent, and recovers frame and engine numbers from saved records; it then shows a
 * loading dialog and posts a delayed runnable on the shared handler. A city arrives either from
 * the pickers through onActivityResult or from CityIdHandler. applyCity then shows, hides and
 * length-limits the frame and engine fields from that city's input config, and dismisses the
 * dialog. The listener classes read and write the package-private fields directly, and
 * validateQuery checks a CarInfo against the same per-city config.
 */
package com.quavivio.app.car.weizhang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cheshouye.api.client.WeizhangIntentService;
import com.cheshouye.api.client.json.CarInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.WeiZhang;
import com.quavivio.app.car.widget.ClearEditView;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

import java.util.ArrayList;

public class WeiZhangMainActivity extends BaseActivityY {

    private final String placeholder = "";
    TextView shortNameText;
    TextView cityText;
    ClearEditView plateNumberEdit;
    ClearEditView frameNumberEdit;
    ClearEditView engineNumberEdit;

    private Device device;
    private Button queryButton;
    private View plateSettingView;

    LoadingDialog loadingDialog = null;
    private String provinceChar = "";
    private String province = "";
    private String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String digits = "0123456789";
    /**
     * The plate without its province character, e.g. "B12345". It stays empty when the device
     * number cannot be parsed.
     */
    private String plateBody = "";
    private String deviceNumber;
    String address;
    String addressPart;
    ArrayList<WeiZhang> weizhangList = null;
    View popupView;
    /**
     * Created during activity construction, so it posts to that thread. The listeners share it and
     * remove timeoutRunnable from it before leaving the screen or opening a picker.
     */
    Handler handler = new CityIdHandler(this);

    private TextWatcher textWatcher = new PlateTextWatcher(this);
    /**
     * Posted once in onCreate with a one-second delay. The back, province and short-name clicks
     * remove it, and onDestroy clears it along with everything else.
     */
    Runnable timeoutRunnable = new QueryResultRunnable(this);

    @Override
    protected void onDestroy() {

        // Passing null removes every callback and message, including timeoutRunnable and any
        // pending city message, so none of them runs against a destroyed activity.
        if (handler != null) {
            // 销毁自己的所有插入消息
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.csy_activity_main);
        TextView titlye = (TextView) findViewById(R.id.txtTitle);
        titlye.setText("车辆违章查询");
        ImageButton backBtn = (ImageButton) findViewById(R.id.left_button);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new BackClickListener(this));
        // The query service receives its id and key as extras. A failure to start it is only
        // logged, and the form is still built.
        Intent intent = new Intent(WeiZhangMainActivity.this, WeizhangIntentService.class);

        intent.putExtra("appId", 0);
        intent.putExtra("appKey", "YOUR_APP_KEY");
        try {
            startService(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        cityText = (TextView) findViewById(R.id.cx_city);
        plateNumberEdit = (ClearEditView) findViewById(R.id.chepai_number);
        frameNumberEdit = (ClearEditView) findViewById(R.id.chejia_number);
        engineNumberEdit = (ClearEditView) findViewById(R.id.engine_number);
        shortNameText = (TextView) findViewById(R.id.chepai_sz);
        // A failed database read is logged and leaves the list empty, so no frame or engine number
        // is prefilled.
        weizhangList = new ArrayList<>();
        try {
            weizhangList.clear();
            weizhangList.addAll(CarOnlineApp.mDb.getWeiZhangList());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        plateSettingView = findViewById(R.id.btn_cpsz);
        queryButton = (Button) findViewById(R.id.btn_query);
        if (getIntent() != null)
            device = (Device) getIntent().getSerializableExtra("weizhang_device");
        // device may be null here. Any exception in this block jumps to the catch, which skips the
        // popup binding, the loading dialog and the timeout post, while the listeners after the
        // catch are still attached.
        try {
            deviceNumber = device.number;
            if (device.state != null)
                address = device.state.address;
            if (!StringUtils.isEmpty(deviceNumber)) {
                // Example: number "粤B12345" gives provinceChar "粤" and plateLetter "B". "粤"
                // matches a name and B is in letters, so plateBody becomes "B" + "12345" =
                // "B12345". A number shorter than 7 characters makes substring(2, 7) throw.
                provinceChar = deviceNumber.trim().substring(0, 1);
                String plateLetter = deviceNumber.trim().substring(1, 2);
                String carName = "";
                for (int i = 0; i < provinceNames().length; i++) {
                    carName = provinceNames()[i];
                    if (provinceChar.trim().equals(carName)) {
                        province = carName;
                        // A matched province with a non-letter second character keeps province but
                        // leaves plateBody empty. No match leaves province empty.
                        if (letters.contains(plateLetter)) {
                            plateBody = plateLetter + deviceNumber.substring(2, 7);
                            break;
                        }
                        break;
                    } else {
                        province = "";
                    }
                }
            } else {
                province = "";
            }

            String frameNum = "";
            String engineNum = "";

            // The first saved record whose plate contains plateBody supplies both the frame and
            // the engine number. With no match, or with an empty plateBody, both fields are set
            // blank.
            if (null != weizhangList && weizhangList.size() > 0) {
                for (WeiZhang wz : weizhangList) {
                    if (!StringUtils.isEmpty(plateBody) && wz.chepai_number.contains(plateBody)) {
                        frameNum = wz.chejia_number;
                        engineNum = wz.engine_number;
                        break;
                    }
                }
            }
            frameNumberEdit.setText(frameNum);
            engineNumberEdit.setText(engineNum);
            plateNumberEdit.setText(plateBody);

            shortNameText.setText(province);
            if (!StringUtils.isEmpty(address)) {
                // Example: "ab.cdef" gives addressPart "cd" and address "ab". Without a dot,
                // addressPart stays null and only the truncation runs. Fewer than two characters
                // after the dot throws.
                int index = address.indexOf(".");
                if (index != -1) {
                    addressPart = address.substring(index + 1, index + 3);
                }
                address = address.substring(0, 2);
            }
            popupView = findViewById(R.id.popXSZ);
            popupView.setOnTouchListener(new HidePopupTouchListener());
            bindPopupListeners();
            // The dialog stays up until applyCity dismisses it.
            loadingDialog = LoadingDialog.show(this, "", getString(R.string.loading_set_fence_my), true, 30000,
                    new LoadingDialogCallback(this));
            // Runs timeoutRunnable once, 1000 ms later, unless a click or onDestroy removes it
            // first.
            handler.postDelayed(timeoutRunnable, 1 * 1000);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        cancelToast();
        plateSettingView.setOnClickListener(new ShortNameClickListener(this));

        cityText.setOnClickListener(new ProvinceClickListener(this));

        queryButton.setOnClickListener(new SubmitClickListener(this));

    }

    /**
     * Any touch on the popup hides it, and returning true consumes that touch.
     */
    private class HidePopupTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            popupView.setVisibility(View.GONE);
            return true;
        }
    }

    private void cancelToast() {

        // Registered after the try block has set the plate text, so the watcher reacts to user
        // edits and not to that prefill.
        plateNumberEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Builds a fresh array on each call; the last entry is placeholder.
     */
    private String[] provinceNames() {
        return new String[]{"京", "津", "沪", "川", "鄂", "甘", "赣", "桂", "贵", "黑", "吉", "冀", "晋",
                "辽", "鲁", "蒙", "闽", "宁", "青", "琼", "陕", "苏", "皖", "湘", "新", "渝", "豫", "粤", "云", "藏", "浙", placeholder};
    }

    // Looks up the city id by province and city name; falls back to the province id
    int getCityId(String provinceName, String cityName) {
        // provinceId stays -1 when no province name matches or getAllProvince throws. An exception
        // while scanning the cities returns the province id already found.
        int provinceId = -1;
        try {
            for (com.cheshouye.api.client.json.ProvinceInfoJson provinceInfo : com.cheshouye.api.client.WeizhangClient.getAllProvince()) {
                if (provinceInfo.getProvince_name().equals(provinceName)) {
                    provinceId = provinceInfo.getProvince_id();
                    break;
                }
            }
            if (provinceId != -1) {
                for (com.cheshouye.api.client.json.CityInfoJson cityInfo : com.cheshouye.api.client.WeizhangClient.getCitys(provinceId)) {
                    if (cityInfo.getCity_name().equals(cityName)) {
                        return cityInfo.getCity_id();
                    }
                }
            }
            return provinceId;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return provinceId;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and non-null data are checked, not the result code. A picker
        // closed without setResult delivers null data and changes nothing.
        if (data != null) {
            switch (requestCode) {
                case 0://short name
                    Bundle b = data.getExtras();
                    String sn = b.getString("short_name");
                    shortNameText.setText(sn);
                    break;
                case 1: // city
                    Bundle b2 = data.getExtras();
                    // city_id must be a decimal integer string; otherwise parseInt throws
                    // NumberFormatException.
                    int cityId = Integer.parseInt(b2.getString("city_id"));
                    applyCity(cityId);
                    break;
            }
        }
    }

    /**
     * Shared by onActivityResult and CityIdHandler. In the input config, 0 hides a row, -1 asks
     * for the full number with no length limit, and a positive n limits input to n characters. For
     * example, classno 6 sets a 6-character filter and a hint asking for the last 6 digits.
     */
    void applyCity(int cityId) {
        final int city_id = cityId;

        com.cheshouye.api.client.json.InputConfigJson city = com.cheshouye.api.client.WeizhangClient.getInputConfig(city_id);
        // A null config leaves the form as it was, but the loading dialog is still dismissed
        // below.
        if (city != null) {
            com.cheshouye.api.client.json.CityInfoJson cityInfo = com.cheshouye.api.client.WeizhangClient.getCity(city_id);
            cityText.setText(cityInfo.getCity_name());
            cityText.setTag(city_id);

            int chejia = city.getClassno();
            int engine = city.getEngineno();

            View chejiaRow = findViewById(R.id.row_chejia);
            View engineRow = findViewById(R.id.row_engine);

            if (chejia == 0) {
                chejiaRow.setVisibility(View.GONE);
            } else {
                chejiaRow.setVisibility(View.VISIBLE);

                setMaxLength(frameNumberEdit, chejia);
                if (chejia == -1) {
                    frameNumberEdit.setHint("请输入完整车架号");
                } else if (chejia > 0) {
                    frameNumberEdit.setHint("请输入车架号后" + chejia + "位");
                }
            }
            if (engine == 0) {
                engineRow.setVisibility(View.GONE);
            } else {
                engineRow.setVisibility(View.VISIBLE);

                setMaxLength(engineNumberEdit, engine);
                if (engine == -1) {
                    engineNumberEdit.setHint("请输入完整车发动机号");
                } else if (engine > 0) {
                    engineNumberEdit.setHint("请输入发动机后" + engine + "位");
                }
            }
        }

        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Checks run in a fixed order: city, plate length of 7, then the frame, engine and register
     * numbers. The first failure shows a toast and returns false. For each number, a positive
     * length n requires exactly n characters, a negative one requires any non-empty value, and 0
     * skips the check.
     */
    boolean validateQuery(CarInfo carInfo) {
        boolean success = false;

        if (carInfo.getCity_id() == 0) {
            Toast.makeText(this, "请选择查询地", Toast.LENGTH_SHORT).show();
        } else if (carInfo.getChepai_no().length() != 7) {
            Toast.makeText(this, "您输入的车牌号有误", Toast.LENGTH_SHORT).show();
        } else if (carInfo.getCity_id() > 0) {
            com.cheshouye.api.client.json.InputConfigJson city = com.cheshouye.api.client.WeizhangClient.getInputConfig(carInfo.getCity_id());

            int engine = city.getEngineno(); // 发动机支持的查询长度
            int register = city.getRegistno(); // 登记证支持的查询长度
            int vin = city.getClassno(); // 车架号支持的查询长度

            if (vin > 0) {
                if (carInfo.getChejia_no().equals("")) {
                    Toast.makeText(this, "输入车架号不为空", Toast.LENGTH_SHORT).show();
                    return success;
                } else if (carInfo.getChejia_no().length() != vin) {
                    Toast.makeText(this, "输入车架号后" + vin + "位", Toast.LENGTH_SHORT).show();
                    return success;
                }
            } else if (vin < 0) {
                if (carInfo.getChejia_no().length() == 0) {
                    Toast.makeText(this, "输入全部车架号", Toast.LENGTH_SHORT).show();
                    return success;
                }
            }

            if (engine > 0) {
                if (carInfo.getEngine_no().equals("")) {
                    Toast.makeText(this, "输入发动机号不为空", Toast.LENGTH_SHORT).show();
                    return success;
                } else if (carInfo.getEngine_no().length() != engine) {
                    Toast.makeText(this, "输入发动机号后" + engine + "位", Toast.LENGTH_SHORT).show();
                    return success;
                }
            } else if (engine < 0) {
                if (carInfo.getEngine_no().length() == 0) {
                    Toast.makeText(this, "输入全部发动机号", Toast.LENGTH_SHORT).show();
                    return success;
                }
            }

            if (register > 0) {
                if (carInfo.getRegister_no().equals("")) {
                    Toast.makeText(this, "输入证书编号不为空", Toast.LENGTH_SHORT).show();
                    return success;
                } else if (carInfo.getRegister_no().length() != register) {
                    Toast.makeText(this, "输入证书编号后" + register + "位", Toast.LENGTH_SHORT).show();
                    return success;
                }
            } else if (register < 0) {
                if (carInfo.getRegister_no().length() == 0) {
                    Toast.makeText(this, "输入全部证书编号", Toast.LENGTH_SHORT).show();
                    return success;
                }
            }

            success = true;
        }

        return success;
    }

    /**
     * Assigning an empty filter array clears an earlier limit. This matters when applyCity runs
     * again for a city that wants the full number.
     */
    private void setMaxLength(EditText editText, int length) {
        if (length > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        } else {
            editText.setFilters(new InputFilter[0]);
        }
    }

    /**
     * The engine icon shows popupView and the close button hides it; the frame icon gets a
     * ShowViewClickListener instead.
     */
    private void bindPopupListeners() {
        View ico1 = findViewById(R.id.ico_chejia);
        View ico2 = findViewById(R.id.ico_engine);
        Button closeBtn = (Button) findViewById(R.id.btn_closeXSZ);
        ico1.setOnClickListener(new ShowViewClickListener(this));
        ico2.setOnClickListener(new ShowPopupClickListener(this));
        closeBtn.setOnClickListener(new HidePopupClickListener(this));
    }

}
