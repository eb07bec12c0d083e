/*
 * Supplies the rows of a home-screen app widget from the devices held in the shared
 * DeviceRepository, through a RemoteViewsService whose factory builds a single RemoteViews row for
 * one selected device. When a row is built for a device that has moved, the factory looks up a
 * street address in the repository's cache or asks a bound WidgetServiceClient for it
 * asynchronously. Each request id is recorded against the device's imei and the coordinates that
 * were sent. onResult uses those records to write the address back onto the device, cache it, and
 * trigger another widget update, which rebuilds the row with the new text.
 */
package com.quavivio.app.car.appWidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.baidu.mapapi.model.LatLng;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.util.MapPreferences;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Hands each widget host a list factory; the factory does all the data and view work.
 */
public class WidgetListViewService extends RemoteViewsService {

	/**
	 * Shared repository singleton, read by the factory for device counts, device lookups and the
	 * address cache.
	 */
	private DeviceRepository deviceManager = DeviceRepository.getInstance();

	@Override
	public void onStart(Intent intent, int startId) {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		// Each call creates a new factory on the application context, and each factory binds its
		// own address loader in its constructor.
		return new WidgetListViewFactory(this.getApplicationContext(), intent);
	}

	/**
	 * Also acts as the callback for the address loader, so request results arrive in onResult on
	 * this same instance that recorded them.
	 */
	class WidgetListViewFactory implements RemoteViewsFactory, WidgetServiceClient.Callback
	{

		private final Context context;
		private int[] appWidgetIds;

		// request id -> imei of the device whose address is being resolved
		private HashMap<Integer,String> pendingImeis;
		/**
		 * Request id to the coordinates that were sent, so onResult caches the address under the
		 * position that was asked for rather than the device's possibly newer one.
		 */
		private SparseArray<LatLng> latLngs = new SparseArray<LatLng>();
		protected WidgetServiceClient addressLoader;

		/**
		 * Binds the address loader at once; onDestroy is where it is unbound.
		 */
		public WidgetListViewFactory(Context context, Intent intent) {
			this.context = context;
			appWidgetIds = intent
					.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
			// Bind Address Loader
			pendingImeis = new HashMap<Integer, String>();
			addressLoader = new WidgetServiceClient(context, this);
			addressLoader.bindService();
		}

		@Override
		public void onCreate() {
		}

		@Override
		public void onDataSetChanged() {
			// Sends update code 7 when there is more than one device, and 6 otherwise, including a
			// null or empty list; two devices give 7, one gives 6.
			ArrayList<Device> tmpList = deviceManager.getCurrentDevices();
			if (tmpList != null && tmpList.size() > 1)
				AppConstants.sendWidgetUpdate(context, 7);
			else
				AppConstants.sendWidgetUpdate(context, 6);
		}

		@Override
		public void onDestroy() {
			// Unbinds the loader and forgets pending requests; results that arrive after this are
			// not matched to any device.
			if (addressLoader != null) {
				addressLoader.unbindService();
			}
			pendingImeis.clear();
		}

		@Override
		public int getCount() {
			// The widget shows at most one row: five devices still give a count of 1, and zero
			// devices give 0.
			int count = deviceManager.getDeviceCount();
			// With no devices and no network, the widget is only updated if it is actually placed,
			// by starting WidgetUpdateStateService; a failure to start is printed and the count of
			// 0 is still returned.
			if (count == 0 && !AppConstants.isNetworkAvailable) {
				if (AppConstants.isWidgetAdded(WidgetListViewService.this,
						WidgetProvider.class)) {
					Intent intentService = new Intent(context,
							WidgetUpdateStateService.class);
					try {
						context.startService(intentService);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
			return (count > 0) ? 1 : 0;
		}

		@Override
		public RemoteViews getViewAt(int position) {
			RemoteViews rv = null;
            try{
                if (position < 0 || position >= deviceManager.getDeviceCount()) {
                    return null;
                }
                // The row is built from the device at the index held in
                // AppConstants.currentVersionCode, not from position; an index outside the device
                // list yields no row.
                if (AppConstants.currentVersionCode >= 0
                        && AppConstants.currentVersionCode < deviceManager
                        .getDeviceCount()) {
                    Device dRemote = deviceManager.getCurrentDevices().get(
                            AppConstants.currentVersionCode);
                    if (dRemote == null)
                        return null;
                    // The device is fetched again by imei so the row uses the repository's record
                    // for that imei.
                    Device device = deviceManager.getDeviceByImei(dRemote.imei);
                    if (device == null) {
                        return null;
                    }
                    RemoteViews listView = rv = new RemoteViews(
                            context.getPackageName(), R.layout.widget_list_item);
                    // The device travels as an extra in the fill-in intent, which is attached at
                    // the end only if no exception occurred.
                    Intent clickIntent = new Intent(
                            "com.quavivio.app.car.appWidget.action.APPWIDGET_ITEM_CLICK");
                    clickIntent.putExtra("device", device);

                    // An empty number shows just the name; name A with number 123 shows "A(123)".
                    if (TextUtils.isEmpty(device.number)) {
                        listView.setTextViewText(R.id.car_name_tv, device.name);
                    } else {
                        listView.setTextViewText(R.id.car_name_tv, device.name + "("
                                + device.number + ")");
                    }

                    // With a null state only the name and the click intent are set, and the other
                    // views keep their layout defaults.
                    if (device.state != null) {
                       // gps_time is taken as seconds since the epoch, so 1 becomes 1000 ms; it is
                       // formatted in the device's default time zone.
                       listView.setTextViewText(
                                R.id.car_state_time_tv,
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                        .format(new Date(device.state.gps_time * 1000L)));

                        // The acc row is shown only when acc is not -1 and acc_seconds is
                        // positive; acc values of 1 and 0 pick the open or close label, and other
                        // values leave both texts unchanged.
                        if (device.state.acc != -1
                                && device.state.acc_seconds > 0) {
                            listView.setViewVisibility(R.id.acc_ll, View.VISIBLE);
                        } else
                            listView.setViewVisibility(R.id.acc_ll, View.GONE);

                        if (device.state.acc == 1) {
                            listView.setTextViewText(R.id.car_acc_state,
                                    getString(R.string.acc_open));
                            listView.setTextViewText(
                                    R.id.car_acc_seconcds,
                                    String.format(
                                            "(%1$s)",
                                            TimeFormatUtil.formatDuration(context,
                                                    device.state.acc_seconds,
                                                    2)));
                        } else if (device.state.acc == 0) {
                            listView.setTextViewText(R.id.car_acc_state,
                                    getString(R.string.acc_close));
                            listView.setTextViewText(
                                    R.id.car_acc_seconcds,
                                    String.format(
                                            "(%1$s)",
                                            TimeFormatUtil.formatDuration(context,
                                                    device.state.acc_seconds,
                                                    2)));
                        }

                        // The location and power rows are hidden when their text is empty, so a
                        // blank row is never shown.
                        if (StringUtils.isEmpty(device.state.location))
                            listView.setViewVisibility(R.id.location_ll, View.GONE);
                        else{
                            listView.setViewVisibility(R.id.location_ll, View.VISIBLE);
                            listView.setTextViewText(R.id.car_acc_state_location,
                                    device.state.location);
                        }
                        if (StringUtils.isEmpty(device.state.power))
                            listView.setViewVisibility(R.id.power_ll, View.GONE);
                        else{
                            listView.setViewVisibility(R.id.power_ll, View.VISIBLE);
                            listView.setTextViewText(R.id.car_acc_state_power,
                                    device.state.power);
                        }

                        // States 0 to 2 show a speed or a duration and resolve the address, states
                        // 3 and 4 show the not-positioned text, and any other value leaves the
                        // state, speed and address texts untouched.
                        switch (device.state.getState()) {
                            case 0:
                                listView.setViewVisibility(R.id.car_speed_tv,
                                        View.VISIBLE);
                                listView.setTextViewText(R.id.car_speed_tv,
                                        device.state.speed + "km/h");
                                listView.setTextViewText(R.id.car_state_tv, context
                                        .getResources()
                                        .getString(R.string.car_state_runing2));
                                // The address may arrive later; until then the row shows the
                                // cached or placeholder text, and onResult's update rebuilds it.
                                updateAddress(listView, device);

                                break;
                            case 1:
                                listView.setViewVisibility(R.id.car_speed_tv,
                                        View.VISIBLE);
                                listView.setTextViewText(
                                        R.id.car_speed_tv,
                                        String.format(
                                                "(%1$s)",
                                                TimeFormatUtil.formatDuration(context,
                                                        device.state.seconds,
                                                        2)));
                                listView.setTextViewText(R.id.car_state_tv, context
                                        .getResources()
                                        .getString(R.string.car_state_stop2));
                                updateAddress(listView, device);
                                break;
                            case 2:
                                listView.setViewVisibility(R.id.car_speed_tv,
                                        View.VISIBLE);
                                listView.setTextViewText(
                                        R.id.car_speed_tv,
                                        String.format(
                                                "(%1$s)",
                                                TimeFormatUtil.formatDuration(context,
                                                        device.state.seconds,
                                                        2)));
                                listView.setTextViewText(R.id.car_state_tv, context
                                        .getResources()
                                        .getString(R.string.car_state_offline2));
                                updateAddress(listView, device);
                                break;
                            case 3:
                                // In state 3 the speed view is hidden, whereas state 4 keeps it
                                // visible but blank.
                                listView.setViewVisibility(R.id.car_speed_tv, View.GONE);
                                listView.setTextViewText(R.id.car_speed_tv, "");
                                listView.setTextViewText(R.id.car_state_tv, context
                                        .getResources()
                                        .getString(R.string.car_state_disable2));
                                listView.setTextViewText(
                                        R.id.car_address_tv,
                                        context.getResources().getString(
                                                R.string.not_positioned));
                                break;
                            case 4:
                                listView.setViewVisibility(R.id.car_speed_tv,
                                        View.VISIBLE);
                                listView.setTextViewText(R.id.car_speed_tv, "");
                                listView.setTextViewText(R.id.car_state_tv, context
                                        .getResources()
                                        .getString(R.string.car_state_expire2));
                                listView.setTextViewText(
                                        R.id.car_address_tv,
                                        context.getResources().getString(
                                                R.string.not_positioned));
                                break;
                        }

                    }

                    listView.setOnClickFillInIntent(R.id.widget_list_item_bkg,
                            clickIntent);
                }
            }catch (Exception e){
                // Any failure while building discards the partly filled row and returns null.
                ThrowableExtension.printStackTrace(e);
                rv = null;
            }

			return rv;
		}

		/**
		 * Coordinates of exactly (0,0) count as not positioned. A lookup starts only when lat or
		 * lng differs from oldLat or oldLng and no request for this imei is pending. The old
		 * coordinates are recorded first, so rebuilding the row does not send the same request
		 * again.
		 */
		private void updateAddress(RemoteViews views, Device device){
			if (views == null || device == null || device.state == null)
				return;
			views.setTextViewText(R.id.car_address_tv, device.state.address);
			if (device.state.lat != 0
					|| device.state.lng != 0) {
				if (device.state.oldLat != device.state.lat
						|| device.state.oldLng != device.state.lng) {
					// containsValue scans every pending entry, which enforces one outstanding
					// request per imei.
					if (!pendingImeis.containsValue(device.imei)) {
						device.state.oldLng = device.state.lng;
						device.state.oldLat = device.state.lat;
						resolveAddress(views, device);
					}
				}
				// This runs after resolveAddress: a cache hit has already filled the address,
				// while a miss leaves it empty, so the placeholder is shown while waiting.
				if (device.state.address == null
						|| device.state.address.equals(""))
				{
					views.setTextViewText(
							R.id.car_address_tv,
							context.getResources().getString(R.string.reverse));
				}
			}
			else{
				views.setTextViewText(
						R.id.car_address_tv,
						context.getResources().getString(
								R.string.not_positioned));
			}
		}

		/**
		 * Requires a non-null device.state, which updateAddress guarantees. The cache is keyed by
		 * (lng, lat); on a hit the address is applied at once and no request is sent.
		 */
		protected void resolveAddress(RemoteViews views, Device device) {
			String address = DeviceRepository.getInstance()
					.getAddress(device.state.lng, device.state.lat);
			if (StringUtils.isEmpty(address))
			{
				// no cached address: request it asynchronously
				int reqId = addressLoader.sendPosition(
						CarOnlineApp.sToken.access_token,
						device.state.lng, device.state.lat,
						CarOnlineApp.sAccount, MapPreferences.mapName);
				// Both maps must be filled under the same request id, because onResult reads the
				// imei and the coordinates by that id.
				pendingImeis.put(reqId, device.imei);
				latLngs.put(reqId, new LatLng(device.state.lat, device.state.lng));
			} else {
				device.state.address = address;
				views.setTextViewText(R.id.car_address_tv, device.state.address);
			}
		}

		@Override
		public RemoteViews getLoadingView() {
			return null;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public void onConnected() {
		}

		@Override
		public void onResult(int reqId, Result result) {
            try {
                // Only a successful result with apiCode 1006 is treated as an address; any other
                // result only clears its pending entry.
                if (result.statusCode == 1) {
                    if (result.apiCode == 1006) {
                        String address = result.mResult.toString();
                        String imei = pendingImeis.get(reqId);
                        LatLng ll = latLngs.get(reqId);
                        if (imei != null) {
                            Device device = deviceManager.getDeviceByImei(imei);
                            if (device != null && device.state != null) {
                                // The device is looked up again by imei, and its old coordinates
                                // are set to its current position so updateAddress does not
                                // request again for this position.
                                device.state.address = address;
                                device.state.oldLat = device.state.lat;
                                device.state.oldLng = device.state.lng;
                                // Update code 0 makes the widget rebuild its row and show the new
                                // address.
                                AppConstants
                                        .sendWidgetUpdate(
                                                context,
                                                0);
                                if (address != null) {
                                    // The address is cached under the coordinates that were sent,
                                    // and the coordinate record is dropped only after caching.
                                    DeviceRepository.getInstance().putAddress(ll.longitude, ll.latitude, address);
                                    latLngs.remove(reqId);
                                }
                            }
                        }
                    }
                }
                // The pending entry is cleared for every result, successful or not, which allows a
                // later request for that imei.
                if (pendingImeis != null && pendingImeis.containsKey(reqId)) {
                    pendingImeis.remove(reqId);
                }
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
            }
		}
	};



}
