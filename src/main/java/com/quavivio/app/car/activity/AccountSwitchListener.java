/*
 * Makes the clicked account-tree node the fragment's selected account. If the fragment's device
 * cache already holds devices for that account, the switch happens at once: current account,
 * global target, title and tree selection are updated, AccountChangedEvent is posted and devices
 * and states are read from the cache. Otherwise a loading dialog is shown and the account's
 * devices are requested. A copy of the account is parked in pendingInfoAccounts under the request
 * index, and AccountSwitchDialogListener removes that entry if the dialog is cancelled or times
 * out.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.SubAccount;
import com.quavivio.app.car.grpc.event.AccountChangedEvent;
import com.quavivio.app.framework.widget.LoadingDialog;
import com.quavivio.app.newbusiness.model.event.AccountLoadEvent;

class AccountSwitchListener implements com.zhy.tree.bean.TreeListViewAdapter.OnTreeNodeClickListener {
    final CarListFragment fragment;

    AccountSwitchListener(CarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(com.zhy.tree.bean.Node n, int position, boolean byEvent) {
        this.fragment.selectedAccountId = n.getId();
        this.fragment.isSearching = false;
        this.fragment.isRemoteSearch = false;
        this.fragment.selectedNodeData = n.getData();
        // Must run before currentAccountIntId is overwritten on the next line. treeExpanded is
        // true only when the clicked node differs from the previous account: with previous 12,
        // clicking 12 gives false and clicking 15 gives true.
        this.fragment.treeExpanded = this.fragment.currentAccountIntId != n.getId();
        this.fragment.currentAccountIntId = n.getId();
        this.fragment.selectedAccount = new SubAccount();
        this.fragment.selectedAccount.id = String.valueOf(this.fragment.currentAccountIntId);
        this.fragment.selectedAccount.pid = String.valueOf(n.getpId());
        this.fragment.selectedAccount.name = n.getName();
        this.fragment.selectedAccount.showname = n.getShowName();
        if (this.fragment.deviceCache.hasDevices(String.valueOf(this.fragment.currentAccountIntId))) {
            // The selected account's data goes into the cache's current account object, which then
            // becomes currentAccount.
            this.fragment.deviceCache.getCurrentAccount().copySubAccount(this.fragment.selectedAccount);
            this.fragment.currentAccount = this.fragment.deviceCache.getCurrentAccount();
            CarOnlineApp.sTarget = this.fragment.selectedAccount.name;
            org.greenrobot.eventbus.EventBus.getDefault().post(new AccountChangedEvent());
            this.fragment.setAccountName(this.fragment.selectedAccount.showname);
            this.fragment.treeAdapter.setSelectedId(this.fragment.selectedAccountId);
            this.fragment.devices = this.fragment.deviceCache.getDevices(String.valueOf(this.fragment.currentAccountIntId));
            this.fragment.deviceStates = this.fragment.deviceCache.getDeviceStates(String.valueOf(this.fragment.currentAccountIntId));
            // access$5400 is only called when the cache returned a device list for the account.
            if (this.fragment.devices != null) {
                CarListFragment.access$5400(this.fragment, this.fragment.currentAccountIntId);
            }
            if (this.fragment.treeCallback != null) {
                this.fragment.treeCallback.onDeviceChanged(null, this.fragment.treeExpanded);
            }
        } else {
            // The dialog appears for every account that is not cached, including the fixed literal
            // account checked below, for which no request is sent.
            this.fragment.refreshDialog = LoadingDialog.show(this.fragment.getActivity(), "", this.fragment.getString(R.string.loading), true, 30000, new AccountSwitchDialogListener(this));
            if (!CarOnlineApp.sAccount.equals("体验用户")) {
                this.fragment.accountSwitchPending = true;
                SubAccount account = new SubAccount();
                // The request and the parked entry use a new SubAccount filled through
                // copySubAccount rather than selectedAccount itself.
                account.copySubAccount(this.fragment.selectedAccount);
                this.fragment.spareIndex = this.fragment.deviceService.requestSubAccountsDevices(hashCode(), CarOnlineApp.sToken.access_token, account.name, CarOnlineApp.sAccount);
                // The index returned by requestSubAccountsDevices is both the map key and
                // spareIndex, which is what AccountSwitchDialogListener uses to remove this entry.
                this.fragment.pendingInfoAccounts.put(this.fragment.spareIndex, account);
            }
        }
        // Posted on both the cached and the request path whenever the clicked account differs from
        // the previous one.
        if (this.fragment.treeExpanded) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new AccountLoadEvent());
        }
        // With byEvent false the tree popup is hidden; with true it is left as it is.
        if (!byEvent) {
            this.fragment.hideTreePopup();
        }
    }
}
