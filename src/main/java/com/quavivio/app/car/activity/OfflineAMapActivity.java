/*
 * Lists offline map cities and drives their downloads through a bound service. onCreate creates
 * the storage folders, then starts and binds the service when external storage is mounted; when it
 * is not, it shows a toast and finishes. It then wires the views and picks the starting tab. Once
 * onMapServiceConnected runs, the activity registers as the service's result callback and loads
 * the service's city list into the download adapter, and each later result with id 100 repeats
 * that reload. The tab group switches between the download list and the city list panel, and
 * start, pause, delete and update forward adapter actions to the service.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.quavivio.app.car.R;
import com.quavivio.app.car.service.OfflineAMapService;
import com.quavivio.app.car.widget.ClearEditView;
import com.quavivio.app.car.widget.OfflineMapAdapter;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.app.BaseService;
import com.quavivio.app.framework.app.Result;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineAMapActivity extends BaseActivity implements OfflineMapAdapter.OfflineCityActionListener, BaseService.ResultCallback {

	/**
	 * Only switchPanel and onDestroy check this for null; onMapServiceConnected, reloadData,
	 * start, pause, delete and update dereference it directly, so they need it to be set first.
	 */
	OfflineAMapService mapService;
	List<OfflineMapProvince> provinces = new ArrayList<OfflineMapProvince>();
	ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();
	/**
	 * List shown by the download adapter; reloadData and switchPanel replace this reference with
	 * the service's list and hand that same reference to the adapter.
	 */
	List<OfflineMapCity> displayCities = new ArrayList<OfflineMapCity>();
	ListView updateList;
	ExpandableListView expandableList;
	CityAdapter searchAdapter;
	boolean loading = false;
	ListView searchList;
	private RadioGroup tabGroup;
	private OfflineMapAdapter downloadAdapter;
	private RelativeLayout cityListLayout;
	private ImageButton backButton;
	private ClearEditView searchEdit;
	private boolean fromIntent;
	Context context;
	private int pendingType;
	/**
	 * Built with this activity; the same instance is passed to bindService in onCreate and to
	 * unbindService in onDestroy.
	 */
	private ServiceConnection serviceConnection = new OfflineAMapServiceConnection(this);

	// 注册服务回调并刷新数据
	final void onMapServiceConnected() {
		// Registering before the reload means every later result with id 100 calls reloadData
		// again through onResult.
		mapService.setCallback(this);
		reloadData();
	}

	private void reloadData() {
		provinces = mapService.getProvinces();
		displayCities.clear();
		// From here the field and the adapter share the list returned by getCities.
		displayCities = mapService.getCities();
		downloadAdapter.setCities(displayCities);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isRestored reports true, the whole setup is skipped, including service binding and
		// view wiring.
		if (!this.isRestored()) {
			context = this;
			// Called for its side effect of creating the amapsdk/offlineMap folders; the returned
			// path is discarded.
			getOfflineMapDir(context);
			setContentView(R.layout.activity_offline);
			// The literal "mounted" equals Environment.MEDIA_MOUNTED. Calling startService before
			// bindService keeps the service running after this activity unbinds in onDestroy.
			if (Boolean.valueOf(Environment.getExternalStorageState().equals("mounted"))) {
				startService(new Intent(OfflineAMapActivity.this, OfflineAMapService.class));
				bindService(new Intent(OfflineAMapActivity.this, OfflineAMapService.class), serviceConnection, Context.BIND_AUTO_CREATE);
			} else {
				Toast.makeText(OfflineAMapActivity.this, R.string.sdcard_not_exist, Toast.LENGTH_SHORT).show();
				// finish does not return from onCreate, so initViews and the tab selection below
				// still run on this path.
				finish();
			}
			initViews();
			// initViews must run first because it installs the tab listener and reads the FROM
			// extra. Checking the right tab and then, if fromIntent is set, the left one leaves
			// the left tab selected for callers that passed FROM true.
			tabGroup.check(R.id.titlebar_rbtn_right);
			if (fromIntent) {
				tabGroup.check(R.id.titlebar_rbtn_left);
			}
		}

	}

	private void initViews() {
		// A missing FROM extra defaults to false, so those callers open on the right tab.
		fromIntent = getIntent().getBooleanExtra("FROM", false);
		updateList = (ListView) findViewById(R.id.lv_update);
		updateList.setOnItemClickListener(new CityItemClickListener(this));
		tabGroup = (RadioGroup) findViewById(R.id.rGroup_update);
		tabGroup.setVisibility(View.VISIBLE);
		tabGroup.setOnCheckedChangeListener(new ProvinceCheckedChangeListener(this));
		cityListLayout = (RelativeLayout) findViewById(R.id.rl_city_list);
		backButton = (ImageButton) findViewById(R.id.left_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.icon_back);
		backButton.setOnClickListener(new OfflineMapFinishClickListener(this));
		searchList = (ListView) findViewById(R.id.lv_search);
		searchAdapter = new CityAdapter(context);
		searchList.setAdapter(searchAdapter);
		searchEdit = (ClearEditView) findViewById(R.id.cte_search);
		searchEdit.addTextChangedListener(new CitySearchTextWatcher(this));
		expandableList = (ExpandableListView) findViewById(R.id.lvExp);
		expandableList.setGroupIndicator(null);
		// expandableAdapter is a field initializer, which runs when the object is built and before
		// onCreate, so it is already non-null here.
		expandableList.setAdapter(expandableAdapter);
		// Starts with the empty displayCities list; reloadData later points the adapter at the
		// service's list.
		downloadAdapter = new OfflineMapAdapter(context, displayCities);
		updateList.setAdapter(downloadAdapter);
		downloadAdapter.setActionListener(this);
	}

	/**
	 * Looks up the four row views each time it is constructed; getView builds a new holder on
	 * every call instead of storing one on the row.
	 */
	class OfflineCityViewHolder {
		TextView titleView; // 名称
		TextView statusView; // 状态
		TextView sizeView; // 大小
		ImageButton indicatorButton; // 指示

		public OfflineCityViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.lblListItem);
			statusView = (TextView) view.findViewById(R.id.tv_status);
			sizeView = (TextView) view.findViewById(R.id.tv_size);
			indicatorButton = (ImageButton) view.findViewById(R.id.ibtn_indicator);
		}
	}

	/**
	 * 将字节数格式化为显示用的大小
	 */
	public String formatSize(long size) {
		// Sizes under 1 MiB are passed to format as whole kilobytes by integer division, and
		// larger ones as fractional megabytes. For example, 512000 bytes gives 500 and 3145728
		// bytes gives 3.0.
		if (size < 1024 * 1024) {
			return String.format("", (size / 1024));
		} else {
			return String.format("", size / (1024 * 1024.0));
		}

	}

	/**
	 * 获取离线地图的存储目录，不存在时创建
	 */
	@SuppressWarnings("unused")
	private String getOfflineMapDir(Context ctx) {
		// Stays empty when storage is not mounted, so the caller gets an empty string instead of a
		// path.
		String result = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File rootpath = Environment.getExternalStorageDirectory();
			File sdkPath = new File(rootpath, "amapsdk");
			if (!sdkPath.exists()) {
				// mkdir creates a single level, so the amapsdk parent must exist before offlineMap
				// is created inside it.
				sdkPath.mkdir();
			}
			File sdcardDir = new File(sdkPath, "offlineMap");
			if (!sdcardDir.exists()) {
				sdcardDir.mkdir();
			}
			// The trailing slash lets callers append file names directly.
			result = sdcardDir.toString() + "/";
		}
		return result;
	}

	/**
	 * 切换显示的列表
	 */
	void switchPanel(int dType) {
		// The left tab shows the download list. Its data is refreshed from the service only when
		// mapService is set; otherwise only the visibility changes.
		if (dType == R.id.titlebar_rbtn_left) {
			if (mapService != null) {
				displayCities.clear();
				displayCities = mapService.getCities();
				downloadAdapter.setCities(displayCities);
				downloadAdapter.notifyDataSetChanged();
			}
			cityListLayout.setVisibility(View.GONE);
			updateList.setVisibility(View.VISIBLE);
		} else {
			// Any other id, including the right tab, shows the city list layout and hides the
			// download list.
			cityListLayout.setVisibility(View.VISIBLE);
			updateList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResult(int resultId, Result result) {
		// Only result id 100 is handled; other ids are ignored.
		if (resultId == 100) {// 离线地图数据更新
			// The cast on the next line is needed because expandableAdapter is typed as the
			// ExpandableListAdapter interface, which has no notifyDataSetChanged.
			reloadData();
			((BaseExpandableListAdapter) expandableAdapter).notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// The callback is cleared before unbinding so the service stops calling onResult on this
		// activity; the unbind happens only when mapService was set.
		if (mapService != null) {
			mapService.clearCallback();
			if (serviceConnection != null) {
				unbindService(serviceConnection);
			}
		}
		super.onDestroy();
	}

	@Override
	public void start(OfflineMapCity city) {
		// Download failures are only printed as stack traces; the user sees no message.
		try {
			mapService.downloadCity(city);
		} catch (AMapException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Adapter for the search result list. It keeps its own cities list, separate from the activity
	 * field of the same name.
	 */
	class CityAdapter extends BaseAdapter {
		final OfflineAMapActivity activity = OfflineAMapActivity.this;

		private Context context;
		private ArrayList<OfflineMapCity> cities = null;
		private LayoutInflater inflater;

		public CityAdapter(Context context) {
			this.context = context;
			cities = new ArrayList<OfflineMapCity>();
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * A null list is replaced by an empty one so getCount never dereferences null; the list
		 * view is refreshed at once.
		 */
		public void setCities(ArrayList<OfflineMapCity> cities) {
			if (cities == null) {
				this.cities = new ArrayList<OfflineMapCity>();
			} else {
				this.cities = cities;
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return getCityItem(position);
		}

		public OfflineMapCity getCityItem(int position) {
			return cities.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.xlist_amap_serch__item, null);
			}
			OfflineCityViewHolder holder = new OfflineCityViewHolder(convertView);
			holder.titleView.setText(getCityItem(position).getCity());
			holder.statusView.setVisibility(View.GONE);
			holder.statusView.setText("(" + getCityItem(position).getCode() + ")");
			// For state 0, completeCode decides the text: 0 shows 0%, and any other value shows
			// the downloading text without a percentage. Every state other than 4 and 0 shows 0%.
			if (getCityItem(position).getState() == 4) {// 已下载
				holder.sizeView.setText(getString(R.string.status_downloaded) + "100%");
			} else if (getCityItem(position).getState() == 0) {// 下载中
				if (getCityItem(position).getcompleteCode() == 0) {
					holder.sizeView.setText("0%");
				} else {
					holder.sizeView.setText(getString(R.string.status_downloading));
				}
			} else {// 未下载
				holder.sizeView.setText("0%");
			}
			// Each bind attaches a new listener that carries this row's position and holder, so a
			// recycled row always acts on its current position.
			holder.indicatorButton.setOnClickListener(new CityRetryClickListener(this, position, holder));
			return convertView;
		}

	}

	@Override
	public void pause() {
		// Pauses through the service without naming a city, unlike start and delete.
		mapService.pauseDownload();
	}

	@Override
	public void delete(OfflineMapCity mapCity) {
		mapService.removeCity(mapCity);
	}

	/**
	 * Initialized when the activity object is built, before onCreate runs initViews and attaches
	 * it to expandableList.
	 */
	final ExpandableListAdapter expandableAdapter = new OfflineCityExpandableAdapter(this);

	@Override
	public void update(OfflineMapCity item) {
		try {
			// Only AMapException is caught here, unlike start, which also catches any other
			// Exception.
			mapService.redownloadCity(item);
		} catch (AMapException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
