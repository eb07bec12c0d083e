/*
 * Shows a device command page in a WebView and lets that page upload a photo from the camera or
 * the gallery. onCreate takes the page address from the url_request_key extra, or builds it with
 * CommandUrlBuilder when a Device extra is present, then configures the WebView and loads the
 * page; it finishes at once if no address results. When the page asks for a file,
 * FileChooserWebChromeClient parks the WebView's callback in filePathCallback and shows a two-item
 * dialog. launchCamera or launchGallery then starts the external activity, and onActivityResult
 * hands the chosen Uri back through handleChooserResult, or through uploadMessage for the
 * single-Uri form. Camera access goes through requestCameraPermission, whose stored
 * permissionCallback fires either at once or later from onRequestPermissionsResult.
 */
package com.quavivio.app.car.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.service.CommandUrlBuilder;
import com.quavivio.app.framework.util.SystemInfoUtil;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.PermissionHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

public class CommandListWebActivity_bak5 extends BaseActivityY {
    private WebView webView;
    /**
     * Page address: first read from the url_request_key extra, then replaced by the built command
     * URL whenever a Device extra is also present.
     */
    private String url;
    private LinearLayout topBar;
    private TextView titleView;
    private ImageButton backButton;
    private String language = "en";
    /**
     * Passed to CommandUrlBuilder as the string "true" or "false"; it stays false when the
     * off_line extra is absent.
     */
    private boolean offLine = false;
    Device device;
    LinearLayout rootLayout;
    // 摄像头请求码
    public static final int REQUEST_CAMERA = 1000;
    //拍照请求码
    private static final int REQUEST_CAPTURE = 1;
    //图库请求码
    private static final int REQUEST_GALLERY = 2;
    //拍照图片
    private Uri cameraImageUri;
    //h5调用拍照的回调参数
    ValueCallback uploadMessage;
    //5.0以上调用拍照的回调参数
    ValueCallback filePathCallback;
    /**
     * Held between requestCameraPermission and onRequestPermissionsResult so that a grant arriving
     * later can still reach the caller; each new request overwrites it.
     */
    private PermissionHelper.PermissionCallback permissionCallback;
    // 图片请求码
    private static final int REQUEST_IMAGE_PICK = 10001;

    /**
     * Reads the extras first, then sets up the WebView's client, settings, JavaScript bridge and
     * chooser client before loadUrl, so the first page load already uses them. An empty url,
     * meaning no url_request_key extra and no Device, closes the activity instead of loading
     * anything.
     */
    @RequiresApi( api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 7.0以上打开相机不支持 file:// uri 拍照
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        setContentView(R.layout.activity_command_list_web);
        topBar = (LinearLayout)findViewById(R.id.ll_top_bar);
        // 隐藏键盘，并调整布局的大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        titleView = (TextView) findViewById(R.id.title_text);
        if (getIntent().hasExtra("device_data")) {
            device = (Device) getIntent().getSerializableExtra("device_data");
        }
        if (getIntent().hasExtra("off_line")) {
            offLine = getIntent().getBooleanExtra("off_line", false);
        }
        // An explicit URL hides the native top bar; otherwise the bar stays visible and, when a
        // Device is present, shows the title set below.
        if(getIntent().hasExtra("url_request_key")){
            topBar.setVisibility(View.GONE);
            url = getIntent().getStringExtra("url_request_key");
        }
        else{
            topBar.setVisibility(View.VISIBLE);
        }
        backButton = (ImageButton) findViewById(R.id.left_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(R.drawable.icon_back);
        backButton.setOnClickListener(new ActivityBackClickListener(this));
        webView = (WebView) findViewById(R.id.webview);
        // The Device extra wins over url_request_key: when both are present, the built URL
        // replaces the one read above. For a dev_type of X1 the title reads as the device_command
        // string followed by "(X1)".
        if (device != null) {
            String head = SystemInfoUtil.getHead(this);
            titleView.setText(String.format("%1$s(%2$s)", getString(R.string.device_command), device.dev_type));
            url = CommandUrlBuilder.buildUrl(device.imei, device.name, device.dev_type, offLine ? "true" : "false",
                    CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, head);
        }


        // 80 is a percentage, so the page starts at 80% of its natural scale.
        webView.setInitialScale(80);
        webView.setScrollbarFadingEnabled(true);
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        WebSettings ws = webView.getSettings();
        // 设置WebView是否使用其内置的变焦机制，该机制集合屏幕缩放控件使用，默认是false，不可缩放
        ws.setBuiltInZoomControls(false);
        // 设置是否应该支持使用其屏幕缩放控件和手势缩放
        ws.setSupportZoom(false);
        // 设置初始缩放比率
        int mDensity = getResources().getDisplayMetrics().densityDpi;
        ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
        // Maps screen density to a default zoom: 120 dpi gives CLOSE, 160 gives MEDIUM and 240
        // gives FAR. Any other value, such as 320 or 480, falls to default and keeps the MEDIUM
        // set above.
        switch (mDensity) {
            case 120:
                zoomDensity = ZoomDensity.CLOSE;
                break;

            case 160:
                zoomDensity = ZoomDensity.MEDIUM;
                break;

            case 240:
                zoomDensity = ZoomDensity.FAR;
                break;

            default:
                break;
        }
        ws.setDefaultZoom(zoomDensity);
        ws.setRenderPriority(RenderPriority.HIGH);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // JavaScript must be on both for the page's own scripts and for the JsBridge object
        // registered below, which scripts reach as window.android.
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        // With no cache, every load fetches the command page again from the network.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        //java与js交互接口之android
        webView.addJavascriptInterface(new JsBridge(this), "android");

        webView.setWebChromeClient(new FileChooserWebChromeClient());

        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        // RootLayoutListener runs on every global layout pass of the root, which includes the
        // resizes that SOFT_INPUT_ADJUST_RESIZE causes when the keyboard opens or closes.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this));

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Two callback slots can be pending: filePathCallback, which takes a Uri[] from
        // onShowFileChooser, and uploadMessage, which takes a single Uri. Each slot that is
        // present gets answered here.
        if (filePathCallback != null) {
            handleChooserResult(requestCode, resultCode, data);
        }
        if (uploadMessage != null) {
            // Only a successful result delivers a Uri; on cancel nothing is passed, but
            // uploadMessage is still cleared below.
            if (RESULT_OK == resultCode) {
                Uri uri = null;
                if (REQUEST_CAPTURE == requestCode) {
                    uri = cameraImageUri;
                } else if (REQUEST_GALLERY == requestCode) {
                    uri = parseImageUri(data);
                }
                if (uri != null) {
                    uploadMessage.onReceiveValue(uri);
                }
            }
            uploadMessage = null;
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Answers filePathCallback exactly once and then clears it. For a camera result it uses the
     * Uri fixed in launchCamera rather than the returned Intent; for a gallery result it parses
     * the Intent's data string. Example: a cancelled pick gives onReceiveValue(null), and an OK
     * result with a request code other than 1 or 2 also delivers null.
     */
    private void handleChooserResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            Uri[] results = null;
            if (REQUEST_CAPTURE == requestCode) {
                results = new Uri[]{cameraImageUri};
            } else if (REQUEST_GALLERY == requestCode) {
                if (data != null) {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            filePathCallback.onReceiveValue(results);
        } else {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }


    /**
     * create the intent of camera and launch it
     */
    final void launchCamera() {

        // Builds the target file name from the current time in milliseconds under caronline/Images
        // on external storage, so each capture gets its own <millis>.jpg.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // 指定存储路径，这样就可以保存原图了
        String filePath =
                Environment.getExternalStorageDirectory().getPath() + "/caronline/Images/" + System.currentTimeMillis() + ".jpg";
        File file = new File(filePath);
        // Creates the Images folder on first use; if a file with the same name already exists, it
        // is deleted so the camera writes a fresh one.
        if (!file.exists()) {
            File fileParent = file.getParentFile();
            fileParent.mkdirs();
        } else {
            file.delete();
        }
        // Kept in cameraImageUri because onActivityResult later hands this same Uri to the page.
        cameraImageUri = Uri.fromFile(file);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(takePictureIntent, REQUEST_CAPTURE);
    }

    /**
     * create the intent of picture browser and launch it
     */
    final void launchGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }


    /**
     * Accepts the picked Uri only when its path ends in .png, .PNG, .jpg or .JPG. Anything else,
     * for example a path ending in .jpeg or .Jpg, shows a toast saying only png or jpg images can
     * be uploaded and returns null. A null Intent returns null without a toast.
     */
    private Uri parseImageUri(Intent data) {
        if (data != null) {
            String picturePath = data.getData().getPath();
            if (picturePath != null && (picturePath.endsWith(".png") || picturePath.endsWith(".PNG") || picturePath.endsWith(".jpg")
                    || picturePath.endsWith(".JPG"))) {
                return data.getData();
            } else {
                Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }

    /**
     * show a dialog with results of camera or library.
     */
    private void showChooserDialog() {
        // The items are take-photo (index 0) and gallery (index 1); the dialog is non-cancelable,
        // so it closes only when one of them is tapped.
        String[] items = {"拍照", "图库"};
        new AlertDialog.Builder(this).setCancelable(false).setItems(items, new ChooserDialogClickListener(this)).show();
    }

    /**
     * 打开文件选择器
     * 5.0以上调用摄像头拍照或图库选择照片
     */
    class FileChooserWebChromeClient extends WebChromeClient {
        /**
         * Returning true tells the WebView that the app itself answers filePathCallback. Only one
         * request is kept at a time: if one is already pending, that older callback receives null
         * and no dialog opens.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (CommandListWebActivity_bak5.this.filePathCallback != null) {
                CommandListWebActivity_bak5.this.filePathCallback.onReceiveValue(null);
            } else {
                CommandListWebActivity_bak5.this.filePathCallback = filePathCallback;
                showChooserDialog();
            }
            return true;
        }
    }

    /**
     * Every override simply defers to WebViewClient. Setting a client at all keeps link navigation
     * inside this WebView instead of handing URLs to another app.
     */
    class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // 当设备按键被按下或松开时回调，可以根据event,判断哪个键被回调
            return super.shouldOverrideKeyEvent(view, event);
        }

    }

    /**
     * The WebView is removed from its parent before destroy is called, since destroy is meant for
     * a WebView that is out of the view hierarchy. Any exception during teardown is printed and
     * swallowed.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (webView != null) {
                ViewGroup parentView = (ViewGroup) webView.getParent();
                if (parentView != null) {
                    parentView.removeView(webView);
                }
                webView.destroy();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Destroys the WebView when the window detaches; this runs in addition to onDestroy, and both
     * paths call destroy.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * 是否已允许权限
     *
     * @param permission permission
     * @return true: 已允许
     */
    protected boolean hasPermission(String permission) {
        // Runtime permissions exist from Android 6.0 (M); below that, this always returns true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 请求相机权限
     *
     * @param permissionCallback permissionCallback
     */
    protected void requestCameraPermission(int requestCode, PermissionHelper.PermissionCallback permissionCallback) {
        // The callback is stored before any branch so onRequestPermissionsResult can reach it
        // later. If the permission is already granted, onGranted fires at once. Otherwise, if the
        // user has declined before, a rationale dialog carrying requestCode comes first; if not,
        // the system prompt opens directly.
        this.permissionCallback = permissionCallback;
        if (hasPermission(Manifest.permission.CAMERA)) {
            if (permissionCallback != null) {
                permissionCallback.onGranted();
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                PermissionHelper.showRationaleDialog(this, getString(R.string.per_loc_hint),
                        new CameraPermissionRationaleListener(this, requestCode));
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so nothing is reported.
        if (grantResults.length == 0) {
            return;
        }
        // Only REQUEST_CAMERA (1000) is handled, so a caller that passes another requestCode never
        // gets onGranted or the denied dialog from here. Only the first grant result is read,
        // matching the single permission requested.
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            } else {
                // 缺少必要的权限，告诉用户之后手动开启
                showPermissionDeniedDialog();
            }
        }
    }

    /**
     * 权限被拒绝时。
     */
    private void showPermissionDeniedDialog() {
        // Reuses the per_loc_hint text for the denied dialog; PermissionDeniedDialogListener
        // receives the user's choice.
        PermissionHelper.showDeniedDialog(this, getString(R.string.per_loc_hint), new PermissionDeniedDialogListener(this));
    }


}
