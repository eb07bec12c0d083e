/*
 * Shows offline map cities, search results and downloaded elements, and controls their downloads
 * through a bound service. onCreate sets the layout, initializes preferences, creates empty lists
 * and adapters and installs listeners. It then starts and binds the service when external storage
 * is mounted; otherwise it shows a toast and finishes. showTabActionDialog registers this activity
 * as the service callback and calls refreshData, which swaps in the service's city items, id map
 * and update elements, and result id 300 triggers the same refresh. The tab group toggles between
 * the update list and the city list, and element actions are forwarded to the service by city id.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.OfflineCityItem;
import com.quavivio.app.car.service.OfflineMapService;
import com.quavivio.app.car.widget.CityListAdapter;
import com.quavivio.app.car.widget.ClearEditView;
import com.quavivio.app.car.widget.OfflineCityAdapter;
import com.quavivio.app.car.widget.OfflineElementAdapter;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.app.BaseService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Iterator;

public class OfflineBMapActivity extends BaseActivity implements OfflineElementAdapter.OfflineElementActionListener, BaseService.ResultCallback{

	/**
	 * Only start, pause, update and onDestroy check this for null; showTabActionDialog,
	 * refreshData and delete dereference it directly.
	 */
	OfflineMapService mapService;
	ExpandableListView expandableList;
	ListView updateList;
	ListView searchList;
	CityListAdapter searchAdapter;
	private OfflineCityAdapter expandableAdapter;
	ArrayList<MKOLUpdateElement> updateElements;
	SparseArray<OfflineCityItem> cityStates;
	private ArrayList<OfflineCityItem> cityItems;
	OfflineElementAdapter downloadAdapter;
	Button updateAllButton;
	private ClearEditView searchEdit;
	RadioGroup tabGroup;
	private RelativeLayout cityListLayout;
	private ImageButton backButton;
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * posted runnables run on that thread's looper.
	 */
	private Handler handler = new Handler();
	private boolean fromIntent;
	private ServiceConnection serviceConnection = new OfflineBMapServiceConnection(this);

	// 注册服务回调并刷新数据
	final void showTabActionDialog() {
			// Registering before refreshData means every later result with id 300 calls
			// refreshData again through onResult.
			mapService.setCallback(this);
		refreshData();
	}

	@Override
	public void onResult(int resultId, Result result) {
		if(resultId == 300){	//离线地图
			refreshData();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup runs only when isRestored reports false.
		if (!this.isRestored()) {
			setContentView(R.layout.activity_offline);
			PreferenceUtils.init(this);
			// The order matters: initData needs the views from findViews, and setListeners needs
			// the adapters created in initData.
			findViews();
			initData();
			setListeners();
			if(Boolean.valueOf(Environment.getExternalStorageState().equals("mounted"))){
				Intent intent = new Intent(this, OfflineMapService.class);
				// Failures while starting or binding the service are only printed as stack traces.
				try {
					startService(intent);
					bindService(new Intent(this, OfflineMapService.class), serviceConnection, Context.BIND_AUTO_CREATE);
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}else{
				Toast.makeText(this, R.string.sdcard_not_exist, Toast.LENGTH_SHORT).show();
				finish();
			}
			// Checking the right tab fires the listener installed in setListeners. When FROM is
			// true, a runnable is posted 400 ms later instead of checking the left tab directly.
			tabGroup.check(R.id.titlebar_rbtn_right);
			if (fromIntent) {
				handler.postDelayed(new OfflineBMapInitRunnable(this), 400);
			}
		}
	}

	private void findViews() {
		expandableList = (ExpandableListView) findViewById(R.id.lvExp);
		updateList = (ListView) findViewById(R.id.lv_update);
		tabGroup = (RadioGroup) findViewById(R.id.rGroup_update);
		searchList = (ListView) findViewById(R.id.lv_search);
		searchEdit = (ClearEditView) findViewById(R.id.cte_search);
		cityListLayout = (RelativeLayout) findViewById(R.id.rl_city_list);
		backButton = (ImageButton) findViewById(R.id.left_button);
		updateAllButton = (Button) findViewById(R.id.update_all_btn);
	}

	private void initData() {
		fromIntent = getIntent().getBooleanExtra("FROM", false);
		tabGroup.setVisibility(View.VISIBLE);
		// All three collections start empty so the adapters have data to show before refreshData
		// runs.
		cityItems = new ArrayList<OfflineCityItem>();
		updateElements = new ArrayList<MKOLUpdateElement>();
		cityStates = new SparseArray<OfflineCityItem>();
		expandableList.setGroupIndicator(null);
		expandableAdapter = new OfflineCityAdapter(this, cityItems);
		expandableList.setAdapter(expandableAdapter);
		downloadAdapter = new OfflineElementAdapter(this, updateElements);
		updateList.setAdapter(downloadAdapter);
		searchAdapter = new CityListAdapter(this);
		searchList.setAdapter(searchAdapter);
	}

	private void setListeners() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.icon_back);
		backButton.setOnClickListener(new OfflineBMapFinishClickListener(this));
		updateAllButton.setOnClickListener(new OfflineDownloadClickListener(this));
		downloadAdapter.setActionListener(this);
		expandableAdapter.setListener(new OfflineCityItemClickListener(this));
		updateList.setOnItemClickListener(new ProvinceAdapterItemClickListener(this));
		tabGroup.setOnCheckedChangeListener(new OfflineTypeCheckedListener(this));
		searchEdit.addTextChangedListener(new CitySearchTextWatcher2(this));
		searchList.setOnItemClickListener(new SearchResultItemClickListener(this));
	}

	/**
	 * 切换显示的列表
	 */
	final void switchPanel(int dType) {
		// On the left tab, the update-all button becomes visible at the first element with update
		// set, and the method returns there. For example, with flags false, true, false it stops
		// at the second element. If no element has the flag, the button keeps its previous
		// visibility.
		if (dType == R.id.titlebar_rbtn_left) {
			cityListLayout.setVisibility(View.GONE);
			updateList.setVisibility(View.VISIBLE);
			if (updateElements != null && updateElements.size() > 0) {
				Iterator<MKOLUpdateElement> iterator = updateElements.iterator();
				while (iterator.hasNext()) {
					if (iterator.next().update) {// 需要更新
						updateAllButton.setVisibility(View.VISIBLE);
						return;
					}
				}
			}
		} else {
			// Any other id hides the update-all button and shows the city list layout instead of
			// the update list.
			updateAllButton.setVisibility(View.GONE);
			cityListLayout.setVisibility(View.VISIBLE);
			updateList.setVisibility(View.GONE);
			updateAllButton.setVisibility(View.GONE);
		}
	}

	private void refreshData() {
		// The fields are replaced with the service's objects rather than filled in, so the
		// adapters receive those same lists.
		cityItems = mapService.getCityItems();
		cityStates = mapService.getCityById();
		updateElements =mapService.getUpdateElements();
		downloadAdapter.setElements(updateElements);
		expandableAdapter.setCities(cityItems);
		// The search adapter is refreshed only while the search list is visible.
		if (searchList.getVisibility() == View.VISIBLE) {
			searchAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		if (mapService != null) {
			// The callback is cleared before unbinding so the service no longer calls onResult
			// here; nothing is unbound if mapService was never set.
			mapService.clearCallback();
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}

	@Override
	public void start(int cityId) {
		// Taps made while mapService is null are ignored.
		if (mapService != null)
			mapService.startCity(cityId);
	}

	@Override
	public void pause(int cityId) {
		if (mapService != null)
			mapService.pauseCity(cityId);
	}

	@Override
	public void delete(int cityId) {
		// Unlike start, pause and update, this call has no null check.
		mapService.removeCity(cityId);
	}

	@Override
	public void update(int cityId) {
		if (mapService != null)
			mapService.restartCity(cityId);
	}

}
