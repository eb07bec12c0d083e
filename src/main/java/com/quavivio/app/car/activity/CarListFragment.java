/*
 * Shows the logged-in account's vehicles in a grouped, filterable list and keeps that list up to
 * date. onCreateView binds the views, seeds the list from DeviceRepository and starts a polling
 * chain on DeviceHandler. Each poll asks DeviceService for sub-account device info. callback
 * matches each reply's request id against the pending*Accounts maps to pick the follow-up request
 * (filtered info or device status) and to decide when to replace `devices` and `deviceStates`.
 * applyFilter and searchDevices pick a subset through classifyDevices according to the checked
 * radio button, and DeviceListAdapter groups that subset by group_id. A popup tree of
 * sub-accounts, built in setupTreeView, lets the user move to another account, and callback
 * completes the switch while accountSwitchPending is true.
 */
package com.quavivio.app.car.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.bean.FileBean;
import com.quavivio.app.car.bean.RespDevInfo;
import com.quavivio.app.car.bean.RespFilterDevInfo;
import com.quavivio.app.car.bean.SubAccount;
import com.quavivio.app.car.bean.SubAccountDevInfo;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.car.grpc.event.AccountChangedEvent;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.car.widget.ClearEditView;
import com.quavivio.app.car.widget.TreeNodeAdapter;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.PopupHelper;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.framework.widget.ObservableListView;
import com.quavivio.app.framework.widget.ScrollState;
import com.quavivio.app.framework.widget.ScrollViewCallbacks;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.AccountLoadEvent;
import com.quavivio.app.newbusiness.model.event.RefreshPlatDevsEvent;
import com.quavivio.app.newbusiness.ui.base.BaseFragment;
import com.quavivio.app.util.Logger;
import com.quavivio.app.util.MapPreferences;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class CarListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
		ExpandableListView.OnChildClickListener, DeviceService.ResultCallback, ScrollViewCallbacks {

	private static final String TAG = CarListFragment.class.getSimpleName();

	/**
	 * Keys of the map built by classifyDevices; each names the list behind one filter radio
	 * button, and all four are put on every call.
	 */
	private static final String ONLINE_DEVICE_KEY = "online_device";
	private static final String OFFLINE_DEVICE_KEY = "offline_device";
	private static final String DISABLE_DEVICE_KEY = "disable_device";
	private static final String EXPIRED_DEVICE_KEY = "expired_device";
	/**
	 * `what` codes for DeviceHandler: MSG_REFRESH drives the polling chain, MSG_OPEN_DEVICE hands
	 * CarOnlineApp.clickDevice to deviceSelectListener.
	 */
	private static final int MSG_REFRESH = 1;
	private static final int MSG_OPEN_DEVICE = 200;
	int spareIndex;
	/**
	 * While true, the next filtered-info or status reply for an account other than currentAccount
	 * makes that account the current one (see callback).
	 */
	boolean accountSwitchPending;
	/**
	 * Page index sent with remote searches; reset to 0 on load and whenever the local search text
	 * is cleared.
	 */
	int searchPage;

	private LinearLayout subAccountLayout;
	private TextView currentAccountText;
	View tipLayout;
	private TextView tipText;

	private ImageView subAccountArrow;

	CheckBox searchAllCheckBox;

	private ClearEditView searchEdit;

	private RadioGroup filterGroup;
	private RadioButton allRadio;
	private RadioButton onlineRadio;
	private RadioButton offlineRadio;
	private RadioButton unusedRadio;
	private RadioButton expiredRadio;

	private ObservableListView deviceListView;
	DeviceListAdapter deviceAdapter;

	private ImageView tipImage;

	/**
	 * Current account's devices, from which every filter and every locally counted radio label is
	 * derived; callback, reloadDevices and searchDevices reassign it to whole new lists rather
	 * than refilling it.
	 */
	ArrayList<Device> devices = new ArrayList<Device>();
	ArrayList<DeviceState> deviceStates = new ArrayList<DeviceState>();
	/**
	 * Output of the radio-filter step in searchDevices, before the text match; it is the `devices`
	 * list itself when the all filter is checked.
	 */
	private ArrayList<Device> filteredDevices = new ArrayList<Device>();
	/**
	 * Group and child of the last tapped row, -1 for none; onChildClick redraws only when the tap
	 * lands on a different row.
	 */
	private int selectedGroup = -1;
	private int selectedChild = -1;

	/**
	 * Id of the account highlighted in the sub-account tree; starts as the current account's
	 * numeric id.
	 */
	int selectedAccountId = -1;
	/**
	 * True while a local text match or a remote search result is on screen; reply handlers then
	 * only redraw instead of re-running applyFilter, which would replace the shown result with the
	 * full filtered list.
	 */
	boolean isSearching = false;
	private DeviceHandler handler = null;

	DeviceRepository deviceCache = null;

	/**
	 * Makes the first onResume skip the reload, since onCreateView has just loaded the data.
	 */
	private boolean firstResume = true;
	/**
	 * True until the root account's info reply posts AccountLoadEvent for the first time; later
	 * info replies do not post it again.
	 */
	private boolean accountLoadSent = true;


	/**
	 * Built and cached by getExpireDetail.
	 */
	private String expireDetail;

	/**
	 * Each pending map links a request id to a copy of the account the request was sent for.
	 * Status replies are looked up in pendingDeviceAccounts, info replies (and tip-text replies)
	 * in pendingInfoAccounts, and filtered-info replies in pendingFilterAccounts. The status, info
	 * and filtered-info branches remove the entry they use, so a second reply with the same id
	 * finds nothing and is ignored.
	 */
	private HashMap<Integer, SubAccount> pendingDeviceAccounts = new HashMap<Integer, SubAccount>();
	HashMap<Integer, SubAccount> pendingInfoAccounts = new HashMap<Integer, SubAccount>();
	private HashMap<Integer, SubAccount> pendingFilterAccounts = new HashMap<Integer, SubAccount>();

	private int modifyRequestId;
	/**
	 * Only a search reply whose id equals this value is applied, so a reply to an earlier search
	 * is dropped.
	 */
	private int searchRequestId;

	private ListView listView;
	/**
	 * Flat node list for the sub-account tree; after each rebuild its first node has id 0 and
	 * parent 0 and represents the logged-in account.
	 */
	private List<FileBean> treeNodes = new ArrayList<FileBean>();
	/**
	 * True until setupTreeView first runs. While true, that call sets the header's visibility, and
	 * an info reply replaces the repository's sub-account list instead of adding to it.
	 */
	private boolean firstLoad = true;
	/**
	 * setupTreeView creates treeAdapter once while this is true; after that it only pushes new
	 * data, and only when treeNeedsRebuild is set.
	 */
	private boolean treeNotCreated = true;
	boolean treeNeedsRebuild = true;
	View treeView;
	PopupWindow treePopup;
	private boolean isUserVisible;

	CarMainActivity.OnDeviceSelectListener deviceSelectListener;
	/** the data of the tree node last chosen in the sub-account tree */
	Object selectedNodeData;
	/**
	 * Notified with a null device when a status reply for the current account arrives while
	 * treeExpanded is true, after which treeExpanded becomes false.
	 */
	CarMainActivity.OnDeviceChangeListener treeCallback;

	/**
	 * Parsed from currentAccount.id with Integer.parseInt, so a non-numeric account id throws in
	 * onCreateView.
	 */
	int currentAccountIntId = 0;
	boolean treeExpanded = false;
	/**
	 * True while a server search result is on screen. It keeps onResume from restarting polling,
	 * and it makes data replies for the current account post MSG_OPEN_DEVICE instead of redrawing
	 * the list.
	 */
	boolean isRemoteSearch = false;

	/**
	 * Account id captured in onCreateView; MSG_OPEN_DEVICE compares it with currentAccount.id to
	 * tell the listener whether the account has changed since then.
	 */
	String currentAccountId;

	/**
	 * Time of the last card query sent, in epoch milliseconds; -1 before the first one, so the
	 * first timer-driven query is never throttled.
	 */
	private long lastCardQueryTime = -1;

	View footerView;

	/**
	 * currentAccount refers to the object returned by deviceCache.getCurrentAccount(); an account
	 * switch copies the new account into that object and then reads it again.
	 */
	SubAccount currentAccount,selectedAccount;
	DeviceService deviceService;
	/**
	 * refreshDialog is only ever dismissed and never cleared, while loadingDialog is dismissed and
	 * then set to null by every path that closes it.
	 */
	LoadingDialog refreshDialog;
	private LoadingDialog loadingDialog;
	com.zhy.tree.bean.TreeListViewAdapter treeAdapter;

	/**
	 * Static forwarder that lets code outside this class body call the private openDeviceInfo.
	 */
	static void access$4000(CarListFragment fragment, Device device) {
		fragment.openDeviceInfo(device);
	}

	/**
	 * Static forwarder to the private updateFilterCounts; a null info makes it count locally.
	 */
	static void access$4100(CarListFragment fragment, SubAccountDevInfo info) {
		fragment.updateFilterCounts(info);
	}

	/**
	 * Static forwarder to the private searchDevices.
	 */
	static void access$4200(CarListFragment fragment, String text) {
		fragment.searchDevices(text);
	}

	/**
	 * Static forwarder to the private refreshAccountView.
	 */
	static void access$5400(CarListFragment fragment, int accountId) {
		fragment.refreshAccountView(accountId);
	}

	@SuppressLint("NewApi")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers for DeviceService replies and EventBus events, both of which onDestroy undoes.
		// handler is created before the view exists so that scheduleRefresh, called from
		// onCreateView, has it.
		deviceService = DeviceService.getInstance(getActivity());
		deviceService.registerCallback(this);

		deviceCache = DeviceRepository.getInstance();

		handler = new DeviceHandler();

		org.greenrobot.eventbus.EventBus.getDefault().register(this);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View r = LayoutInflater.from(getActivity()).inflate(R.layout.activity_car_list, null);
		// currentAccount must be read before bindViews, which writes its showname into the header
		// text.
		currentAccount = deviceCache.getCurrentAccount();
		bindViews(r);
		PreferenceUtils.init(getActivity());
		// Replaces any clicked device left in shared app state with a blank Device.
		CarOnlineApp.clickDevice = new Device();
		// Reports a function-usage event to the analytics agent.
		HashMap<String,String> myevent = new HashMap<String,String>();
		myevent.put("ev_function", "车辆列表");
		MobclickAgent.onEvent(getActivity(), "ev_function",myevent);
		currentAccountId = currentAccount.id;
		// Both ids are parsed from the same string, so the tree starts with the current account
		// selected.
		currentAccountIntId = Integer.parseInt(currentAccount.id);
		selectedAccountId = Integer.parseInt(currentAccount.id);
		setAccountName(currentAccount.showname);
		getExpireDetail();
		// Runs while firstLoad is still true, so this call sets the sub-account header's
		// visibility from whatever the repository already holds and then clears firstLoad.
		// loadInitialData sets firstLoad again if it has to fetch.
		setupTreeView();
		loadInitialData();
		// Starts polling only if setUserVisibleHint has already reported the fragment as visible.
		scheduleRefresh();
		return r;
	}

	@Override
	public void onStart() {
		super.onStart();

		// onStart runs before onResume, so applyModifiedDevice normally consumes the
		// CarOnlineApp.isModifyDevice flag before onResume checks it.
		applyModifiedDevice();
	}

	@Override
	public void onResume() {
		super.onResume();

		// A remote search result would be overwritten by a poll reply, so polling is not restarted
		// while it is shown.
		if (!isRemoteSearch) {
			scheduleRefresh();
		}

		if (!firstResume) {
			// Trial and gongan accounts send no poll requests (see MSG_REFRESH), so every resume
			// after the first reloads their list from the repository instead.
			if (isTrialAccount() || isGonganAccount()) {
				reloadDevices();
			}
		}
		firstResume = false;

		if (CarOnlineApp.isModifyDevice) {
			CarOnlineApp.isModifyDevice = false;
			CarOnlineApp.allDevice = null;
			if (deviceCache != null) {
				devices = deviceCache.getCurrentDevices();
				deviceAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Polling stops whenever the fragment leaves the foreground; onResume starts it again.
		cancelRefresh();
		hideKeyboard();
	}

	@Override
	public void onStop() {
		super.onStop();

		cancelRefresh();
	}

	@Override
	public void onDestroy() {
		// Releases the EventBus, DeviceService and handler registrations made in onCreate; a
		// queued MSG_REFRESH left in the handler would keep sending requests and rescheduling
		// itself.
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

		super.onDestroy();

		try {
			if (deviceService != null) {
				deviceService.unregisterCallback(this);
			}

			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

    public int getSelectedAccountId() {
        return selectedAccountId;
    }

    public com.zhy.tree.bean.TreeListViewAdapter getTreeAdapter() {
        return treeAdapter;
    }

    public ListView getTreeListView() {
		return listView;
	}

	/**
	 * Rebuilds the screen only from repository data: it merges the states, passes account, devices
	 * and states to updateImeis, counts locally (the null info forces local counting) and
	 * reapplies the radio filter.
	 */
	private void reloadDevices() {
		devices = deviceCache.getCurrentDevices();
		deviceStates = deviceCache.getCurrentDeviceStates();
		deviceCache.mergeDeviceStates(deviceStates);
		deviceCache.updateImeis(currentAccount, devices, deviceStates);
		updateFilterCounts(null);
		applyFilter();
	}

	/**
	 * Seeds the list from the repository's copy for the current account and falls back to a
	 * network fetch when that copy is incomplete.
	 */
	private void loadInitialData() {
		devices.clear();
		deviceStates.clear();

		{
			// Copies into the fragment's own lists instead of keeping references to the
			// repository's lists.
			ArrayList<Device> d = deviceCache.getDevices(currentAccount.id);
			if (d != null) {
				devices.addAll(d);
			}

			ArrayList<DeviceState> s = deviceCache.getDeviceStates(currentAccount.id);
			if (s != null) {
				deviceStates.addAll(s);
			}
		}

		// Fetches when devices, states or sub-accounts are missing, except for trial and gongan
		// accounts. Both requests are tagged in pendingInfoAccounts with the same copy of the
		// current account, so callback treats both replies as belonging to it. The loading dialog
		// gives up after 30 000 ms.
		if ((devices.size() <= 0 || deviceStates.size() <= 0 || deviceCache.getSubAccounts().size() <= 0) && !isTrialAccount()&&!isGonganAccount()) {
			firstLoad = true;
			loadingDialog = LoadingDialog.showByContext(getActivity(), "", getString(R.string.loading), true, 30 * 1000, null);

			int reqId = deviceService.requestSubAccountsDevices(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sTarget,
					CarOnlineApp.sAccount);
			SubAccount account = new SubAccount();
			account.copySubAccount(currentAccount);
			pendingInfoAccounts.put(reqId, account);

			int reqId2 = deviceService.queryAccountInfo(hashCode(), CarOnlineApp.sToken.access_token);
			pendingInfoAccounts.put(reqId2, account);
		}

		deviceAdapter.setDevices(devices);
		// Expands every group once after the first population.
		int c = deviceAdapter.getGroupCount();
		for (int i = 0; i < c; i++) {
			deviceListView.expandGroup(i);
		}

		updateFilterCounts(deviceCache.getSubAccountDevInfo(currentAccount.id));

		// Hides the search-all option for accounts flagged with no sub-accounts and for the trial
		// account.
		if (CarOnlineApp.notContainSub || CarOnlineApp.sAccount.equals("体验用户")) {
			searchAllCheckBox.setVisibility(View.GONE);
		}

		// Search-all is reset to off on each load, both in preferences and on screen.
		PreferenceUtils.putBoolean("search_all", false);
		searchAllCheckBox.setChecked(false);

		searchPage = 0;

		FeedbackAgent fb = new FeedbackAgent(getActivity());
		fb.sync();

		// Tapping the account header opens the tree popup, and tapping the tree's footer closes
		// it.
		subAccountLayout.setOnClickListener(v -> showTreePopup());

		footerView.setOnClickListener(v -> hideTreePopup());
	}

	/**
	 * Shows the subset of `devices` for the checked radio button. Each branch runs classifyDevices
	 * again; the map it returns has all four keys, so setDevices never receives null here. If no
	 * known button is checked, the adapter keeps its current list.
	 */
	final void applyFilter()
	{
		if (R.id.rb_all == filterGroup.getCheckedRadioButtonId())
		{
			deviceAdapter.setDevices(devices);
		}
		else if (R.id.rb_online == filterGroup.getCheckedRadioButtonId())
		{
			ArrayList<Device> result = classifyDevices(devices).get(ONLINE_DEVICE_KEY);
			deviceAdapter.setDevices(result);
		}
		else if (R.id.rb_offline == filterGroup.getCheckedRadioButtonId())
		{
			ArrayList<Device> result = classifyDevices(devices).get(OFFLINE_DEVICE_KEY);
			deviceAdapter.setDevices(result);
		}
		else if (R.id.rb_unused == filterGroup.getCheckedRadioButtonId())
		{
			ArrayList<Device> result = classifyDevices(devices).get(DISABLE_DEVICE_KEY);
			deviceAdapter.setDevices(result);
		}
		else if (R.id.rb_expired == filterGroup.getCheckedRadioButtonId())
		{
			ArrayList<Device> result = classifyDevices(devices).get(EXPIRED_DEVICE_KEY);
			deviceAdapter.setDevices(result);
		}
	}

	/**
	 * Builds the popup on first use and reuses it afterwards; dismissing it turns the header arrow
	 * back to the right-pointing image.
	 */
	private void createTreePopup()
	{
		if (treePopup == null)
		{
			treePopup = new PopupWindow(treeView, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			PopupHelper.fixPopupAnchor(treePopup);
			treePopup.setFocusable(true);
			treePopup.setOutsideTouchable(true);
			treePopup.setOnDismissListener(() -> subAccountArrow
					.setImageResource(R.drawable.ic_arrow_right_2));
		}
	}

	/**
	 * The popup opens 2 dp below the header; at density 3.0 that gives offset 6 px. From API 24 it
	 * is placed at an absolute window y: with the header's top at 200 and height 120, y = 200 +
	 * 120 + 6 = 326. On API 25 the height is also set to display height minus y, e.g. 1920 − 326 =
	 * 1594. Older versions use showAsDropDown.
	 */
	private void showTreePopup()
	{
		subAccountArrow.setImageResource(R.drawable.ic_arrow_down_2);

		createTreePopup();

		int offset = (int)(getActivity().getResources().getDisplayMetrics().density * 2);

		if (Build.VERSION.SDK_INT >= 24)
		{
			int[] a = new int[2];
			subAccountLayout.getLocationInWindow(a);
			a[1] += subAccountLayout.getHeight() + offset;
			if (Build.VERSION.SDK_INT == 25)
			{
				WindowManager wm = (WindowManager) getActivity().getSystemService(
					Context.WINDOW_SERVICE);
				int height = wm.getDefaultDisplay().getHeight();
				treePopup.setHeight(height - a[1]);
			}
			treePopup.showAtLocation(subAccountLayout
				, Gravity.NO_GRAVITY, 0, a[1]);
		}
		else
		{
			treePopup.showAsDropDown(subAccountLayout, 0, offset);
		}
	}

	/**
	 * Does nothing if the popup was never created.
	 */
	final void hideTreePopup()
	{
		if (treePopup != null)
		{
			treePopup.dismiss();
		}
	}

	private void bindViews(View layout)
	{
		// Depends on currentAccount already being set. The header starts hidden and setupTreeView
		// decides its visibility. The tree list lives in a separately inflated layout that becomes
		// the popup's content.
		filterGroup = (RadioGroup) layout.findViewById(R.id.rg_view);
		filterGroup.setOnCheckedChangeListener(new CarListCheckListener(this));

		allRadio = (RadioButton) layout.findViewById(R.id.rb_all);
		onlineRadio = (RadioButton) layout.findViewById(R.id.rb_online);
		offlineRadio = (RadioButton) layout.findViewById(R.id.rb_offline);
		unusedRadio = (RadioButton) layout.findViewById(R.id.rb_unused);
		expiredRadio = (RadioButton) layout.findViewById(R.id.rb_expired);
		deviceListView = (ObservableListView) layout.findViewById(R.id.deviceList);
		searchAllCheckBox = (CheckBox) layout.findViewById(R.id.cbox_searchall);
		searchEdit = (ClearEditView) layout.findViewById(R.id.autoShowTvList);
		tipText = (TextView) layout.findViewById(R.id.tip_txt);
		tipImage = (ImageView) layout.findViewById(R.id.tip_img);
		tipLayout = layout.findViewById(R.id.tip_layout);

		treeView = LayoutInflater.from(getActivity()).inflate(R.layout.view_car_tree_list, null);
		listView = (ListView) treeView.findViewById(R.id.lvCarlistTree);
		footerView = treeView.findViewById(R.id.footer);

		subAccountLayout = (LinearLayout) layout.findViewById(R.id.ll_subaccount);
		currentAccountText = (TextView) layout.findViewById(R.id.tv_current_account);
		currentAccountText.setText(currentAccount.showname);
		subAccountLayout.setVisibility(View.GONE);
		subAccountArrow = (ImageView) layout.findViewById(R.id.imgSubaccount);

		deviceListView.setScrollViewCallbacks(this);
		deviceListView.setOnScrollListener(this);
		deviceListView.setOnChildClickListener(this);
		layout.findViewById(R.id.btnSearch).setOnClickListener(this);
		deviceAdapter = new DeviceListAdapter(getActivity());
		deviceListView.setAdapter(deviceAdapter);
		searchAllCheckBox.setOnCheckedChangeListener(new SearchAllToggleListener(this));
		searchEdit.setOnKeyListener(new EnterKeyListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		tipImage.setOnClickListener(new HideViewClickListener(this));
	}

    /**
     * Shows the whole `devices` list, whatever radio button is checked.
     */
    public void refreshAdapter() {
        if (deviceAdapter != null) {
            deviceAdapter.setDevices(devices);
        }
    }

    /**
     * Local text search. It first narrows `devices` by the checked radio button, the same way
     * applyFilter does, and then matches the text inside that subset.
     */
    private void searchDevices(String name) {
        if (R.id.rb_all == filterGroup.getCheckedRadioButtonId()) {
            filteredDevices = devices;
        } else if (R.id.rb_online == filterGroup.getCheckedRadioButtonId()) {
            filteredDevices = classifyDevices(devices).get(ONLINE_DEVICE_KEY);
        } else if (R.id.rb_offline == filterGroup.getCheckedRadioButtonId()) {
            filteredDevices = classifyDevices(devices).get(OFFLINE_DEVICE_KEY);
        } else if (R.id.rb_unused == filterGroup.getCheckedRadioButtonId()) {
            filteredDevices = classifyDevices(devices).get(DISABLE_DEVICE_KEY);
        } else if (R.id.rb_expired == filterGroup.getCheckedRadioButtonId()) {
            filteredDevices = classifyDevices(devices).get(EXPIRED_DEVICE_KEY);
        }

        // The match is a case-insensitive substring test on imei, then name, then number. For
        // example, query "ab1" matches the name "Truck AB12". The tests stop at the first match,
        // so name and number are only lowercased when the earlier fields did not match.
        if (!TextUtils.isEmpty(name) && filteredDevices != null && filteredDevices.size() > 0) {
            isSearching = true;
            ArrayList<Device> res = new ArrayList<Device>();
            for (Device d : filteredDevices) {
                if (d != null && (d.imei.toLowerCase().contains(name.toLowerCase())
                        || d.name.toLowerCase().contains(name.toLowerCase())
                        || (d.number.toLowerCase().contains(name.toLowerCase())))) {
                    res.add(d);
                }
            }

            // Groups are expanded only when something matched; an empty result leaves the adapter
            // empty.
            deviceAdapter.setDevices(res);
            deviceAdapter.notifyDataSetChanged();
            if (res.size() > 0) {
                int c = deviceAdapter.getGroupCount();
                for (int i = 0; i < c; i++) {
                    deviceListView.expandGroup(i);
                }
            }
        } else {
            isRemoteSearch = false;
            isSearching = false;
            devices = deviceCache.getDevices(currentAccount.id);
            updateFilterCounts(deviceCache.getSubAccountDevInfo(currentAccount.id));
            scheduleRefresh();
            searchAllCheckBox.setChecked(false);
			searchPage = 0;
			PreferenceUtils.putBoolean("search_all", false);
			// Stops before reapplying the filter when the hint no longer contains the search_key
			// text, leaving the adapter as it is.
			if (!searchEdit.getHint().toString().contains(getString(R.string.search_key))) {
				return;
			}
			applyFilter();
			int c = deviceAdapter.getGroupCount();
			for (int i = 0; i < c; i++) {
				deviceListView.expandGroup(i);
			}
		}
	}

	/**
	 * Blank trimmed text does nothing. Otherwise it enters remote-search mode and stops polling so
	 * no poll reply replaces the result, then records the request id that callback checks the
	 * reply against.
	 */
	final void startRemoteSearch()
	{
		hideKeyboard();
		String searchText = searchEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(searchText))
		{
			isRemoteSearch = true;
			isSearching = true;
			cancelRefresh();

			loadingDialog = LoadingDialog.showByContext(getActivity(), "", getString(R.string.loading), true, 30 * 1000, null);
			searchRequestId = deviceService.searchRemote(hashCode(), CarOnlineApp.sTarget,
					CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, MapPreferences.mapName, searchText,
					searchPage);
		}
	}

	final void hideKeyboard()
	{
		// The null checks let onPause call this when the view or activity is already gone.
		if (getActivity() != null && searchEdit != null)
		{
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {

	}

	final void setAccountName(String name)
	{
		currentAccountText.setText(name);
	}

	@Override
	public void onClick(View v)
	{
		// Only the search button is handled here; any other id is ignored.
		switch (v.getId())
		{
		case R.id.btnSearch:
			startRemoteSearch();
			break;
		default:
			break;
		}
	}

	/**
	 * Receives every DeviceService reply. statusCode -10 dismisses both dialogs and shows the
	 * network-error toast. statusCode 1 is routed by apiCode together with a lookup of reqId in
	 * the matching pending map, so replies this fragment did not tag, or has already handled, fall
	 * through. Any other status only dismisses refreshDialog. One catch covers the whole body, so
	 * an exception logs and abandons the rest of its branch.
	 */
	@Override
	public void callback(int reqId, Result result)
	{
		try
		{
			if (result.statusCode == -10)
			{
				if (refreshDialog != null)
					refreshDialog.dismiss();
				if (loadingDialog != null)
				{
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
			else if (result.statusCode == 1)
			{
				// Filtered-info reply. It copies the four server-side counts into the repository's
				// info for that account and stores the account's states and devices in the
				// repository.
				if (result.apiCode == 1818 && pendingFilterAccounts.containsKey(reqId))
				{
					RespFilterDevInfo r = (RespFilterDevInfo) result.mResult;
					SubAccount a = pendingFilterAccounts.get(reqId);
					pendingFilterAccounts.remove(reqId);

					SubAccountDevInfo info = deviceCache.getSubAccountDevInfo(a.id);
					info.totalNum = r.totalNum;
					info.onLineNum = r.onLineNum;
					info.offLineNum = r.offLineNum;
					info.notEnableNum = r.notEnableNum;


					deviceCache.setDeviceStates(a.id, r.states);
					deviceCache.setDevices(a.id, r.devices);

					if (isRemoteSearch)
					{
						if (a.id.equals(currentAccount.id))
						{
							if (refreshDialog != null)
								refreshDialog.dismiss();
							Message message = handler.obtainMessage();
							message.what = MSG_OPEN_DEVICE;
							handler.sendMessage(message);
						}
					}
					else
					{
						// Completes a pending account switch. The replied account is copied into
						// the repository's current-account object, sTarget and the header are
						// updated, and AccountChangedEvent is posted.
						if (accountSwitchPending && !a.id.equals(currentAccount.id))
						{
							deviceCache.getCurrentAccount().copySubAccount(a);
							currentAccount = deviceCache.getCurrentAccount();
							CarOnlineApp.sTarget = a.name;
							setAccountName(a.showname);
							accountSwitchPending = false;
							org.greenrobot.eventbus.EventBus.getDefault().post(new AccountChangedEvent());

						}

						if (a.id.equals(currentAccount.id))
						{
							// Takes devices and states straight from the reply. Counts come from
							// `info`, which holds the server totals just copied. The card query
							// that follows is subject to the one-minute throttle.
							devices = r.devices;
							deviceStates = r.states;
							if (isSearching)
							{
								deviceAdapter.notifyDataSetChanged();
							}
							else
							{
								applyFilter();
							}
							updateFilterCounts(info);

							if (loadingDialog != null)
							{
								loadingDialog.dismiss();
								loadingDialog = null;
							}
							if (refreshDialog != null)
								refreshDialog.dismiss();

							queryCardInfo(devices, true);
						}
					}
				}
				else if (result.apiCode == 1833 && reqId == searchRequestId)
				{
					HashMap<String, Object> r = (HashMap<String, Object>) result.mResult;
					devices = (ArrayList<Device>) r.get("devices");
					deviceStates = (ArrayList<DeviceState>) r.get("states");

					int c = devices.size();
					for (int i = 0; i < c; i++)
					{
						devices.get(i).state = deviceStates.get(i);
					}

					// The result is indexed by IMEI in the repository and shown without the radio
					// filter. An empty result clears clickDevice, which makes MSG_OPEN_DEVICE skip
					// the listener.
					deviceCache.putDevicesByImei(devices);
					deviceAdapter.setDevices(devices);
					deviceAdapter.notifyDataSetChanged();
					if (devices.size() > 0)
					{
						c = deviceAdapter.getGroupCount();
						for (int i = 0; i < c; i++)
						{
							deviceListView.expandGroup(i);
						}
					}
					else
					{
						CarOnlineApp.clickDevice = null;
					}

					try
					{
						updateFilterCounts(null);
					}
					catch (Exception e)
					{
						ThrowableExtension.printStackTrace(e);
					}

					if (loadingDialog != null)
					{
						loadingDialog.dismiss();
						loadingDialog = null;
					}

					// Not marked as timer-driven, so the one-minute throttle does not apply.
					queryCardInfo(devices, false);
				}
				else if (result.apiCode == 1002 && pendingInfoAccounts.containsKey(reqId))
				{
					RespDevInfo r = (RespDevInfo) result.mResult;

					SubAccount a = pendingInfoAccounts.get(reqId);
					pendingInfoAccounts.remove(reqId);

					SubAccountDevInfo info = deviceCache.getSubAccountDevInfo(a.id);
					info.isBeyondLimit = r.isBeyondLimit;
					info.customerId = r.customerId;

					if ("0".equals(a.id))
					{
						deviceCache.setCustomerId(info.customerId);
						if (accountLoadSent)
						{
							org.greenrobot.eventbus.EventBus.getDefault().post(new AccountLoadEvent());
							accountLoadSent = false;
						}
					}

					ArrayList<SubAccount> subAccounts = r.subAccounts;
					// On first load the sub-account list is replaced and the tree is marked for
					// rebuild; later replies add sub-accounts under a.id.
					if (firstLoad)
					{
						deviceCache.setSubAccounts(subAccounts, "0");
						treeNeedsRebuild = true;
					}
					else
					{
						deviceCache.addSubAccounts(subAccounts, a.id);
					}
					setupTreeView();

					String target = a.name;
					// Over-limit accounts continue with a filtered-info request tracked in
					// pendingFilterAccounts. Other accounts store devices now and request states,
					// tracked in pendingDeviceAccounts. The trial account sends neither follow-up.
					if (r.isBeyondLimit)
					{
						if (!CarOnlineApp.sAccount.equals("体验用户"))
						{
							int id = deviceService.requestFilteredDeviceInfo(this.hashCode(), target, CarOnlineApp.sAccount,
									CarOnlineApp.sToken.access_token, MapPreferences.mapName);
							pendingFilterAccounts.put(id, a);
						}
					}
					else
					{
						if (loadingDialog != null)
						{
							loadingDialog.dismiss();
							loadingDialog = null;
						}

						ArrayList<Device> devices = r.devices;
						deviceCache.setDevices(a.id, devices);

						this.devices = deviceCache.getDevices(a.id);

						if (!CarOnlineApp.sAccount.equals("体验用户"))
						{
							int id = deviceService.requestDeviceStatus(this.hashCode(), target, CarOnlineApp.sAccount,
									CarOnlineApp.sToken.access_token, MapPreferences.mapName);
							pendingDeviceAccounts.put(id, a);
						}
					}
				}
				else if (result.apiCode == 1005 && pendingDeviceAccounts.containsKey(reqId))
				{
					SubAccount a = pendingDeviceAccounts.get(reqId);
					pendingDeviceAccounts.remove(reqId);

					deviceCache.setDeviceStates(a.id, (ArrayList<DeviceState>) result.mResult);
					deviceCache.mergeDeviceStates((ArrayList<DeviceState>) result.mResult);

					if (isRemoteSearch)
					{
						if (a.id.equals(currentAccount.id))
						{
							if (refreshDialog != null)
								refreshDialog.dismiss();
							Message message = handler.obtainMessage();
							message.what = MSG_OPEN_DEVICE;
							handler.sendMessage(message);
						}
					}
					else
					{
						// Same switch completion as in the filtered-info branch, but this one also
						// posts AccountLoadEvent.
						if (accountSwitchPending && !a.id.equals(currentAccount.id))
						{
							deviceCache.getCurrentAccount().copySubAccount(a);
							currentAccount = deviceCache.getCurrentAccount();

							CarOnlineApp.sTarget = a.name;
							setAccountName(a.showname);
							accountSwitchPending = false;
							org.greenrobot.eventbus.EventBus.getDefault().post(new AccountChangedEvent());
							org.greenrobot.eventbus.EventBus.getDefault().post(new AccountLoadEvent());
						}

						if (a.id.equals(currentAccount.id))
						{
							deviceStates = (ArrayList<DeviceState>) result.mResult;

							// Fires the tree callback once and turns treeExpanded back to false.
							if (treeExpanded)
							{
								if (treeCallback != null)
								{
									treeCallback.onDeviceChanged(null, treeExpanded);
								}
								treeExpanded = !treeExpanded;
							}

							if (isSearching)
							{
								deviceAdapter.notifyDataSetChanged();
							}
							else
							{
								applyFilter();
							}

							try
							{
								updateFilterCounts(null);
							}
							catch (Exception e)
							{
								ThrowableExtension.printStackTrace(e);
							}

							if (refreshDialog != null)
								refreshDialog.dismiss();

							// Reuses the current `devices`; the reply carries only states.
							queryCardInfo(devices, true);

						}
					}
				}
				else if (result.apiCode == 2624 && pendingInfoAccounts.containsKey(reqId))
				{
					String r = (String) result.mResult;
					if (!TextUtils.isEmpty(r))
					{

						tipText.setText(r);
						tipLayout.setVisibility(View.VISIBLE);
						tipText.requestFocus();
					}
				}
			}
			else
			{
				if (refreshDialog != null)
					refreshDialog.dismiss();

				// One specific literal error message switches to searching mode, so later replies
				// only redraw the list instead of reapplying the filter.
				if (!StringUtils.isEmpty(result.errorMessage) && result.errorMessage.equals("账号下没有设备"))
				{
					isSearching = true;
				}
			}
		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}

	}

	/**
	 * With over-limit info, the labels show the server counts and the expired count is fixed at 0.
	 * Otherwise the counts come from classifyDevices, run once per label. All counts
	 * devices.size(), including devices with no state, which fall into no other bucket. For
	 * example, 7 devices with one stateless, 3 online, 1 offline and 2 expired show All 7 while
	 * the buckets sum to 6.
	 */
	private void updateFilterCounts(SubAccountDevInfo info)
	{
		if (info != null && info.isBeyondLimit)
		{
			allRadio.setText(getString(R.string.rb_all_count, info.totalNum));
			onlineRadio.setText(getString(R.string.rb_online_count, info.onLineNum));
			offlineRadio.setText(getString(R.string.rb_offline_count, info.offLineNum));
			unusedRadio.setText(getString(R.string.rb_ununsed_count, info.notEnableNum));
			expiredRadio.setText(getString(R.string.rb_expried_count, 0));
		}
		else
		{
			allRadio.setText(getString(R.string.rb_all_count, devices.size()));
			onlineRadio.setText(getString(R.string.rb_online_count, classifyDevices(devices)
					.get(ONLINE_DEVICE_KEY).size()));
			offlineRadio.setText(getString(R.string.rb_offline_count, classifyDevices(devices)
					.get(OFFLINE_DEVICE_KEY).size()));
			unusedRadio.setText(getString(R.string.rb_ununsed_count, classifyDevices(devices)
					.get(DISABLE_DEVICE_KEY).size()));
			expiredRadio.setText(getString(R.string.rb_expried_count, classifyDevices(devices)
					.get(EXPIRED_DEVICE_KEY).size()));
		}

	}

	/**
	 * Builds or refreshes the sub-account tree and, on first run, decides whether the account
	 * header is shown.
	 */
	private void setupTreeView() {

		if (treeNeedsRebuild) {
			treeNodes.clear();

			// The root node takes its second text from the token's name, or an empty string when
			// there is no token.
			if (CarOnlineApp.sToken == null){
				treeNodes.add(new FileBean(0, 0, CarOnlineApp.sAccount, "", true));
			}
			else{
				treeNodes.add(new FileBean(0, 0, CarOnlineApp.sAccount, CarOnlineApp.sToken.name, true));
			}


			ArrayList<SubAccount> fileBean = deviceCache.getSubAccounts();
			if (!fileBean.isEmpty()) {

				for (int i = 0; i < fileBean.size(); i++) {
					String id = fileBean.get(i).id;
					String parentId= fileBean.get(i).pid ;
					String name = fileBean.get(i).name;
					String showName = fileBean.get(i).showname;
					boolean hasChild = fileBean.get(i).haschild;
					// Integer.valueOf needs numeric id and pid strings; otherwise
					// NumberFormatException leaves setupTreeView partway through.
					int fileId = Integer.valueOf(id);
					int fileParentId = Integer.valueOf(parentId);
					treeNodes.add(new FileBean(fileId, fileParentId, name, showName, hasChild));
				}
			}

		}
		// The header is shown only when sub-accounts exist and the account is not gongan; this
		// check runs once.
		if (firstLoad) {
			ArrayList<SubAccount> subAccountList = deviceCache.getSubAccounts();
			if (!isGonganAccount() && subAccountList != null && !subAccountList.isEmpty()) {
				subAccountLayout.setVisibility(View.VISIBLE);
			}
			else {
				subAccountLayout.setVisibility(View.GONE);
			}
			firstLoad = false;
		}
		if (!treeNotCreated) {
			if (treeNeedsRebuild) {
				try {
					// Pushes the rebuilt nodes into the existing adapter with the same 10 passed
					// at creation and re-selects the highlighted account.
					treeAdapter.setDatas(treeNodes, 10, currentAccountIntId);
					treeAdapter.setSelectedId(selectedAccountId);
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
                }
			}
		}
		else {

			// First build. The list scrolls to the selected account only when its position is
			// above 0, which also skips a not-found position.
			treeAdapter = new TreeNodeAdapter<FileBean>(listView, getActivity(), treeNodes, 10);
			treeAdapter.setSelectedId(selectedAccountId);
			treeAdapter.setOnTreeNodeClickListener(new AccountSwitchListener(this));
			listView.setAdapter(treeAdapter);
			int position = treeAdapter.getPositionById(selectedAccountId);
			if (position > 0) {
				listView.setSelection(position);
			}
			treeNotCreated = false;


		}

	}
	/**
	 * The int argument is turned into the string key used by getSubAccountDevInfo. The method
	 * closes the popup, reapplies the filter and refreshes the counts from that account's info.
	 */
	private void refreshAccountView(int selectedPosition) {


		SubAccountDevInfo info = deviceCache.getSubAccountDevInfo(String.valueOf(selectedPosition));

		hideTreePopup();

		applyFilter();

		try
		{
			updateFilterCounts(info);
		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}

	}

	public CarMainActivity.OnDeviceSelectListener getDeviceSelectListener()
	{
		return deviceSelectListener;
	}

	public void setDeviceSelectListener(CarMainActivity.OnDeviceSelectListener listener)
	{
		this.deviceSelectListener = listener;
	}

	public void setTreeCallback(CarMainActivity.OnDeviceChangeListener callback)
	{
		treeCallback = callback;
	}

	/**
	 * Built once and cached: the resource text, then the contact, ':', and the phone number, with
	 * contact or phone left empty when the token or that field is missing.
	 */
	private String getExpireDetail() {
		if (StringUtils.isEmpty(expireDetail)) {
			Token m = CarOnlineApp.sToken;
			String person = "";
			String phoneNum = "";

			if (m != null && !StringUtils.isEmpty(CarOnlineApp.sToken.sp_contact)) {
				person = CarOnlineApp.sToken.sp_contact;
			}

			if (m != null && !StringUtils.isEmpty(CarOnlineApp.sToken.sp_phone)) {
				phoneNum = CarOnlineApp.sToken.sp_phone;
			}

			expireDetail = getResources().getString(R.string.device_is_expire_detail) + person + ":" + phoneNum;
		}
		return expireDetail;
	}

	private void openDeviceInfo(Device d) {
		// A device without state is not opened.
		if (d == null || d.state == null) {
			return;
		}

		Intent intent = new Intent(getActivity(), DeviceInfoSingleActivity.class);
		// The Device goes into the Intent as an extra, so Device must be Parcelable or
		// Serializable.
		intent.putExtra("device_data", d);
		startActivity(intent);
	}

	/**
	 * Handles an edit made on another screen. Unless the account is the trial one, it re-requests
	 * the account's devices. It then patches the cached device with the edited IMEI in place,
	 * copying the new name, number and phone when any of them differ.
	 */
	private void applyModifiedDevice() {
		if (CarOnlineApp.isModifyDevice) {
			if (!CarOnlineApp.sAccount.equals("体验用户")) {
				modifyRequestId = deviceService.requestSubAccountsDevices(this.hashCode(), CarOnlineApp.sToken.access_token,
						CarOnlineApp.sTarget, CarOnlineApp.sAccount);
				SubAccount a = new SubAccount();
				a.copySubAccount(currentAccount);
				pendingInfoAccounts.put(modifyRequestId, a);
			}

			if (CarOnlineApp.allDevice != null) {
				Device response = CarOnlineApp.allDevice;
				Device d = deviceCache.getDeviceByImei(response.imei);
				if (d != null && d.imei.equals(response.imei)) {
					// equals is called on the cached device's fields, so its name, number and
					// phone must be non-null.
					if (!d.name.equals(response.name) || !d.number.equals(response.number)
							|| !d.phone.equals(response.phone)) {
						d.name = response.name;
						d.number = response.number;
						d.phone = response.phone;
					}
				}
			}

			// Clearing both flags here keeps onResume from handling the same edit again.
			CarOnlineApp.isModifyDevice = false;
			CarOnlineApp.allDevice = null;
		}
	}
	
	private void scheduleRefresh() {
		// Removing before sending keeps a single MSG_REFRESH chain. The refresh starts only while
		// the fragment is user-visible.
		if (null != handler && isUserVisible) {
			handler.removeMessages(MSG_REFRESH);
			handler.sendEmptyMessage(MSG_REFRESH);
		}
	}

	private void cancelRefresh() {
		if (null != handler) {
			handler.removeMessages(MSG_REFRESH);
		}
	}

	/**
	 * Same as scheduleRefresh but ignores visibility and shows a loading dialog that gives up
	 * after 30 000 ms.
	 */
	private void startRefreshWithDialog() {
		refreshDialog = LoadingDialog.showByContext(getActivity(), "", getString(R.string.loading), true, 30 * 1000,
				new RequestFailDialogListener(this));

		handler.removeMessages(MSG_REFRESH);
		handler.sendEmptyMessage(MSG_REFRESH);
	}

	/**
	 * Requests fresh data for the current account on every RefreshPlatDevsEvent, whatever the
	 * account type or visibility; CarOnlineApp.sToken must be non-null.
	 */
	@Subscribe
	public void refresh(RefreshPlatDevsEvent event) {
		modifyRequestId = deviceService.requestSubAccountsDevices(this.hashCode(), CarOnlineApp.sToken.access_token,
				CarOnlineApp.sTarget, CarOnlineApp.sAccount);
		SubAccount a = new SubAccount();
		a.copySubAccount(currentAccount);
		pendingInfoAccounts.put(modifyRequestId, a);
	}

	/**
	 * Built in onCreate with no looper argument, so it runs on the main thread's looper and may
	 * touch views directly.
	 */
	private class DeviceHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH:
				// Request the current account's devices again and reschedule at the configured interval
				if (!isTrialAccount() && !isGonganAccount()) {
					int reqId = deviceService.requestSubAccountsDevices(this.hashCode(), CarOnlineApp.sToken.access_token,
							CarOnlineApp.sTarget, CarOnlineApp.sAccount);

					SubAccount a = new SubAccount();
					a.copySubAccount(currentAccount);
					pendingInfoAccounts.put(reqId, a);
				}
				// For example, an interval of 10 sends the next MSG_REFRESH after 10 * 1000 = 10
				// 000 ms. A value of 0 or less ends the chain after this poll.
				int refresh = MapPreferences.getInstance(getActivity()).getMonitorInterval();
				if (refresh > 0) {
					handler.sendEmptyMessageDelayed(MSG_REFRESH, refresh * 1000);
				}
				break;

			case MSG_OPEN_DEVICE:
				if (deviceSelectListener != null && CarOnlineApp.clickDevice!=null) {
					// The second argument is true when the current account differs from the one in
					// place when the view was created.
					deviceSelectListener.onDeviceSelected(CarOnlineApp.clickDevice, !currentAccountId.equals(currentAccount.id));
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int fileBean, int position, long id)
	{
		// fileBean is the group position and position the child position. The adapter's highlight
		// changes only when a different row is tapped; returning false lets the list's default
		// child-click handling continue.
		if (selectedGroup != fileBean || selectedChild != position)
		{
			selectedGroup = fileBean;
			selectedChild = position;
			deviceAdapter.setSelectedPosition(fileBean, position);
			deviceAdapter.notifyDataSetChanged();
		}
		return false;
	}

	/**
	 * Sorts devices into four buckets in this order. Devices without state are skipped. Any
	 * platform, card or card-data expiry puts a device in expired first. Next, disabled means
	 * is_enable 0 or state 3; online means state 0 or 1; everything else is offline. For example,
	 * a device in state 0 with an expired platform counts only as expired. An exception mid-loop
	 * keeps the partial lists.
	 */
	private Map<String, ArrayList<Device>> classifyDevices(ArrayList<Device> dev) {
		Map<String, ArrayList<Device>> result = new HashMap<String, ArrayList<Device>>();
		ArrayList<Device> online = new ArrayList<Device>();
		ArrayList<Device> offline = new ArrayList<Device>();
		ArrayList<Device> disable = new ArrayList<Device>();
		ArrayList<Device> expire = new ArrayList<Device>();
		try {
			for (Device d : dev) {
				if (d.state == null) {
					continue;
				}
				if (d.isPlatExpired() || d.isWlExpired() || d.isWlDataExpired(deviceCache.getCardInfo(d.phone))) {
					expire.add(d);
					continue;
				}
				if (d.is_enable == 0 || 3 == d.state.getState()) {
					disable.add(d);
				}
				else if (d.state.getState() == 0 || 1 == d.state.getState()) {
					online.add(d);
				}
				else {
					offline.add(d);
				}
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		result.put(ONLINE_DEVICE_KEY, online);
		result.put(OFFLINE_DEVICE_KEY, offline);
		result.put(DISABLE_DEVICE_KEY, disable);
		result.put(EXPIRED_DEVICE_KEY, expire);
		return result;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	/**
	 * Expandable adapter that groups devices by group_id, with groups in the order their ids first
	 * appear. Its selection fields are separate from the fragment's.
	 */
	public class DeviceListAdapter extends BaseExpandableListAdapter
	{
		/** the fragment this adapter lists for (its listeners reach the fragment through it) */
		CarListFragment getOwner() {
			return CarListFragment.this;
		}

		private LayoutInflater inflater;
		private ArrayList<ArrayList<Device>> groups;
		private final ArrayList<Device> items;
		private SparseArray<ArrayList<Device>> groupMap;
		Resources resources;
		private Context context;
		private int selectedGroup = -1;
		private int selectedChild = -1;

		public DeviceListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			this.groups = new ArrayList<ArrayList<Device>>();
			this.items = new ArrayList<Device>();
			this.groupMap = new SparseArray<ArrayList<Device>>();
			this.resources = context.getResources();
			this.context = context;
		}

		public void setSelectedPosition(int group, int pos) {
			this.selectedGroup = group;
			this.selectedChild = pos;
		}

		/**
		 * A null list is ignored and the previous rows stay. For example, devices with group ids
		 * [5, 2, 5] give groups [[d0, d2], [d1]].
		 */
		public void setDevices(List<Device> devices) {
			if (devices != null) {
				synchronized (items) {
					items.clear();
					groups.clear();
					groupMap.clear();
					items.addAll(devices);

					for (Device d : items) {
						ArrayList<Device> list = groupMap.get(d.group_id);
						if (list == null) {
							list = new ArrayList<Device>();
							groups.add(list);
							groupMap.put(d.group_id, list);
						}
						list.add(d);
					}
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groups.get(groupPosition).size();
		}

		public ArrayList<Device> getGroupItems(int groupPosition) {
			return groups.get(groupPosition);
		}

		public Device getChildItem(int groupPosition, int childPosition) {
			return groups.get(groupPosition).get(childPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return getChildItem(groupPosition, childPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return getGroupItems(groupPosition);
		}

		/**
		 * Ids are plain positions and are declared unstable, so the list does not match rows
		 * across data changes.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			View rowView;
			GroupHolder holder;

			// A reused view without a tag is re-inflated. The single-group row below carries no
			// holder tag, so this check keeps it from being used as a normal group row.
			if (convertView == null || convertView.getTag() == null)
			{
				holder = new GroupHolder();
				rowView = inflater.inflate(R.layout.devicelist_group_item, null, false);
				holder.arrowImage = (ImageView) rowView.findViewById(R.id.img);
				holder.nameText = (TextView) rowView.findViewById(R.id.tvName);
				holder.countText = (TextView) rowView.findViewById(R.id.tvNumber);

				rowView.setTag(holder);
			}
			else
			{
				rowView = convertView;
				holder = (GroupHolder) rowView.getTag();
			}

			if (isExpanded)
			{
				holder.arrowImage.setImageResource(R.drawable.ic_arrow_down);
			}
			else
			{
				holder.arrowImage.setImageResource(R.drawable.ic_arrow_right);
			}

			try {
				// The group's name comes from its first device; an empty name shows the default
				// group label, and a lookup failure is only logged.
				String groupName = groups.get(groupPosition).get(0).group_name;
				if (TextUtils.isEmpty(groupName)) {
					holder.nameText.setText(resources.getString(R.string.default_group));
				}
				else {
					holder.nameText.setText(groupName);
				}
			}
			catch (Exception e) {
				Logger.error(e.getMessage());
			}
			int count = getChildrenCount(groupPosition);
			holder.countText.setText(String.valueOf(count));
			// A single group is always expanded and shown without its header row
            if (getGroupCount() == 1) {
                deviceListView.expandGroup(0);
                // The replacement row is MATCH_PARENT (-1) wide and 3 px tall.
                TextView txt = new TextView(getActivity());
                txt.setLayoutParams(new AbsListView.LayoutParams(-1, 3));
                rowView = txt;
            }
			return rowView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			ChildHolder holder;
			View rowView;

			if (null == convertView)
			{
				holder = new ChildHolder();
				rowView = inflater.inflate(R.layout.devicelist_item, null, false);

				holder.carInfoLayout = rowView.findViewById(R.id.ll_car_info);
				holder.carImage = (ImageView) rowView.findViewById(R.id.imgCar);
				holder.stateImage = (ImageView) rowView.findViewById(R.id.image2);
				holder.nameText = (TextView) rowView.findViewById(R.id.tvCarName);
				holder.statusText = (TextView) rowView.findViewById(R.id.tvStatus);
				holder.licenseText = (TextView) rowView.findViewById(R.id.tvCarLicense);
				holder.imeiText = (TextView) rowView.findViewById(R.id.tvIMEI);
				holder.addressText = (TextView) rowView.findViewById(R.id.carlist_address);
				holder.descText = (TextView) rowView.findViewById(R.id.tvDesc);
				holder.fullLayout = rowView.findViewById(R.id.fullLayoutView);
				holder.expireText = (TextView) rowView.findViewById(R.id.expireDes_tv);
				holder.statusText2 = (TextView) rowView.findViewById(R.id.tvStatus2);

				rowView.setTag(holder);
			}
			else
			{
				rowView = convertView;
				holder = (ChildHolder) rowView.getTag();
			}

			// Every field is reset on each bind because rows are recycled and would otherwise keep
			// the previous device's text, colour or visibility.
			Device d = groups.get(groupPosition).get(childPosition);
			if (TextUtils.isEmpty(d.name)) {
				holder.nameText.setText(getString(R.string.car_name_empty));
				holder.nameText.setTextColor(Color.parseColor("#88000000"));
			}
			else {
				holder.nameText.setText(d.name);
				holder.nameText.setTextColor(Color.parseColor("#FF000000"));
			}

			holder.statusText.setText(resources.getString(R.string.car_state_stop));
			holder.statusText2.setText("");
			holder.statusText.setTextColor(context.getResources().getColor(R.color.black2));

			if (!TextUtils.isEmpty(d.number)) {
				holder.licenseText.setVisibility(View.VISIBLE);
				holder.licenseText.setText(d.number);
			}
			else {
				holder.licenseText.setVisibility(View.GONE);
			}

			holder.imeiText.setText("IMEI:" + d.getImei());
			holder.carImage.setImageResource(R.drawable.car_online1);
			// Highlights the row matching the adapter's own selected group and child.
			if (selectedGroup == groupPosition && childPosition == selectedChild) {
				holder.fullLayout.setBackgroundColor(resources.getColor(R.color.card_selected));
			}
			else {
				holder.fullLayout.setBackgroundColor(resources.getColor(R.color.white));
			}
			// New click listeners are attached on each bind so they refer to this row's device and
			// holder.
			holder.fullLayout.setOnClickListener(new DeviceCardClickListener(this, holder, d));
			holder.carInfoLayout.setOnClickListener(new DeviceDetailClickListener(this, d));

			// With state present, the state switch sets the base image and text. Card expiry, then
			// platform expiry, overrides that, and the cut statuses override the text last. A
			// device without state keeps the defaults set above.
			if (d.state != null)
			{
				holder.carImage.setImageResource(R.drawable.car_static1);

				switch (d.state.getState()) {
				case 0:

					// Running icon by speed: 80 or less is the normal image, above 80 up to 120
					// the yellow one, above 120 the red one. For example, speed 100 shows yellow.
					if (d.state.speed <= 80) {
						holder.carImage.setImageResource(R.drawable.car_online_run);
					}
					else if (d.state.speed > 80 && d.state.speed <= 120) {
						holder.carImage.setImageResource(R.drawable.car_online_yellow);
					}
					else if (d.state.speed > 120) {
						holder.carImage.setImageResource(R.drawable.car_online_red);
					}
					holder.statusText.setText(R.string.car_state_runing);
					holder.descText.setText("");
					break;
				case 1:
					holder.descText.setText(TimeFormatUtil.formatDuration(getActivity(), d.state.seconds));
					holder.statusText.setText(R.string.car_state_stop);
					holder.carImage.setImageResource(R.drawable.car_online1);
					break;
				case 2:
					holder.statusText.setText(R.string.car_state_offline);
					holder.descText.setText(TimeFormatUtil.formatDuration(getActivity(), d.state.seconds));
					holder.carImage.setImageResource(R.drawable.car_static1);

					// State 2 with is_enable 0 shows as disabled instead of offline.
					if (d.is_enable == 0) {
						holder.statusText.setText(R.string.car_state_disable);
						holder.descText.setText("");
						holder.carImage.setImageResource(R.drawable.car_notonline1);
					}
					break;
				case 3:
					holder.statusText.setText(R.string.car_state_disable);
					holder.descText.setText("");
					holder.carImage.setImageResource(R.drawable.car_notonline1);
					break;
				case 4:
					holder.statusText.setTextColor(context.getResources().getColor(R.color.text_expire));
					holder.statusText.setText(getString(R.string.car_state_plat_expire));
					holder.descText.setText("");
					holder.carImage.setImageResource(R.drawable.car_invalid1);
					break;
				default:
					break;
				}

				if (d.isWlDataExpired(deviceCache.getCardInfo(d.phone))) {
				}

				// Card expiry wins over card-data expiry. The approaching-expiry notes go to the
				// second status line and are shown only when neither has expired, with the
				// combined note taking priority.
				if (d.isWlExpired()) {
					holder.statusText.setTextColor(context.getResources().getColor(R.color.text_expire));
					holder.statusText.setText(getString(R.string.car_state_wl_expire));
					holder.descText.setText("");
					holder.carImage.setImageResource(R.drawable.car_invalid1);
				}
				else if (d.isWlDataExpired(deviceCache.getCardInfo(d.phone))) {
					holder.statusText.setTextColor(context.getResources().getColor(R.color.text_expire));
					holder.statusText.setText(getString(R.string.car_state_wl_data_expire));
					holder.descText.setText("");
					holder.carImage.setImageResource(R.drawable.car_invalid1);
				}
				else if (d.isWlToExpired() && d.isToExpired()) {
					holder.statusText2.setText(getString(R.string.car_state_wl_plat_to_expire));
				}
				else if (d.isWlToExpired()) {
					holder.statusText2.setText(getString(R.string.car_state_wl_to_expire));
				}
				else if (d.isToExpired()) {
					holder.statusText2.setText(getString(R.string.car_state_plat_to_expire));
				}

				// Platform expiry runs after the card checks, so its text and image replace
				// theirs.
				if (d.isPlatExpired()) {
					holder.statusText.setTextColor(context.getResources().getColor(R.color.text_expire));
					holder.statusText.setText(getString(R.string.car_state_plat_expire));
					holder.descText.setText("");
					holder.carImage.setImageResource(R.drawable.car_invalid1);

				}


				// Cut statuses change only the text and description, not the image. Status 2 is
				// checked last, but the two values cannot both match.
				if (3 == d.getState().showOilElecStatus()) {
					holder.statusText.setTextColor(context.getResources().getColor(R.color.text_cut_oil_elec));
					holder.statusText.setText(getString(R.string.car_has_cutted));
					holder.descText.setText("");
				}
				if (2 == d.getState().showOilElecStatus()) {
					holder.statusText.setTextColor(context.getResources().getColor(R.color.text_cut_oil_elec));
					holder.statusText.setText(getString(R.string.car_cutting));
					holder.descText.setText("");
				}
			}

			return rowView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		private class GroupHolder {
			public ImageView arrowImage;
			public TextView nameText;
			public TextView countText;
		}

		class ChildHolder {
			public ImageView carImage;
			public ImageView stateImage;
			public TextView nameText;
			public TextView licenseText;
			public TextView statusText;
			public TextView descText;
			public TextView imeiText;
			public TextView addressText;
			public TextView expireText;
			public TextView statusText2;
			public View fullLayout;
			public View carInfoLayout;

			private ChildHolder() {}
		}

	}


	public String getCurrentAccountId() {
		return currentAccountId;
	}

	/**
	 * Only records visibility, which scheduleRefresh checks; becoming visible does not start
	 * polling by itself.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		isUserVisible = isVisibleToUser;
	}

	protected boolean isTrialAccount()
	{
		// Exact, case-sensitive comparison of the logged-in account name with a fixed literal.
		return "体验用户".equals(CarOnlineApp.sAccount);
	}

	protected boolean isGonganAccount()
	{
		return "gongan".equals(CarOnlineApp.sAccount);
	}

	// Queries card info for the devices' phone numbers; timer-driven calls run at most once a minute
	private void queryCardInfo(List<Device> lists, boolean fromTimer) {
		boolean doIt = false;

		long timeNow = System.currentTimeMillis();
		// The throttle applies only to timer-driven calls. For example, after a query at time t, a
		// timer call at t + 45 s is skipped and one at t + 60 s goes through. Other calls always
		// query and restart the one-minute window.
		if (fromTimer && (timeNow - lastCardQueryTime) < 60 * 1000) {
			Logger.debug("wct", "queryCardInfo  一分钟内,跳过");
			return;
		}

		if (null != lists && !lists.isEmpty()) {
			int count = 0;
			StringBuilder sb = new StringBuilder();

			// Non-empty phone numbers are joined, each followed by a comma, e.g. "p1,p2,". Devices
			// without a phone are skipped, but a non-empty list is still queried even when that
			// leaves the string empty.
			for (Device item : lists) {
				if (!TextUtils.isEmpty(item.phone)) {
					sb.append(item.phone + ",");
					count++;
				}
			}

			String str = sb.toString();
			Logger.debug("wct", "queryCardInfo  msisdn = " + sb.length() + " , str = " + str.length() + " , count = "
					+ count);
			doIt = true;

			// The query runs on the io scheduler, and its result is delivered on the main thread
			// to CardListSubscriber.
			addDisposable(DataRepository.getInstance().queryCardList(str).subscribeOn(RxSchedulers.io())
					.observeOn(RxSchedulers.mainThread()).subscribeWith(new CardListSubscriber(this)));
		}

		// The timestamp moves only when a query was sent; a null or empty list sends nothing and
		// keeps the previous window.
		if (doIt) {
			lastCardQueryTime = timeNow;
		}
	}
}
