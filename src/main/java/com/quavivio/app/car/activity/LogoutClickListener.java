/*
 * Logs the user out when the logout dialog is confirmed. It records an analytics event and marks a
 * manual logout, except for the trial-user account. It sends the logout request, stops background
 * services and performance reporting, and finishes every activity. If a home-screen widget is
 * present it tells the widget to show the logged-out state. Last, it schedules LogoutExitTask to
 * end the process 500 ms later.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.appWidget.WidgetProvider;
import com.quavivio.app.car.appWidget.WidgetUpdateStateService;
import com.quavivio.app.car.performReport.PerformanceReporter;
import com.quavivio.app.car.appWidget.AppWidgetCarOnlineAppService;
import com.quavivio.app.car.service.CheckVersionService;
import com.quavivio.app.car.service.LocationService;
import com.quavivio.app.car.service.OfflineAMapService;
import com.quavivio.app.car.service.OfflineMapService;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class LogoutClickListener implements DialogInterface.OnClickListener{

    final MonitorParentFragment fragment;

    LogoutClickListener(MonitorParentFragment monitorParentFragment) {
        this.fragment = monitorParentFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The event is sent under the key "ev_function", with the function name as its value.
        HashMap<String, String> map = new HashMap<>();
        map.put("ev_function", "退出系统");
        MobclickAgent.onEvent(fragment.getActivity(), "ev_function", map);
        // 手动退出
        if (!(CarOnlineApp.sAccount.equals("体验用户"))) {//体验账户不设置
            // This flag is written only when the account is not the trial-user name compared
            // above. Trial sessions therefore never leave a manual-logout mark.
            PreferenceUtils.putBoolean("manual_logout", true);//手动注销账号
        }
        // 加入logout命令
        fragment.deviceService.logout(hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount);
        // The logout request is sent with the current access token and account before the services
        // that rely on the session are stopped.
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), AppWidgetCarOnlineAppService.class));
        // 停止离线地图下载的服务
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), OfflineMapService.class));
        // 停止离线地图下载的服务
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), OfflineAMapService.class));
        // 停止定位服务
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), LocationService.class));
        // 停止版本检查服务
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), CheckVersionService.class));

        // 停止性能上报
        PerformanceReporter.getInstance(fragment.getActivity()).stopReport();
        // 关闭所有activity
        ActivityStateManager.finishAll();
        // 注销时，若有widget，则更新其状态
        if (AppConstants.isWidgetAdded(fragment.getActivity(), WidgetProvider.class)) {
            // The widget update service receives "isLogout" set to "1" so it can switch the widget
            // to the logged-out state.
            Intent widgetService = new Intent(fragment.getActivity(), WidgetUpdateStateService.class);
            widgetService.putExtra("isLogout", "1");
            // A failure to start the widget service is caught and printed, so the delayed process
            // exit is still scheduled.
            try {
                fragment.getActivity().startService(widgetService);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // 延迟500毫秒后退出整个程序
        fragment.handler.postDelayed(new LogoutExitTask(this), 500);
    }
}
