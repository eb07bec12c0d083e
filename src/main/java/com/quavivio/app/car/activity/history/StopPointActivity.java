/*
 * Base screen that lists a device's stop points over a time range and lets the user pick or
 * navigate to one. onCreate runs parseIntent, initView and initData in that order: the Intent
 * gives the device and range, the layout is bound, and then the stop-point request is sent. A
 * non-empty response is stored and passed to the hooks onStopPointsLoaded and selectStopPoint(0,
 * false), and the list is refreshed. The list draws rows from trackPoints and highlights
 * selectedIndex. Row taps change the selection through selectStopPoint, and navigate taps route
 * from the current location to that point.
 */
package com.quavivio.app.car.activity.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.bean.TrackPoint;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.RespStopPoint;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.MapNavigator;

import java.util.ArrayList;

public abstract   class StopPointActivity extends BaseActivityY {

    @BindView(R.id.history2_map_layout)
    FrameLayout layoutMapView;
    @BindView(R.id.history2_actionbar)
    MyActionbar mActionbar;
    /**
     * Read from the "device_data" extra. If it stays null, initData finishes the activity before
     * any request.
     */
    protected DeviceInfo device;
    private long startTime;
    /**
     * Held in seconds, since parseIntent compares it with the current time in milliseconds divided
     * by 1000.
     */
    protected long endTime;
    @BindView(R.id.rv_data)
    protected RecyclerView mRecyclerView;
    protected Adapter adapter;


    protected View contentView;
    /**
     * Inflated on the first showStayPointInfo call and reused after that, along with the five text
     * views found inside it.
     */
    protected View popupView;
    private TextView startTimeTxt;
    private TextView endTimeTxt;
    private TextView durationTxt;
    private TextView addressTxt;
    protected FrameLayout mapContainer;
    private TextView positionTxt;

    /**
     * Assigned only when the response has non-empty data, and read by the adapter while binding
     * rows.
     */
    protected RespStopPoint respStopPoint;
    /**
     * Starts empty and is not filled in this class, so the list shows only what a subclass adds.
     */
    protected ArrayList<TrackPoint> trackPoints = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent's finish does not stop the two calls that follow. A missing device is caught
        // again by initData's null check.
        parseIntent();
        initView();
        initData();
    }
    /**
     * Starts at 0 to match the selectStopPoint(0, false) call made after loading.
     */
    protected int selectedIndex = 0;;
    /**
     * Set to true by showStayPointInfo and never reset in this class.
     */
    protected boolean popupShowing = false;
    //数据加载完成
    protected void onStopPointsLoaded(RespStopPoint respStopPoint) {

    }
    private void parseIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        // A missing extra leaves device null. An extra that is present but null finishes here.
        if (intent.hasExtra("device_data")) {
            this.device = (DeviceInfo) intent.getSerializableExtra("device_data");
            if (null == device) {
                finish();
                return;
            }
        }
        // Without the extra, startTime keeps its default of 0.
        if (intent.hasExtra("START_TIME")) {
            this.startTime = intent.getLongExtra("START_TIME", 0);
        }
        if (intent.hasExtra("END_TIME")) {
            this.endTime = intent.getLongExtra("END_TIME", 0);
            long currentTime = System.currentTimeMillis() / 1000;
            // Keeps the range from ending in the future. For example, with the current time at
            // 1000 s, END_TIME 1500 becomes 1000.
            if (endTime > currentTime ) {
                endTime = currentTime;
            }
        }
    }

    private void initData() {
        if (null == device) {
            finish();
            return;
        }
        // Hidden again in both onFailure and onNext, so either outcome clears the loading
        // indicator.
        showLoading(getString(R.string.please_wait));
        String token = UserSession.getInstance().getToken();
        String language = UserSession.getInstance().getLanguage();
        // Whole hours of the offset, truncated by integer division: 28800 gives 8 and 19800 gives
        // 5.
        int tmpRadius = AppConstants.getOffsetSeconds() / 3600;
        // The request passes through RxSchedulers.applySchedulers and then handleResult before
        // reaching the subscriber. The subscription is handed to addDisposable.
        addDisposable(ApiClient.getInstance().getStopPoints(token, device.getImei(), startTime, endTime, tmpRadius, language).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribeWith(new ResponseSubscriber<RespStopPoint>() {
            @Override
            public void onFailure(ExceptionHandle.ResponeThrowable e) {
                hideLoading();
                showToast(e.getErrMessage());
            }

            @Override
            public void onNext(RespStopPoint respStopPoint) {
                hideLoading();
                // A null or empty result only hides the loading indicator. respStopPoint, the
                // selection and the list stay unchanged.
                if (respStopPoint != null && respStopPoint.getData() != null && !respStopPoint.getData().isEmpty()) {
                    StopPointActivity.this.respStopPoint = respStopPoint;
                    onStopPointsLoaded(respStopPoint);
                    // The hook runs first, then selection of the first point, then the refresh, so
                    // rows are drawn with the state both hooks leave behind.
                    selectStopPoint(0, false);
                    adapter.notifyDataSetChanged();
                }


            }
        }));
    }

    private void initView() {
        // Kept in a field because navigateToPoint passes it to MapNavigator.navigate.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_stop_point, null);
        setContentView(contentView);
        // Must follow setContentView, because the binding searches the window's decor view for the
        // annotated ids.
        ButterKnife.bind(this);
        mActionbar.initActionbar(true, R.string.stop_point, 0, 0);
        // A vertical, non-reversed list of stop points.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new Adapter(this);
        mRecyclerView.setAdapter(adapter);

    }
    /**
     * Shrinks the text as the number grows longer: 7 is shown at size 14, 42 at size 13, and 100
     * at size 12.
     */
    protected View createStayMarker(int i) {
        View tmpView = View.inflate(this, R.layout.history_stay_marker_layout, null);
        TextView textView = tmpView.findViewById(R.id.history_stay_num);
        if (i <= 9) {
            textView.setTextSize(14);
        } else if (i <= 99) {
            textView.setTextSize(13);
        } else {
            textView.setTextSize(12);
        }
        textView.setText(String.valueOf(i));
        return tmpView;
    }

    /**
     * Routes from the app's current location to trackPoints[position], labelled with that point's
     * locate text. The position must be a valid index into trackPoints.
     */
    protected void navigateToPoint(int position) {
        // 起点
        com.amap.api.location.AMapLocation myLocation=CarOnlineApp.getCurrentLocation();
        LatLng lp1 = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        TrackPoint trackPoint = trackPoints.get(position);
        LatLng lp2 = new LatLng(trackPoint.lat, trackPoint.lng);
        MapNavigator.navigate(this, contentView, lp1, lp2, trackPoint.locate);
    }

    /**
     * Default does nothing. It is called with index 0 after loading and with the tapped row's
     * index on each click.
     */
    protected void selectStopPoint(int i, boolean b) {

    }

    /**
     * Shows one row per entry in trackPoints and reads the outer activity's selectedIndex and
     * respStopPoint directly.
     */
    protected class Adapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private Context context;

        public Adapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        private void onItemClick(RecyclerView.ViewHolder viewHolder, View v) {
            // Takes the holder's current adapter position instead of the position captured at bind
            // time.
            selectedIndex = viewHolder.getAdapterPosition();
            selectStopPoint( selectedIndex, false);
            // A full refresh, so the previously selected row and the new one both redraw their
            // selected state.
            notifyDataSetChanged();
        }

        private void onNavigateClick(int position, View view) {
            navigateToPoint(position);
        }



        @Override
        public int getItemCount() {
            // Returns 0 for both a null and an empty list.
            if (trackPoints != null && !trackPoints.isEmpty()) {
                return trackPoints.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;

            // The number shown is 1-based, so position 0 is displayed as "1".
            viewHolder.indexTxt.setText(String.valueOf(position + 1));
            TrackPoint trackPoint = trackPoints.get(position);
            respStopPoint.getKeys();

            viewHolder.timeTxt.setText(trackPoint.startTimeStr + " - " + trackPoint.endTimeStr);
            viewHolder.addressTxt.setText(trackPoint.locate);

            // Listeners are set again on every bind, replacing those left by the row's previous
            // position.
            viewHolder.contentLayout.setOnClickListener(view -> {
                onItemClick(holder, view);
            });
            // Captures the position from this bind, unlike the click handler above, which reads
            // the holder's position when tapped.
            viewHolder.navigationLayout.setOnClickListener(view -> {
                onNavigateClick(position, view);
            });
            // Marks only the row whose position equals selectedIndex as selected.
            viewHolder.contentLayout.setSelected(position == selectedIndex);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.item_stop_point, parent, false));
        }

    }


    /**
     * Finds its child views once per inflated row, so binding only sets text and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentLayout;
        public TextView indexTxt;
        public TextView timeTxt;
        public LinearLayout navigationLayout;
        public TextView addressTxt;

        public ViewHolder(View contentView) {
            super(contentView);
            contentLayout = (RelativeLayout) contentView.findViewById(R.id.content_ll);
            indexTxt = (TextView) contentView.findViewById(R.id.index);
            timeTxt = (TextView) contentView.findViewById(R.id.time);
            addressTxt = (TextView) contentView.findViewById(R.id.address);
            navigationLayout = (LinearLayout) contentView.findViewById(R.id.navigation_ll);
        }

    }
    /**
     * Default does nothing. showStayPointInfo calls it with a Bundle whose "type" is
     * "overlay_staypoint" and with updateMapCenter set to true.
     */
    protected void addStayPointExtras(TrackPoint trackPoint, Bundle extraInfo, boolean updateMapCenter) {

    }

    /**
     * Fills the popup's fields from one track point and then passes a Bundle to
     * addStayPointExtras.
     */
    protected void showStayPointInfo(TrackPoint trackPoint, boolean updateMapCenter) {
        Logger.d("StopPointActivity.showStayPointInfo " + trackPoint);
        popupShowing = true;
        if (null == popupView) {
            LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
            popupView = inflater
                .inflate(R.layout.popup_layout_history2, null);
            startTimeTxt = popupView.findViewById(R.id.pop_start_time);
            endTimeTxt = popupView.findViewById(R.id.pop_end_time);
            durationTxt = popupView.findViewById(R.id.pop_name_duration);
            addressTxt = popupView.findViewById(R.id.pop_address);
            positionTxt = popupView.findViewById(R.id.pop_name_position);
        }

        // Any exception is only printed, so the popup may stay partly filled and the hook may not
        // run.
        try {

            // Both times go through trimDate, which drops their first five characters.
            startTimeTxt.setText(trimDate(trackPoint.startTimeStr));
            endTimeTxt.setText(trimDate(trackPoint.endTimeStr));
            durationTxt.setText(getString(R.string.stay) + TimeFormatUtil.formatDuration(this, trackPoint.stayTime, 2));
            addressTxt.setText(trackPoint.locate);
            // The point's index is 0-based and is displayed plus one.
            positionTxt.setText("" + (trackPoint.index + 1));
            Bundle extraInfo = new Bundle();
            extraInfo.putString("type", "overlay_staypoint");
            addStayPointExtras(trackPoint, extraInfo, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Null returns null. Strings of five characters or fewer come back unchanged. Longer strings
     * lose their first five characters, so "1234567890" becomes "67890".
     */
    protected String trimDate(String date) {
        if (null == date) {
            return date;
        }
        return date.length() > 5 ? date.substring(5) : date;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
