/*
 * Thin, lazily built singleton in front of DeviceService. Every method forwards its arguments to
 * one DeviceService method and returns its int as is. It keeps no state beyond that DeviceService,
 * so callbacks added here are DeviceService registrations, and the what value passes through
 * untouched.
 */
package com.quavivio.app.car.service;

import android.content.Context;

/**
 * The account calls of the phone-login screens (local_phone) under their own names. Each goes
 * through the matching DeviceService request, and results reach the registered AccountCallbacks
 * as DeviceService results (same request ids and api codes).
 */
public class AccountService {

    /** A DeviceService result listener registered through this service. */
    public interface AccountCallback extends DeviceService.ResultCallback {
    }

    private static AccountService instance;
    /**
     * The one shared DeviceService that every method here forwards to.
     */
    private final DeviceService deviceService;

    private AccountService(Context context) {
        // The application context is passed on, so the shared DeviceService is not tied to an
        // Activity.
        deviceService = DeviceService.getInstance(context.getApplicationContext());
    }

    public static synchronized AccountService getInstance(Context context) {
        if (instance == null) {
            instance = new AccountService(context);
        }
        return instance;
    }

    public void addCallback(AccountCallback callback) {
        // Same as registerCallback: both put the callback straight into DeviceService.
        deviceService.registerCallback(callback);
    }

    public void registerCallback(AccountCallback callback) {
        deviceService.registerCallback(callback);
    }

    public void removeCallback(AccountCallback callback) {
        // Removes the registration that addCallback or registerCallback made.
        deviceService.unregisterCallback(callback);
    }

    /** api 1001 */
    public int login(int what, String account, String password, String loginType, String pushType) {
        // loginByPassword sends this same DeviceService.login request with identical arguments.
        return deviceService.login(what, account, password, loginType, pushType);
    }

    public int loginByPassword(int what, String account, String password, String loginType, String pushType) {
        return deviceService.login(what, account, password, loginType, pushType);
    }

    /** Login with a carrier one-click token (api 1023). */
    public int loginByToken(int what, String pushType, String token) {
        // The token goes to DeviceService.requestToken together with what.
        return deviceService.requestToken(what, token);
    }

    /** api 1002: registration info and sub-accounts of the logged-in account. */
    public int requestDevInfo(int what, String token, String account, String target) {
        // The argument order changes here: DeviceService takes token, account, target, while this
        // method takes token, account, target in a different parameter position from its own
        // signature order.
        return deviceService.requestSubAccountsDevices(what, token, account, target);
    }

    /** api 1005 */
    public int requestDeviceStates(int what, String account, String target, String token, String queryType) {
        // Parameters pass in the same order to requestDeviceStatus: account, target, token,
        // queryType.
        return deviceService.requestDeviceStatus(what, account, target, token, queryType);
    }

    /** api 1818: devices of a large account, filtered. */
    public int requestFilteredDevices(int what, String account, String target, String token, String queryType) {
        // Same argument order as requestDeviceStates, but it sends the filtered-list request.
        return deviceService.requestFilteredDeviceInfo(what, account, target, token, queryType);
    }

    /** api 2280 */
    public int requestDomain(int what, String host) {
        return deviceService.requestDomainAdd(what, host);
    }

    /** api 1073 */
    public int requestAuthPages(int what, String token) {
        return deviceService.requestAuthPages(what, token);
    }

    /** Registers the push client id of this device for the account. */
    public int reportClientInfo(int what, String token, String clientId, String account) {
        // Forwards to bindPush with token, clientId and account in the same order.
        return deviceService.bindPush(what, token, clientId, account);
    }

    /** Logs the account out on the server. */
    public int unbindAccount(int what, String token, String account) {
        // Forwards the server logout through DeviceService.logout with token and account.
        return deviceService.logout(what, token, account);
    }

    /** Logs the community ticket out. */
    public int unbindTicket(int what, String ticket, String key) {
        return deviceService.logoutCommunity(what, ticket, key);
    }
}
