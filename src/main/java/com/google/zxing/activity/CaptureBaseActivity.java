/*
 * Runs a QR scanning screen. The camera preview is decoded through CaptureActivityHandler, and the
 * decoded text is either returned to the caller as the "qr_scan_result" extra or, in login mode,
 * parsed as a URL query and passed to WebScanResultActivity. onCreate reads the intent extras,
 * then initViews picks the layout and scanMode from pageType, then the camera permission is
 * checked. The camera itself opens only from onResume or surfaceCreated, once a surface exists and
 * permission is granted. onPause tears down the handler and the camera driver, so each resume
 * builds them afresh. A gallery image and manual IMEI entry are other inputs, and both also finish
 * with RESULT_OK.
 */
package com.google.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.DialogHelper;
import com.quavivio.app.util.Logger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.decoding.CaptureActivityHandler;
import com.google.zxing.decoding.RGBLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.view.ViewfinderView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import utils.Tools;

public class CaptureBaseActivity extends BaseActivityY implements SurfaceHolder.Callback {
    public static final String EXTRA_SHOW_MANUAL = "show_manual";
    public static final String EXTRA_SCAN_PAGE_TYPE = "SCAN_PAGE_TYPE";
    /**
     * Page types read from EXTRA_SCAN_PAGE_TYPE into pageType. DEFAULT and ALT also serve as
     * scanMode values: ALT means the decoded text is parsed as a login URL.
     */
    public static final int SCAN_TYPE_DEFAULT = 1;
    public static final int SCAN_TYPE_ALT = 2;
    public static final int SCAN_TYPE_SWITCHABLE = 3;
    public static final int SCAN_TYPE_LOGIN = 4;
    /**
     * Request codes matched in onActivityResult; the WebScanResultActivity request uses the
     * literal 11004 instead.
     */
    protected static final int REQUEST_PICK_IMAGE = 100;
    protected static final int REQUEST_INPUT_IMEI = 101;
    /**
     * Applied to both channels of the beep player, on MediaPlayer's 0 to 1 scale.
     */
    protected final static float BEEP_VOLUME = 0.10f;
    protected static final long VIBRATE_DURATION = 200L;
    protected final static String HAS_REFUSE_CAMERA_KEY = "has_refuse_camera";

    @BindView(R.id.btn_back)
    ImageView back;
    @BindView(R.id.tool_layout)
    View toolLayout;
    @BindView(R.id.flash)
    ImageView btnFlash;
    @BindView(R.id.input)
    ImageView input;
    @BindView(R.id.ll_manual)
    LinearLayout llManual;
    @BindView(R.id.album)
    ImageView btnAlbum;
    @BindView(R.id.ll_album)
    LinearLayout llAlbum;
    @BindView(R.id.switch_type_layout)
    View switchTypeLayout;
    @BindView(R.id.tv_scan_add_device)
    TextView tvScanAddDevice;
    @BindView(R.id.v_sms_tag)
    View vSmsTag;
    @BindView(R.id.tv_scan_login)
    TextView tvScanLogin;
    @BindView(R.id.v_phone_tag)
    View vPhoneTag;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume uses it to decide whether to open
     * the camera at once or wait for the surface callback.
     */
    protected boolean hasSurface;
    protected Vector<BarcodeFormat> decodeFormats;
    protected com.google.zxing.decoding.InactivityTimer inactivityTimer;
    protected MediaPlayer mediaPlayer;
    protected boolean playBeep;
    protected boolean vibrate;
    protected String characterSet;
    protected ProgressDialog progressDialog;
    protected String photoPath;
    protected Bitmap scanBitmap;
    /**
     * Null before the camera opens and after onPause; initCamera creates it.
     */
    protected CaptureActivityHandler captureHandler;
    protected ViewfinderView viewfinderView;
    /**
     * Set by surfaceCreated and only logged when the fail page opens; onResume works with its own
     * local holder.
     */
    protected SurfaceHolder surfaceHolder;
    final int scanTypeOne = SCAN_TYPE_DEFAULT;
    final int scanTypeTwo = SCAN_TYPE_ALT;
    SurfaceView surfaceView;
    /**
     * Kept when the intent has no page type and CarOnlineApp.scanSwitchEnabled is false.
     */
    int pageType = SCAN_TYPE_LOGIN;
    /**
     * Decides how handleDecodeSuccess treats a result: DEFAULT returns it to the caller and ALT
     * parses it as a login URL. initViews sets it from pageType, and the tab clicks in onClick
     * change it.
     */
    int scanMode = SCAN_TYPE_DEFAULT;
    protected boolean showManual = false;
    /**
     * Changed only after CameraManager reports that the flash switch succeeded.
     */
    protected boolean flashOn = false;

    private void onBackClicked(View view) {
        finish();
    }

    private void onAlbumClicked(View view) {
        checkStoragePermission();
    }

    private void onInputClicked(View view) {
        openImeiInput();
    }

    /**
     * Stores the per-permission flag before requesting. Later calls to checkCameraPermission then
     * skip this explanation dialog whenever the system shows no rationale.
     */
    private void onCameraRationaleConfirmed(DialogInterface dialogInterface, int i) {
        PreferenceUtils.putBoolean(Manifest.permission.CAMERA, true);
        requestCameraPermission();
    }

    /**
     * Receives each camera permission result. A refusal shows a dialog whose button opens the app
     * settings. A grant opens nothing here, because initCamera runs only from onResume and
     * surfaceCreated.
     */
    private void handleCameraPermission(Permission permission) throws Exception {
        System.out.println("CaptureBaseActivity.requestCamera granted: " + permission.granted
                + ", shouldShowRequestPermissionRationale: " + permission.shouldShowRequestPermissionRationale);
        if (!permission.granted) {
            showConfirmDialog(getString(R.string.per_cam_hint),
                    new CaptureBaseActivity$CameraSettingsListener(this));
        }
    }

    /**
     * A grant opens the gallery picker, and a refusal the system would still explain gets a
     * settings dialog. A refusal with no rationale does nothing.
     */
    private void handleStoragePermission(Permission permission) throws Exception {
        if (permission.granted) {
            openImagePicker();
        } else if (permission.shouldShowRequestPermissionRationale) {
            showConfirmDialog(getString(R.string.per_stg_hint),
                    new CaptureBaseActivity$StorageSettingsListener(this));
        }
    }

    /**
     * Opened for any login-mode result that is not a query carrying QRCode_key and group; the
     * scanner stays open behind it.
     */
    private void openScanFailPage() {
        Logger.d("CaptureBaseActivity.rescan holder: " + surfaceHolder);
        startActivity(new Intent(this, WebScanFailActivity.class));
    }

    /**
     * Highlights the tab for scanMode and shows its marker view. The manual-input row is shown
     * only in DEFAULT mode. fromCreate skips the beep and vibration, so the initial setup is
     * silent.
     */
    private void updateScanTypeView(boolean fromCreate) {
        if (!fromCreate) {
            playBeepAndVibrate();
        }

        if (SCAN_TYPE_DEFAULT == scanMode) {
            tvScanAddDevice.setSelected(true);
            vSmsTag.setVisibility(View.VISIBLE);
            tvScanLogin.setSelected(false);
            vPhoneTag.setVisibility(View.GONE);
            llManual.setVisibility(View.VISIBLE);
        } else {
            tvScanAddDevice.setSelected(false);
            vSmsTag.setVisibility(View.GONE);
            tvScanLogin.setSelected(true);
            vPhoneTag.setVisibility(View.VISIBLE);
            llManual.setVisibility(View.GONE);
        }
    }

    /**
     * Started for a result, so that onActivityResult can finish this screen when the login page
     * reports login_result true.
     */
    private void openScanResult(String qrCode, String group) {
        Intent intent = new Intent(this, WebScanResultActivity.class);
        intent.putExtra("QRCode_key", qrCode);
        intent.putExtra("group", group);
        startActivityForResult(intent, 11004);
    }

    protected void openImeiInput() {
        Intent intent = new Intent(this, InputImeiOldActivity.class);
        startActivityForResult(intent, REQUEST_INPUT_IMEI);
    }

    public void refreshViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Null while paused or before the camera has opened.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    protected void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Resolves the picked content URI to a file path, then decodes it in a Runnable passed to
     * runOnUiThread. A hit returns the text under the same qr_scan_result key a camera scan uses
     * and finishes. A miss shows a toast and leaves the scanner open.
     */
    protected void handleImagePicked(Intent data) {
        photoPath = Tools.getPath(this, data.getData());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在扫描...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Result result = decodeImageFile(photoPath);
                if (result != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("qr_scan_result", result.getText());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(CaptureBaseActivity.this, "识别失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Entry point for a decoded camera frame. In ALT mode the work goes to handleUrlResult and the
     * screen stays open. Otherwise the beep plays and the activity always finishes, but RESULT_OK
     * and the text are set only when the text is non-empty.
     */
    public void handleDecodeSuccess(Result result, Bitmap barcode) {
        if (scanMode == SCAN_TYPE_ALT) {
            handleUrlResult(result, barcode);
            return;
        }
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = result.getText();

        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(CaptureBaseActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("qr_scan_result", resultString);
            System.out.println("sssssssssssssssss scan 0 = " + resultString);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public void handleUrlResult(Result result, Bitmap barcode) {
        playBeepAndVibrate();
        String resultString = result.getText();
        Logger.d("CaptureBaseActivity.handleDecode resultString: " + resultString);

        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(CaptureBaseActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            // The escape is needed because split takes a regex, where a bare question mark is a
            // quantifier.
            String[] res = resultString.split("\\?");
            if (res.length < 2) {
                openScanFailPage();
                return;
            }

            String[] resInfo = res[1].split("&");
            if (resInfo.length < 2) {
                openScanFailPage();
                return;
            }

            Map<String, String> infoMap = new HashMap<>();
            // For a pair such as "a=b=c", only "b" is kept as the value.
            String[] key1Value = resInfo[0].split("=");
            if (key1Value.length < 2) {
                openScanFailPage();
                return;
            }

            infoMap.put(key1Value[0], key1Value[1]);
            String[] key2Value = resInfo[1].split("=");
            if (key2Value.length < 2) {
                openScanFailPage();
                return;
            }

            infoMap.put(key2Value[0], key2Value[1]);
            if (!infoMap.keySet().contains("QRCode_key") || !infoMap.keySet().contains("group")) {
                openScanFailPage();
                return;
            }

            // The inactivity timer is reset only once a usable login code has been found.
            inactivityTimer.onActivity();
            openScanResult(infoMap.get("QRCode_key"), infoMap.get("group"));
        }
    }

    /**
     * Builds the beep player at most once: it is skipped when sound is off or a player already
     * exists. If loading or prepare fails, the player is dropped, so playBeepAndVibrate then only
     * vibrates.
     */
    protected void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor descriptor = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(), descriptor.getLength());
                // Once setDataSource returns, MediaPlayer no longer needs the descriptor, so it
                // can be closed before prepare.
                descriptor.close();

                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Needs readIntentExtras to have run first, since it reads showManual and pageType. DEFAULT,
     * ALT and SWITCHABLE pages all start in DEFAULT mode, and SWITCHABLE also shows the tab row.
     * LOGIN hides the album row and scans in ALT mode. Any other pageType leaves scanMode
     * unchanged and does not touch switchTypeLayout.
     */
    protected void initViews() {
        Logger.d("CaptureBaseActivity.initViews");

        // The viewfinder is not one of the bound fields, so it is looked up here by hand.
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_content);

        back.setOnClickListener(e -> onBackClicked(e));
        if (showManual) {
            llManual.setVisibility(View.VISIBLE);
        } else {
            llManual.setVisibility(View.GONE);
        }

        input.setOnClickListener(inputClickListener);
        btnFlash.setOnClickListener(flashClickListener);
        btnAlbum.setOnClickListener(albumClickListener);
        viewfinderView.hintText = getString(R.string.scan_focus);

        if (pageType == SCAN_TYPE_DEFAULT) {
            switchTypeLayout.setVisibility(View.INVISIBLE);
            scanMode = SCAN_TYPE_DEFAULT;
        } else if (pageType == SCAN_TYPE_ALT) {
            switchTypeLayout.setVisibility(View.INVISIBLE);
            scanMode = SCAN_TYPE_DEFAULT;
        } else if (pageType == SCAN_TYPE_SWITCHABLE) {
            switchTypeLayout.setVisibility(View.VISIBLE);
            scanMode = SCAN_TYPE_DEFAULT;
            // This runs after showManual has set the manual row, so in SWITCHABLE mode the tab
            // state decides that row's visibility instead.
            updateScanTypeView(true);
            viewfinderView.hintText = "";
        } else if (pageType == SCAN_TYPE_LOGIN) {
            switchTypeLayout.setVisibility(View.INVISIBLE);
            llAlbum.setVisibility(View.GONE);
            scanMode = SCAN_TYPE_ALT;
            viewfinderView.hintText = "扫码登录";
        }
    }

    /**
     * Returns quietly without camera permission or when the driver fails to open, leaving
     * captureHandler null so no decoding runs. The handler is built only if absent; onPause clears
     * it, so each resume gets a new one.
     */
    protected void initCamera(SurfaceHolder surfaceHolder) {
        Logger.d("CaptureBaseActivity.initCamera");

        RxPermissions rxPermissions = new RxPermissions(this);
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            return;
        }
        try {
            com.google.zxing.camera.CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    /**
     * An explicit page-type extra wins. Without it, the app-wide scanSwitchEnabled flag selects
     * SWITCHABLE; otherwise pageType keeps its LOGIN default. A page-type extra stored as a
     * non-int falls back to DEFAULT.
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(EXTRA_SHOW_MANUAL)) {
            showManual = intent.getBooleanExtra(EXTRA_SHOW_MANUAL, false);
        }
        if (intent.hasExtra(EXTRA_SCAN_PAGE_TYPE)) {
            pageType = intent.getIntExtra(EXTRA_SCAN_PAGE_TYPE, SCAN_TYPE_DEFAULT);
        } else if (CarOnlineApp.scanSwitchEnabled) {
            pageType = SCAN_TYPE_SWITCHABLE;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    handleImagePicked(data);
                    break;
                case REQUEST_INPUT_IMEI:
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
                case 11004:
                    if (data == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    boolean isSuccess = bundle.getBoolean("login_result");
                    if (isSuccess) {
                        finish();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tv_scan_add_device, R.id.tv_scan_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_scan_add_device:
                scanMode = SCAN_TYPE_DEFAULT;
                updateScanTypeView(false);
                break;
            case R.id.tv_scan_login:
                scanMode = SCAN_TYPE_ALT;
                updateScanTypeView(false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        Logger.d("CaptureBaseActivity.onCreate");

        super.onCreate(icicle);

        setContentView(R.layout.activity_scanner);
        ButterKnife.bind(this);

        readIntentExtras();
        com.google.zxing.camera.CameraManager.init(getApplication());
        initViews();

        hasSurface = false;
        inactivityTimer = new com.google.zxing.decoding.InactivityTimer(this);

        checkCameraPermission();
    }

    @Override
    protected void onDestroy() {
        Logger.d("CaptureBaseActivity.onDestroy");
        // Stops the inactivity timer created in onCreate.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.d("CaptureBaseActivity.onPause");
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        com.google.zxing.camera.CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView = (SurfaceView) findViewById(R.id.scanner_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        Logger.d("CaptureBaseActivity.onResume hasSurface: " + hasSurface);
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(android.view.SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    protected void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Does nothing when permission is already granted. If the system shows no rationale and the
     * stored flag says the explanation was already confirmed, the request goes straight out.
     * Otherwise the app's own dialog explains first, and confirming it stores the flag and
     * requests. Example: on first launch the flag is false, so the dialog shows; after a denial
     * the rationale is true, so it shows again.
     */
    protected void checkCameraPermission() {
        boolean granted = rxPermissions.isGranted(Manifest.permission.CAMERA);
        boolean revoked = rxPermissions.isRevoked(Manifest.permission.CAMERA);
        boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        boolean hasRequested = PreferenceUtils.getBoolean(Manifest.permission.CAMERA, false);
        System.out.println("CaptureBaseActivity.requestCamera isGranted: " + granted
                + ", isRevoked: " + revoked
                + ", shouldShowRequestPermissionRationale: " + shouldShow
                + ", permissionFlag: " + hasRequested);
        if (granted) {
            return;
        }
        if (!shouldShow && hasRequested) {
            requestCameraPermission();
        } else {
            DialogHelper.showPermissionDialog(this,
                    getString(R.string.per_cam_hint),
                    (dialogInterface, i) -> onCameraRationaleConfirmed(dialogInterface, i)
            );
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d("CaptureBaseActivity.surfaceCreated hasSurface: " + hasSurface + ", holder: " + holder);
        surfaceHolder = holder;
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the flag so the next surfaceCreated opens the camera again; the driver itself is
        // closed in onPause.
        Logger.d("CaptureBaseActivity.surfaceDestroyed");
        hasSurface = false;
    }

    protected void requestCameraPermission() {
        // Each result is handled by handleCameraPermission.
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(permission -> handleCameraPermission(permission));
    }

    /**
     * Unlike the camera check, there is no rationale test. The explanation dialog shows only until
     * it has been confirmed once; after that, requests go out directly.
     */
    protected void checkStoragePermission() {
        boolean isGranted = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean permissionFlag = PreferenceUtils.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        if (isGranted) {
            openImagePicker();
        } else {
            if (!permissionFlag) {
                DialogHelper.showPermissionDialog(this,
                        getString(R.string.per_stg_hint), (dialogInterface, i) -> {
                            PreferenceUtils.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
                            requestStoragePermission();
                        });
            } else {
                requestStoragePermission();
            }
        }
    }

    protected void requestStoragePermission() {
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> handleStoragePermission(permission));
    }

    /**
     * Returns null for an empty path, an unreadable image or an image with no QR code. The file is
     * read twice: first for its size only, then with inSampleSize set to the height divided by
     * 200. Example: a 1000-pixel-tall image gives 5, while a 150-pixel one gives 0, which is
     * raised to 1 so the image is read at full size.
     */
    public Result decodeImageFile(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return null;
        }

        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        // This pass yields a null bitmap; only options.outHeight is used from it.
        scanBitmap = BitmapFactory.decodeFile(imgPath, options);

        options.inJustDecodeBounds = false;
        int sampleSize = (int) (options.outHeight / (float) 200);
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;

        scanBitmap = BitmapFactory.decodeFile(imgPath, options);

        if (scanBitmap == null) {
            return null;
        }
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);

        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();

        // Only the three ZXing reader exceptions are caught and end in null; any other exception
        // reaches the caller.
        try {
            Result result = reader.decode(bitmap, hints);
            return result;
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }

        return null;

    }

    protected View.OnClickListener albumClickListener = e -> onAlbumClicked(e);

    protected View.OnClickListener inputClickListener = e -> onInputClicked(e);

    /**
     * Rewinds the beep after each play, so the next start plays it from the beginning.
     */
    protected final MediaPlayer.OnCompletionListener beepCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.seekTo(0);
                }
            };

    /**
     * Asks CameraManager for the opposite of flashOn. flashOn and the button's selected state
     * change only when it reports success, so a failed or throwing call leaves both unchanged.
     */
    protected View.OnClickListener flashClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.d("CaptureBaseActivity.onClick");
            try {
                boolean result = com.google.zxing.camera.CameraManager.get().setFlashLight(!flashOn);
                if (!result) {
                    Toast.makeText(CaptureBaseActivity.this, "暂时无法开启闪光灯", Toast.LENGTH_SHORT).show();
                } else {
                    //更改UI
                    if (flashOn) {
                        btnFlash.setSelected(false);
                        flashOn = false;
                    } else {
                        btnFlash.setSelected(true);
                        flashOn = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
