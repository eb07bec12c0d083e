/*
 * Shows a centred dialog that lists several device IMEIs, given as one comma-separated string,
 * each with a login action. The constructor builds the whole view once: a close icon wired to
 * dismiss, and a RecyclerView whose adapter splits the string and gives each row a
 * DeviceItemClickListener. Picking a row goes through the adapter's callback, DeviceLoginCallback,
 * which dismisses the dialog and opens the login screen for that IMEI. show and dismiss act only
 * when the dialog is not already in the wanted state.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.service.DeviceService;

/**
 * 设备充值多IMEI弹层
 */
public class DeviceRechargedDialog {

    /**
     * Package-visible so that DeviceLoginCallback can start LoginActivity from it.
     */
    Activity activity;
    private RecyclerView deviceList;
    private DeviceAdapter adapter;
    private String imeis;
    private ImageView closeIcon;
    private Dialog dialog;
    private DeviceService deviceService;
    /**
     * Field initialisers run before the constructor body, so this is already set when it is handed
     * to the adapter.
     */
    private DeviceSelectCallback callback = new DeviceLoginCallback(this);

    public DeviceRechargedDialog(Activity activity, String imeis, DeviceService service) {
        this.deviceService = service;
        this.activity = activity;
        this.imeis = imeis;
        // The view is inflated without a parent; setContentView later gives it one.
        View view = LinearLayout.inflate(activity, R.layout.device_recharged_layout, null);
        closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(new DeviceDialogCloseListener(this));

        deviceList = (RecyclerView) view.findViewById(R.id.rv_deivce_list);
        adapter = new DeviceAdapter(activity, this.imeis, callback);
        deviceList.setLayoutManager(new LinearLayoutManager(activity));
        deviceList.setAdapter(adapter);

        dialog = new Dialog(activity, R.style.dialog_date_time_style);
        // Touches outside the window do not cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.AnimPopScale);
        }
        dialog.setContentView(view);
    }

    /**
     * Activity.isDestroyed needs API 17, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void show() {
        if (activity.isDestroyed() || dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            return;
        }
        // The size is applied after show(). Width is 85% of the display width truncated to int, so
        // 1080 px gives 918 px, and height wraps the content.
        dialog.show();
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.85);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
        }
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns a new instance; nothing appears until show is called.
     */
    public static DeviceRechargedDialog create(Activity activity, String imeis, DeviceService service) {
        return new DeviceRechargedDialog(activity, imeis, service);
    }

    /**
     * Called with the IMEI of the row whose login view was tapped.
     */
    interface DeviceSelectCallback {

        void onSelect(String imei);
    }

    class DeviceAdapter extends RecyclerView.Adapter<DeviceViewHolder> {

        private Context context;
        private String[] imeis;
        DeviceSelectCallback callback;

        public DeviceAdapter(Context context, String imeis, DeviceSelectCallback callback) {
            this.context = context;
            // split drops trailing empty strings but keeps inner ones: "a,b," gives two rows,
            // "a,,b" gives three with an empty middle row, and "" gives one empty row.
            this.imeis = imeis.split(",");
            this.callback = callback;
        }

        @Override
        public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(DeviceViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(DeviceViewHolder holder, int position) {
            String imei = imeis[position];
            holder.imeiView.setText(imei);
            // A new listener is set on every bind, so a recycled holder reports the IMEI of its
            // current position.
            holder.loginDeviceView.setOnClickListener(new DeviceItemClickListener(this, imei));
        }

        public DeviceViewHolder createItemView(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false gives the row the RecyclerView's layout
            // params while letting the RecyclerView add it itself.
            View item = LayoutInflater.from(context).inflate(R.layout.device_recharged_layout_item, parent, false);
            return new DeviceViewHolder(item);
        }

        @Override
        public int getItemCount() {
            return imeis.length;
        }
    }

    /**
     * Holds the IMEI text view and the login action view of one row.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {

        TextView imeiView;
        TextView loginDeviceView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            imeiView = (TextView) itemView.findViewById(R.id.tv_imei);
            loginDeviceView = (TextView) itemView.findViewById(R.id.tv_login_device);
        }
    }
}
