/*
 * Fields are edited through an InputDialog or a list dialog, whose callbacks UploadPickCallback
 * and UploadItemClickListener receive this activity. Picked pictures are copied to cache files,
 * and their paths are kept. submit validates the form and starts a chain of Retrofit requests run
 * as RxJava Flowables. Each request goes through ioToMain and handleResult and is registered with
 * addDisposable. The subscribers are handed this activity, and the package-private steps and URL
 * fields stay reachable from them.
 */
package com.quavivio.app.car.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.dialog.InputDialog;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespPlateInfo;
import com.quavivio.app.newbusiness.model.response.RespUploadImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Install information of an installer account (the "install" auth page): the device's IMEI, its
 * plate (typed, or recognised from a photo of the plate), the install position and a photo of the
 * car. Submitting uploads the plate photo (type 1) and then the car photo (type 2), recognises
 * the plate from the uploaded plate photo unless it was typed, and binds the plate to the device.
 */
public class UploadInfoActivity extends BaseActivity {

    /** the install-information calls */
    interface InstallApi {
        /**
         * Multipart upload: the common parameters, the token and the photo type (submit passes 1
         * for the plate, 2 for the car) go in the query, and the file goes as one part.
         */
        @Multipart
        @POST("/upload?method=uploadImage")
        Flowable<RespUploadImage> uploadImage(@QueryMap Map<String, String> param, @Query("access_token") String token,
                                              @Query("type") int type, @Part MultipartBody.Part file);

        /** engine 0 is the quick recognition, 1 the slower second try */
        @GET("/carloan?method=recognizePlate")
        Flowable<RespPlateInfo> recognizePlate(@QueryMap Map<String, String> param, @Query("access_token") String token,
                                               @Query("img_url") String imageUrl, @Query("engine") int engine);

        /**
         * Binds the plate to the IMEI, sending the position and both image URLs; for a typed
         * plate, plate_img is the empty string that submit sets.
         */
        @GET("/carloan?method=bindPlate")
        Flowable<RespPlateInfo> submitPlate(@QueryMap Map<String, String> param, @Query("access_token") String token,
                                            @Query("imei") String imei, @Query("plate") String plate,
                                            @Query("position") String position, @Query("car_img") String carImageUrl,
                                            @Query("plate_img") String plateImageUrl);
    }

    /**
     * Picker request codes; each one also decides which view and which path field a result fills.
     */
    private static final int REQUEST_PLATE_IMAGE = 1;
    private static final int REQUEST_CAR_IMAGE = 2;

    TextView imeiInput;
    TextView plateInput;
    TextView optionInput;
    ImageView plateImageView;
    ImageView carImageView;

    /**
     * Cache file paths set by onActivityResult; the URL fields beside them are what submitPlate
     * sends.
     */
    String plateImagePath;
    String carImagePath;
    String plateImageUrl;
    String carImageUrl;
    /** the plate was typed: it is submitted as it is, no recognition */
    boolean manualInput;

    private InstallApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_info);
        api = ApiClient.getInstance().create(InstallApi.class);

        imeiInput = (TextView) findViewById(R.id.upload_imei_tv);
        plateInput = (TextView) findViewById(R.id.upload_plate_tv);
        optionInput = (TextView) findViewById(R.id.upload_option_tv);
        plateImageView = (ImageView) findViewById(R.id.upload_plate_iv);
        carImageView = (ImageView) findViewById(R.id.upload_car_iv);

        findViewById(R.id.upload_back).setOnClickListener(v -> finish());
        // The last argument is the code handed to UploadPickCallback (0 IMEI, 1 plate, 3
        // position), and the number before it caps the typed length.
        imeiInput.setOnClickListener(v -> showInput(R.string.upload_info_imei, imeiInput, InputType.TYPE_CLASS_NUMBER, 20, 0));
        plateInput.setOnClickListener(v -> showInput(R.string.upload_info_plate, plateInput, InputType.TYPE_CLASS_TEXT, 10, 1));
        optionInput.setOnClickListener(v -> showOptions());
        findViewById(R.id.upload_option_edit).setOnClickListener(
                v -> showInput(R.string.upload_info_option, optionInput, InputType.TYPE_CLASS_TEXT, 20, 3));
        findViewById(R.id.upload_plate_photo).setOnClickListener(v -> pickImage(REQUEST_PLATE_IMAGE));
        findViewById(R.id.upload_car_photo).setOnClickListener(v -> pickImage(REQUEST_CAR_IMAGE));
        findViewById(R.id.upload_submit).setOnClickListener(v -> submit());
    }

    /**
     * The dialog opens with the field's current text as its starting value.
     */
    private void showInput(int titleRes, TextView field, int inputType, int maxLength, int pickType) {
        InputDialog dialog = new InputDialog(this);
        dialog.setupWithTitleRes(titleRes, field.getText().toString(), inputType, maxLength,
                new UploadPickCallback(this, pickType));
        dialog.show();
    }

    private void showOptions() {
        ArrayList<String> options = new ArrayList<String>(
                Arrays.asList(getResources().getStringArray(R.array.upload_info_options)));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.upload_info_option)
                .setView(list)
                .create();
        // The listener is given the option list and the dialog it sits in.
        list.setOnItemClickListener(new UploadItemClickListener(this, options, dialog));
        dialog.show();
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a Uri, leaves the earlier picture and path unchanged.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Fixed file names mean a new pick overwrites the previous cache file of the same kind.
        String path = copyImage(data.getData(), requestCode == REQUEST_PLATE_IMAGE ? "plate.jpg" : "car.jpg");
        if (path == null) {
            showToast(getString(R.string.image_upload_fail));
            return;
        }
        // Any request code other than the plate one is treated as the car photo.
        ImageView view = requestCode == REQUEST_PLATE_IMAGE ? plateImageView : carImageView;
        view.setImageBitmap(BitmapFactory.decodeFile(path));
        view.setVisibility(View.VISIBLE);
        if (requestCode == REQUEST_PLATE_IMAGE) {
            plateImagePath = path;
        } else {
            carImagePath = path;
        }
    }

    /** copies a picked picture into the app's cache, where it is uploaded from */
    private String copyImage(Uri uri, String name) {
        // try-with-resources closes both streams; any failure, including a null input stream,
        // yields null, which onActivityResult reports with a toast.
        File file = new File(getCacheDir(), name);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks run in the order IMEI, car photo, plate, and only the first missing item gets its
     * toast.
     */
    private void submit() {
        if (TextUtils.isEmpty(imeiInput.getText())) {
            showToast(getString(R.string.upload_info_no_imei));
            return;
        }
        if (TextUtils.isEmpty(carImagePath)) {
            showToast(getString(R.string.upload_info_no_car_photo));
            return;
        }
        // A plate photo shown means the plate is recognised from it; else the typed plate is used.
        manualInput = plateImageView.getVisibility() != View.VISIBLE || TextUtils.isEmpty(plateImagePath);
        // Example: with no plate photo and an empty plate field, submission stops here; with a
        // plate photo shown, the plate field may stay empty.
        if (manualInput && TextUtils.isEmpty(plateInput.getText())) {
            showToast(getString(R.string.upload_info_no_plate));
            return;
        }
        showLoading();
        // A typed plate skips the plate upload and starts with the car photo (type 2) with an
        // empty plate URL; otherwise the plate photo goes first as type 1.
        if (manualInput) {
            plateImageUrl = "";
            uploadImage(carImagePath, 2);
        } else {
            uploadImage(plateImagePath, 1);
        }
    }

    /**
     * The file is sent as part "file" labelled image/jpeg whatever was picked, and
     * ImageUploadSubscriber gets the type to tell which photo replied.
     */
    void uploadImage(String path, int type) {
        File file = new File(path);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        addDisposable(api.uploadImage(RequestParams.getInstance().getRequestParams(), CarOnlineApp.sToken.access_token,
                type, part)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ImageUploadSubscriber(this, type)));
    }

    /**
     * PlateRecognizeSubscriber is given the image URL, the same argument that retryRecognize
     * takes.
     */
    void recognizePlate(String imageUrl) {
        showLoading();
        addDisposable(api.recognizePlate(RequestParams.getInstance().getRequestParams(), CarOnlineApp.sToken.access_token,
                imageUrl, 0)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new PlateRecognizeSubscriber(this, imageUrl)));
    }

    /** the second, last try at recognising the plate of the same picture */
    void retryRecognize(String imageUrl) {
        // Unlike recognizePlate, this does not call showLoading.
        addDisposable(api.recognizePlate(RequestParams.getInstance().getRequestParams(), CarOnlineApp.sToken.access_token,
                imageUrl, 1)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new PlateResultSubscriber(this)));
    }

    /**
     * The position is the option field's text as shown, and it may be empty.
     */
    void submitPlate(String plate) {
        showLoading();
        addDisposable(api.submitPlate(RequestParams.getInstance().getRequestParams(), CarOnlineApp.sToken.access_token,
                imeiInput.getText().toString(), plate, optionInput.getText().toString(), carImageUrl, plateImageUrl)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new PlateSubmitSubscriber(this)));
    }

    /** a mainland plate: province, letter, then five or six letters or digits (the last may be 挂/学/警) */
    boolean isValidPlate(String plate) {
        // Example: 粤B12345 and 粤B123456 match (7 or 8 characters), 京A1234学 matches, and lowercase
        // letters or shorter plates fail.
        return plate != null && plate.matches("^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{4,5}[A-Z0-9\\u4e00-\\u9fa5]$");
    }
}
