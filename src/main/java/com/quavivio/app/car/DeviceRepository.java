/*
 * Keeps the app-wide in-memory store of sub-accounts, their device lists and device states, plus
 * caches for looked-up addresses, data-card info and the latest fix time per IMEI. Device lists
 * are stored per account id and also indexed by IMEI, and the current account's states are merged
 * onto those Device objects while each device's address and old position are carried forward.
 * Incoming state lists pass through mergeWithCachedStates and live pushes go through
 * applyLocation. Both consult lastTimeByImei and the card cache, so older fixes and devices with
 * expired data don't overwrite newer state. Callers obtain the one instance through getInstance;
 * only getInstance and the two address methods are synchronized.
 */
package com.quavivio.app.car;

import android.text.TextUtils;

import com.quavivio.app.car.bean.CardDataInfo;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.car.bean.SubAccount;
import com.quavivio.app.car.bean.SubAccountDevInfo;
import com.quavivio.app.car.grpc.proto.LocationPush;
import com.quavivio.app.newbusiness.model.response.RespCardList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceRepository {
    private static DeviceRepository instance;
    /**
     * Maximum number of address entries; once it is reached, putAddress evicts the oldest entry
     * before storing a new one.
     */
    private final int addressCacheLimit = 300;
    private SubAccount currentAccount;
    /**
     * Read by getSortMode and written by both setSortMode and setCustomerId.
     */
    private int sortMode;
    private ArrayList<SubAccount> subAccounts = new ArrayList<SubAccount>();
    private HashMap<String, SubAccountDevInfo> subAccountDevInfos = new HashMap<String, SubAccountDevInfo>();
    private HashMap<String, ArrayList<Device>> devicesByAccount = new HashMap<String, ArrayList<Device>>();
    private HashMap<String, ArrayList<DeviceState>> deviceStatesByAccount = new HashMap<String, ArrayList<DeviceState>>();
    private HashMap<String, Device> devicesByImei = new HashMap<String, Device>();
    /**
     * A LinkedHashMap keeps insertion order, so iterating its keys in putAddress starts at the
     * oldest entry; keys come from buildAddressKey.
     */
    private HashMap<String, String>    addressCache = new LinkedHashMap<String, String>();
    /**
     * IMEIs built by updateImeis in device-list order, without duplicates and without devices
     * whose state reports 3.
     */
    private ArrayList<String> imeis = new ArrayList<String>();
    private boolean autoRefresh = true;
    /**
     * Maps IMEI to the uid carried by location pushes; applyLocation matches a push to a state
     * through it.
     */
    private HashMap<String, Long> uidByImei = new HashMap<String, Long>();
    /**
     * Latest accepted fix time per IMEI, in milliseconds; both applyLocation and
     * mergeWithCachedStates refuse data older than this.
     */
    private Map<String, Long> lastTimeByImei = new HashMap<String, Long>();
    /**
     * True when some current-account device reports state 0; setDevices and setDeviceStates
     * recompute it only when they are given the current account.
     */
    private boolean hasOnlineDevice = false;
    /**
     * Card data keyed by msisdn; isDeviceExpired looks devices up here by their phone field.
     */
    private Map<String, RespCardList.DataInfo> cardInfoByMsisdn = new HashMap<>();

    private DeviceRepository() {
        initCurrentAccount();
    }

    /**
     * Builds the default account with id and pid "0". Its name is the signed-in account, or the
     * placeholder name when none is set, and its display name comes from the token, falling back
     * to the same placeholder.
     */
    private void initCurrentAccount() {
        currentAccount = new SubAccount();
        currentAccount.id = "0";
        currentAccount.pid = "0";
        if (TextUtils.isEmpty(CarOnlineApp.sAccount)) {
            currentAccount.name = "体验用户";
        } else {
            currentAccount.name = CarOnlineApp.sAccount;
        }

        if (CarOnlineApp.sToken != null && !TextUtils.isEmpty(CarOnlineApp.sToken.name)) {
            currentAccount.showname = CarOnlineApp.sToken.name;
        } else {
            currentAccount.showname = "体验用户";
        }
    }

    /**
     * Lazily creates the single instance; the method is synchronized so concurrent first calls
     * can't build two.
     */
    public synchronized static DeviceRepository getInstance() {
        if (instance == null) {
            instance = new DeviceRepository();
        }
        return instance;
    }

    /**
     * Stores the list for the account, indexes each device by IMEI, then copies the current
     * account's states onto any indexed devices; that merge uses the current account's states even
     * when accountId names another account. Only for the current account is hasOnlineDevice reset
     * and then set when a device state reports 0. For example, states 3, 0, 1 give true, and the
     * scan stops at the second device.
     */
    public void setDevices(String accountId, ArrayList<Device> devices) {
        if (devicesByAccount == null) {
            devicesByAccount = new HashMap<String, ArrayList<Device>>();
        }
        devicesByAccount.put(accountId, devices);
        putDevicesByImei(devices);
        // apply the current account's states to the devices just stored
        mergeDeviceStates(getCurrentDeviceStates());
        if (TextUtils.equals(accountId, getCurrentAccount().id)) {
            hasOnlineDevice = false;
            if (null != devices) {
                for (Device device : devices) {
                    if (null != device.state && device.state.getState() == 0) {
                        hasOnlineDevice = true;
                        break;
                    }
                }
            }
        }
    }

    public void setCurrentDevices(ArrayList<Device> devices) {
        setDevices(getCurrentAccount().id, devices);
    }

    /**
     * Returns a new empty list rather than null when the account has nothing stored, so callers
     * can iterate directly.
     */
    public ArrayList<Device> getDevices(String accountId) {
        if (devicesByAccount == null || devicesByAccount.get(accountId) == null) {
            return new ArrayList<Device>();
        }
        return devicesByAccount.get(accountId);
    }

    /**
     * True once setDevices has run for the account, even if it stored an empty or null list.
     */
    public boolean hasDevices(String accountId) {
        if (devicesByAccount == null) {
            return false;
        }
        return devicesByAccount.containsKey(accountId);
    }

    /**
     * Runs the incoming states through mergeWithCachedStates before storing them, so a cached
     * state can be kept in place of a new one. hasOnlineDevice is recomputed from the merged list,
     * and only for the current account; a null input leaves it false.
     */
    public void setDeviceStates(String accountId, ArrayList<DeviceState> deviceStates) {
        if (deviceStatesByAccount == null) {
            deviceStatesByAccount = new HashMap<String, ArrayList<DeviceState>>();
        }

        ArrayList<DeviceState> states = mergeWithCachedStates(accountId, deviceStates);
        deviceStatesByAccount.put(accountId, states);
        if (TextUtils.equals(accountId, getCurrentAccount().id)) {
            hasOnlineDevice = false;
            if (null != deviceStates) {
                for (DeviceState deviceState : states) {
                    if (null != deviceState && deviceState.getState() == 0) {
                        hasOnlineDevice = true;
                        break;
                    }
                }
            }
        }
    }

    public void setCurrentDeviceStates(ArrayList<DeviceState> states) {
        setDeviceStates(getCurrentAccount().id, states);
    }

    /**
     * Returns an empty list only when the map itself is null. An account with nothing stored gives
     * null, which callers such as mergeDeviceStates and applyLocation check for.
     */
    public ArrayList<DeviceState> getDeviceStates(String accountId) {
        if (deviceStatesByAccount == null) {
            return new ArrayList<DeviceState>();
        }
        return deviceStatesByAccount.get(accountId);
    }

    /**
     * A later device with the same IMEI replaces an earlier one, and null entries are skipped; the
     * list itself must not be null.
     */
    public void putDevicesByImei(ArrayList<Device> devices) {
        if (devicesByImei == null) {
            devicesByImei = new HashMap<String, Device>();
        }
        for (Device device : devices) {
            if (device != null) {
                devicesByImei.put(device.imei, device);
            }
        }
    }

    public Device getDeviceByImei(String imei) {
        if (TextUtils.isEmpty(imei) || devicesByImei == null || devicesByImei.size() <= 0) {
            return null;
        }
        return devicesByImei.get(imei);
    }

    /**
     * Replaces the whole list. Each non-null account gets its pid set in place to the given pid,
     * or to "0" when pid is empty; a null list leaves the list empty.
     */
    public void setSubAccounts(ArrayList<SubAccount> accounts, String pid) {
        if (subAccounts == null) {
            subAccounts = new ArrayList<SubAccount>();
        } else {
            subAccounts.clear();
        }

        if (accounts != null) {
            if (TextUtils.isEmpty(pid)) {
                pid = "0";
            }
            for (SubAccount account : accounts) {
                if (null != account) {
                    account.pid = pid;
                }
            }

            subAccounts.addAll(accounts);
        }
    }

    /**
     * Appends only accounts not already present, using SubAccount equality for the check; existing
     * entries stay, and the pid is stamped as in setSubAccounts.
     */
    public void addSubAccounts(ArrayList<SubAccount> accounts, String pid) {
        if (subAccounts == null) {
            subAccounts = new ArrayList<SubAccount>();
        }
        if (accounts != null) {
            if (TextUtils.isEmpty(pid)) {
                pid = "0";
            }
            for (SubAccount account : accounts) {
                if (null != account) {
                    account.pid = pid;
                    if (!subAccounts.contains(account)) {
                        subAccounts.add(account);
                    }
                }
            }
        }
    }

    public ArrayList<SubAccount> getSubAccounts() {
        if (subAccounts == null) {
            subAccounts = new ArrayList<SubAccount>();
        }
        return subAccounts;
    }

    public void setCurrentAccount(SubAccount account) {
        this.currentAccount = account;
    }

    /**
     * Rebuilds the default account when none is set, so this never returns null.
     */
    public SubAccount getCurrentAccount() {
        if (currentAccount == null) {
            initCurrentAccount();
        }
        return currentAccount;
    }

    /**
     * Attaches each state to the indexed device with the same IMEI, replacing that device's
     * previous state object, and ignores states for unknown IMEIs. Address, oldLat and oldLng are
     * copied from the previous state onto the new one, so a refresh doesn't wipe the looked-up
     * address. A device with no previous state gets an empty address and 0.0 coordinates.
     */
    public void mergeDeviceStates(ArrayList<DeviceState> states) {
        if (devicesByImei == null || states == null || states.size() == 0) {
            return;
        }
        String address;
        double oldLat;
        double oldLng;
        for (DeviceState state : states) {
            if (null != state && devicesByImei.containsKey(state.imei)) {
                Device device = devicesByImei.get(state.imei);
                // keep the address and old position of the previous state
                if (device != null) {
                    address = "";
                    oldLat = 0.0;
                    oldLng = 0.0;
                    if (null != device.state) {
                        address = device.state.address;
                        oldLat = device.state.oldLat;
                        oldLng = device.state.oldLng;
                    }
                    device.state = state;
                    device.state.address = address;
                    device.state.oldLat = oldLat;
                    device.state.oldLng = oldLng;
                }
            }
        }
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public int getDeviceCount() {
        return getCurrentDevices().size();
    }

    public ArrayList<Device> getCurrentDevices() {
        return getDevices(getCurrentAccount().id);
    }

    public ArrayList<DeviceState> getCurrentDeviceStates() {
        return getDeviceStates(getCurrentAccount().id);
    }

    /**
     * Clears devices, states, the IMEI index and sub-accounts, then restores the default account.
     * The address cache, the imei list, the uid and time maps and the card infos are kept.
     */
    public void clearAll() {
        if (devicesByAccount != null) {
            devicesByAccount.clear();
        }

        if (deviceStatesByAccount != null) {
            deviceStatesByAccount.clear();
        }

        if (devicesByImei != null) {
            devicesByImei.clear();
        }

        if (subAccounts != null) {
            subAccounts.clear();
        }

        initCurrentAccount();
    }

    public int getImeiCount() {
        return devicesByImei != null ? devicesByImei.size() : 0;
    }

    /**
     * Goes through the double's decimal string, so the cut applies to the printed digits, and
     * ROUND_FLOOR rounds toward negative infinity. At scale 4, 39.98765 gives "39.9876" and
     * -0.12345 gives "-0.1235".
     */
    private String formatCoordinate(int scaleNum, double value) {
        BigDecimal bd = new BigDecimal(String.valueOf(value));
        return bd.setScale(scaleNum, BigDecimal.ROUND_FLOOR).toString();
    }

    /**
     * The two parts are joined without a separator, so 39.98765, 116.30019 becomes
     * "39.9876116.3001". Points inside the same 0.0001-degree cell therefore share one cached
     * address.
     */
    private String buildAddressKey(double lat, double lng) {
        // both coordinates cut to 4 decimal places
        return formatCoordinate(4, lat) + formatCoordinate(4, lng);
    }

    /**
     * Returns null when both coordinates are 0, which is treated as no position, or when nothing
     * is cached for that cell.
     */
    public synchronized String getAddress(double lat, double lng) {
        String address = null;
        if (lat != 0 || lng != 0) {
            String key = buildAddressKey(lat, lng);
            if (addressCache != null && addressCache.containsKey(key)) {
                address = addressCache.get(key);
            }
        }
        return address;
    }

    /**
     * A position of exactly 0, 0 is never cached.
     */
    public synchronized void putAddress(double lat, double lng, String address) {
        if (lat != 0 || lng != 0) {
            if (addressCache == null) {
                addressCache = new LinkedHashMap<String, String>();
            }

            // Evicts from the oldest end. With 300 entries, expired is 0 and the post-decrement
            // check passes once (0 >= 0), so one entry is removed and the new one brings the size
            // back to 300.
            if (addressCache.size() >= addressCacheLimit) {
                int expired = addressCache.size() - addressCacheLimit;
                Iterator<String> iterator = addressCache.keySet().iterator();
                while (iterator.hasNext() && (expired-- >= 0)) {
                    iterator.next();
                    iterator.remove();
                }
            }

            addressCache.put(buildAddressKey(lat, lng), address);
        }
    }

    /**
     * Does nothing while the account's info is flagged beyond its limit; otherwise it rebuilds the
     * list from scratch. The list stays empty unless both devices and states are non-empty.
     */
    public void updateImeis(SubAccount account, ArrayList<Device> devices, ArrayList<DeviceState> states) {
        SubAccountDevInfo deviceInfo = getSubAccountDevInfo(account.id);
        if (deviceInfo.isBeyondLimit) {
            return;
        }
        if (imeis == null) {
            imeis = new ArrayList<String>();
        } else {
            imeis.clear();
        }

        if (devices != null && devices.size() > 0 && states != null && states.size() > 0) {
            for (Device device : devices) {
                // Keeps device-list order and skips empty or repeated IMEIs.
                if (device != null && !TextUtils.isEmpty(device.imei) && !imeis.contains(device.imei)) {
                    imeis.add(device.imei);
                }
            }

            // Removes devices whose state reports 3; the list holds no duplicates, so one remove
            // per IMEI is enough.
            for (DeviceState state : states) {
                if (null != state && state.getState() == 3) {
                    imeis.remove(state.imei);
                }
            }
        }
    }

    public int getImeiSize() {
        return imeis == null ? 0 : imeis.size();
    }

    /**
     * A null list or an out-of-range index gives an empty string instead of throwing.
     */
    public String getImei(int index) {
        String imei = "";
        if (imeis != null) {
            if (index >= 0 && index < imeis.size()) {
                imei = imeis.get(index);
            }
        }
        return imei;
    }

    public ArrayList<String> getImeis() {
        return imeis;
    }

    /**
     * Creates and stores an empty info on first access, so the result is never null.
     */
    public SubAccountDevInfo getSubAccountDevInfo(String accountId) {
        SubAccountDevInfo deviceInfo = subAccountDevInfos.get(accountId);
        if (deviceInfo == null) {
            deviceInfo = new SubAccountDevInfo();
            subAccountDevInfos.put(accountId, deviceInfo);
        }
        return deviceInfo;
    }

    /**
     * The customer id of the main account (from the device list reply), which getSortMode reads.
     */
    public void setCustomerId(int customerId) {
        this.sortMode = customerId;
    }

    public int getSortMode() {
        return sortMode;
    }

    public void setSortMode(int mode) {
        sortMode = mode;
    }

    public void setUids(Map<String, Long> uids) {
        uidByImei.clear();
        uidByImei.putAll(uids);
    }

    /**
     * Applies one live location push to the first current-account state whose IMEI maps to the
     * push's uid. A push older than the last recorded time, an unknown device or expired data ends
     * the scan, so each push updates at most one state.
     */
    public void applyLocation(LocationPush.MonitorResp.LocationInfo info) {
        // ignore location info for guest and gongan.
        if ("体验用户".equals(CarOnlineApp.sAccount) || "gongan".equals(CarOnlineApp.sAccount) || info == null) {
            return;
        }

        List<DeviceState> states = getCurrentDeviceStates();
        if (states == null || states.isEmpty()) {
            return;
        }

        for (DeviceState state : states) {
            if (state != null && uidByImei.containsKey(state.imei) && uidByImei.get(state.imei).longValue() == info.getUid()) {
                if (lastTimeByImei.containsKey(state.imei) && lastTimeByImei.get(state.imei).longValue() > info.getDateTime()) {
                    break;
                }

                if (!devicesByImei.containsKey(state.imei)) {
                    break;
                }

                Device device = devicesByImei.get(state.imei);
                if (device == null || isDeviceExpired(device)) {
                    break;
                }
                String address = "";
                double oldLat = 0.0;
                double oldLng = 0.0;
                if (null != device.state) {
                    address = device.state.address;
                    oldLat = device.state.oldLat;
                    oldLng = device.state.oldLng;
                }

                // The state object from the stored list is changed in place, so the current
                // account's state list sees the new fix as well as the device does.
                state.lng = info.getLng();
                state.lat = info.getLat();
                state.speed = info.getSpeed();
                state.device_info_new = info.getSpeed() > 0 ? 0 : 4;
                state.sys_time = info.getSysTime();
                state.course = info.getRoute();
                // only accept times less than a day ahead of the server time
                if (info.getDateTime() - CarOnlineApp.getServerTime() < 24L * 60 * 60 * 1000) {
                    // dateTime is in milliseconds; gps_time is kept in seconds, while
                    // lastTimeByImei keeps milliseconds.
                    state.gps_time = info.getDateTime() / 1000;
                    lastTimeByImei.put(state.imei, info.getDateTime());
                }
                // Reattaches the state and carries over the previous address and old position, as
                // mergeDeviceStates does.
                device.state = state;
                device.state.address = address;
                device.state.oldLat = oldLat;
                device.state.oldLng = oldLng;

                break;
            }
        }
    }

    /**
     * Builds a new list in which each incoming state either replaces the cached one or gives way
     * to it. The cached state wins when the last recorded time is later than the new gps_time, or
     * when the device's data is expired. For the two special account names, the input is returned
     * untouched and no times are recorded.
     */
    public ArrayList<DeviceState> mergeWithCachedStates(String accountId, ArrayList<DeviceState> states) {
        if ("体验用户".equals(CarOnlineApp.sAccount) || "gongan".equals(CarOnlineApp.sAccount)) {
            return states;
        }

        List<DeviceState> oldStates = getDeviceStates(accountId);

        Map<String, DeviceState> oldStatesMap = new HashMap<String, DeviceState>();
        if (oldStates != null) {
            for (DeviceState state : oldStates) {
                oldStatesMap.put(state.imei, state);
            }
        }

        ArrayList<DeviceState> newStates = new ArrayList<DeviceState>();
        if (states != null) {
            for (int i = 0; i < states.size(); i++) {
                DeviceState state = states.get(i);
                DeviceState oldState = oldStatesMap.get(state.imei);
                if (oldState != null) {
                    // gps_time is in seconds, so it is scaled by 1000 to compare with the stored
                    // milliseconds: gps_time 1000 (1,000,000 ms) loses to a recorded 1,500,000 ms.
                    if ((lastTimeByImei.containsKey(state.imei) && lastTimeByImei.get(state.imei).longValue() > state.gps_time * 1000)
                            || isDeviceExpired(getDeviceByImei(state.imei))) {
                        newStates.add(oldState);
                        continue;
                    }
                }
                // Times less than a day (86,400,000 ms) ahead of the server time are recorded. A
                // later time is replaced by the last recorded one, if there is one.
                if (state.gps_time * 1000 - CarOnlineApp.getServerTime() < 24L * 60 * 60 * 1000) {
                    lastTimeByImei.put(state.imei, state.gps_time * 1000);
                } else {
                    if (lastTimeByImei.containsKey(state.imei)) {
                        state.gps_time = lastTimeByImei.get(state.imei).longValue() / 1000;
                    }
                }
                newStates.add(state);
            }
        }
        states = newStates;
        return states;
    }

    public boolean hasOnlineDevices() {
        return hasOnlineDevice;
    }

    /**
     * A null list keeps the current cache; otherwise the cache is replaced, and a later entry with
     * the same msisdn overwrites an earlier one.
     */
    public void setCardInfos(List<RespCardList.DataInfo> datas) {
        if (datas != null) {
            cardInfoByMsisdn.clear();
            for (RespCardList.DataInfo data : datas) {
                cardInfoByMsisdn.put(data.getMsisdn(), data);
            }
        }
    }

    /**
     * Needs both product and card. It updates the total and remaining values of an existing entry
     * as strings, or adds a new entry holding only msisdn, total and left.
     */
    public void updateCardInfo(CardDataInfo cardInfo) {
        if (cardInfo != null && cardInfo.product != null && cardInfo.card != null) {
            RespCardList.DataInfo dataInfo = getCardInfo(cardInfo.card.msisdn);
            if (dataInfo != null) {
                dataInfo.setMtotal(cardInfo.product.total_value + "");
                dataInfo.setLeft(cardInfo.product.left_value + "");
            } else {
                dataInfo = new RespCardList.DataInfo();
                dataInfo.setMsisdn(cardInfo.card.msisdn);
                dataInfo.setMtotal(cardInfo.product.total_value + "");
                dataInfo.setLeft(cardInfo.product.left_value + "");
                cardInfoByMsisdn.put(cardInfo.card.msisdn, dataInfo);
            }
        }
    }

    public RespCardList.DataInfo getCardInfo(String msisdn) {
        if (!TextUtils.isEmpty(msisdn)) {
            return cardInfoByMsisdn.get(msisdn);
        }
        return null;
    }

    /**
     * 判断设备流量是否过期(Whether the device's data flow has
     * expired.)
     */
    public boolean isDeviceExpired(Device device) {
        // False when there is no device or no phone; otherwise Device.isWlDataExpired decides,
        // given the card entry for that phone, which may be null.
        return device != null && !TextUtils.isEmpty(device.phone) ? device.isWlDataExpired(cardInfoByMsisdn.get(device.phone)) : false;
    }

    /**
     * Returns a new list without null entries or states reporting 3; null or empty input gives an
     * empty list.
     */
    public ArrayList<DeviceState> filterValidStates(ArrayList<DeviceState> states) {
        ArrayList<DeviceState> validStates = new ArrayList<DeviceState>();
        if (null != states && !states.isEmpty()) {
            for (DeviceState oneState : states) {
                if (oneState != null && oneState.getState() != 3) {
                    validStates.add(oneState);
                }
            }
        }
        return validStates;
    }
}
