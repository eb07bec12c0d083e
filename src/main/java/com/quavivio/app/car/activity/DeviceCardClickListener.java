/*
 * Handles a tap on a device card in the car list. The card is highlighted first. A device whose
 * state is 3, or whose coordinates are out of range, is sent to access$4000 instead of being
 * selected. In a remote search the tap can switch the current account to the device's customer,
 * and requests that customer's devices if the cache lacks them. Finally the device becomes
 * CarOnlineApp.clickDevice and is handed to the owner's deviceSelectListener, but only when the
 * cache holds devices for the current account.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.SubAccount;
import com.quavivio.app.car.grpc.event.AccountChangedEvent;
import com.quavivio.app.framework.widget.LoadingDialog;

class DeviceCardClickListener implements View.OnClickListener {
    final CarListFragment.DeviceListAdapter adapter;
    final CarListFragment.DeviceListAdapter.ChildHolder holder;
    final Device device;

    DeviceCardClickListener(CarListFragment.DeviceListAdapter deviceListAdapter, CarListFragment.DeviceListAdapter.ChildHolder childHolder, Device device) {
        this.adapter = deviceListAdapter;
        this.holder = childHolder;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        // Passed to the listener as its second argument when the two account ids differ.
        boolean accountChanged = true;
        // The highlight happens on every tap, before any check can return early.
        this.holder.fullLayout.setBackgroundColor(this.adapter.resources.getColor(R.color.card_selected));
        if (this.device != null && this.device.state != null) {
            this.adapter.getOwner().hideKeyboard();
            // State 3 goes to access$4000 without any location check.
            if (this.device.state.getState() == 3) {
                CarListFragment.access$4000(this.adapter.getOwner(), this.device);
                return;
            }
            // coordinates outside the valid latitude/longitude range
            boolean latInvalid = this.device.state.lat > 90.0d || this.device.state.lat < -90.0d;
            boolean lngInvalid = this.device.state.lng > 180.0d || this.device.state.lng < -180.0d;
            if (latInvalid || lngInvalid) {
                Toast.makeText(this.adapter.getOwner().getActivity(), R.string.car_state_latlng, Toast.LENGTH_SHORT).show();
                // For example, lat 91.0 or lng -181.0 shows the car_state_latlng toast and then
                // takes the same access$4000 path as state 3.
                CarListFragment.access$4000(this.adapter.getOwner(), this.device);
                return;
            }
        }
        // Without loaded devices and states, the tap only highlights the card.
        if (this.adapter.getOwner().devices != null && this.adapter.getOwner().deviceStates != null) {
            if (this.adapter.getOwner().isSearching && this.adapter.getOwner().isRemoteSearch) {
                int cId = this.device.customer_id;
                this.adapter.getOwner().currentAccountIntId = this.device.customer_id;
                // When the device's customer id equals the cache's getSortMode value, the device's
                // group is cleared and the id used below becomes 0.
                if (cId == this.adapter.getOwner().deviceCache.getSortMode()) {
                    this.device.group_id = 0;
                    this.device.group_name = "";
                    cId = 0;
                } else if (!this.adapter.getOwner().deviceCache.hasDevices(String.valueOf(cId))) {
                    // This loading dialog gets a null callback, unlike the one shown for the
                    // account tree.
                    this.adapter.getOwner().refreshDialog = LoadingDialog.show(this.adapter.getOwner().getActivity(), "", this.adapter.getOwner().getString(R.string.loading), true, 30000, null);
                    int requestIndex = this.adapter.getOwner().deviceService.requestSubAccountsDevices(hashCode(), CarOnlineApp.sToken.access_token, this.device.customer_name, CarOnlineApp.sAccount);
                    SubAccount account = new SubAccount();
                    account.id = String.valueOf(cId);
                    account.name = this.device.customer_name;
                    account.showname = this.device.customer_showname;
                    // The account is parked under the request index so it can be matched with the
                    // device response.
                    this.adapter.getOwner().pendingInfoAccounts.put(requestIndex, account);
                }
                CarOnlineApp.sTarget = this.device.customer_name;
                // currentAccount is updated in every remote-search case; in the sort-mode case its
                // id becomes "0".
                this.adapter.getOwner().currentAccount.id = Integer.toString(cId);
                this.adapter.getOwner().currentAccount.name = this.device.customer_name;
                this.adapter.getOwner().currentAccount.showname = this.device.customer_showname;
                this.adapter.getOwner().setAccountName(this.adapter.getOwner().currentAccount.showname);
                org.greenrobot.eventbus.EventBus.getDefault().post(new AccountChangedEvent());
            }
            // Set for every tap that passes the checks above, even when no listener is called.
            CarOnlineApp.clickDevice = this.device;
            if (this.adapter.getOwner().deviceCache.hasDevices(this.adapter.getOwner().currentAccount.id) && this.adapter.getOwner().deviceSelectListener != null) {
                // When currentAccountId equals currentAccount.id the listener gets false,
                // otherwise accountChanged, which is always true here. So ids 7 and 7 give false,
                // and 7 and 9 give true.
                this.adapter.getOwner().deviceSelectListener.onDeviceSelected(this.device, this.adapter.getOwner().currentAccountId.equals(this.adapter.getOwner().currentAccount.id) ? false : accountChanged);
            }
        }
    }
}
