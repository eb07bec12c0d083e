/*
 * Base activity shared by the app's screens. onCreate creates a permission helper and records
 * whether the activity is being rebuilt from saved state, and onResume and onPause report to
 * analytics. onResume and onStop also pair up on a popup owned by TabActionActivity and on
 * ActivityLauncher. It also offers a login-ticket lookup with an optional toast and redirect,
 * storage of serialized objects in private app files, and empty loading and content hooks for
 * subclasses.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.util.ActivityLauncher;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Activity基类：
 * 1. 在onResume/onPause中封装统计代码。
 * 2. 通过rxpermissions控制权限。
 * 3. 通过saveDataObject和readDataObject方法，保存和读取对象。
 * 4. 如果有授权信息，可以使用getTicket获取；没有则可提示错误并跳转至登录页面。
 * 5. 内容加载，错误，成功view的显示，此处为空实现。
 * 6. 封装getContentFromNet,实现请求内容数据方法抽象。
 */
public class ExActivity extends FragmentActivity {

    /**
     * 权限请求
     */
    protected RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One helper per activity instance, kept in a protected field so subclasses can request
        // permissions through it.
        rxPermissions = new RxPermissions(this); // where this is an Activity instance

        isRecycleBySystem = false;
        // A non-null bundle means the system destroyed and recreated the activity; a fresh launch
        // passes null.
        if (savedInstanceState != null) {
            isRecycleBySystem = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // ActivityLauncher.resume is skipped whenever showPopDialogIfHidden returns true.
        boolean backToBday = TabActionActivity.showPopDialogIfHidden();
        if (!backToBday) {
            ActivityLauncher.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // This undoes what onResume started: the popup is dismissed and the launcher is stopped
        // each time the screen leaves view.
        TabActionActivity.dismissPopDialog();
        ActivityLauncher.stop();
    }

    private boolean isRecycleBySystem;

    protected boolean isRecycleBySystem() {
        return isRecycleBySystem;
    }


    /**
     * 如果条件满足，则获得授信ticket
     *
     * @param tipError
     * @param gotoLoginActivity
     * @param jumpIntents       需要跳转的界面
     * @return
     */
    public String getTicket(boolean tipError, boolean gotoLoginActivity, Intent... jumpIntents) {
        String ticket = null;
        // The method returns null whenever the stored ticket is empty, so callers must check the
        // result before using it.
        if (!com.quavivio.app.util.AppUtils.isEmpty(CarOnlineApp.getCommunityUser().getTicket())) {
            ticket = CarOnlineApp.getCommunityUser().getTicket();
        } else {
            if (tipError) {
                Toast.makeText(ExActivity.this, R.string.no_login, Toast.LENGTH_SHORT).show();
            }
            if (gotoLoginActivity) {
                // Only the first intent is used. A null or empty array, or a null first element,
                // falls back to LoginActivity, and any exception from starting a custom intent is
                // swallowed.
                if (jumpIntents == null || jumpIntents.length == 0 || jumpIntents[0] == null) {
                    startActivity(new Intent(ExActivity.this, LoginActivity.class));
                } else {
                    try {
                        startActivity(jumpIntents[0]);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return ticket;
    }

    /**
     * @param fileName
     * @param vals
     */
    public void saveDataObject(String fileName, Object vals) {
        try {
            File fileE = getFileStreamPath(fileName);
            // An existing file is deleted first, then openFileOutput with MODE_PRIVATE writes the
            // new serialized object. If vals is not Serializable, writeObject throws, and the
            // error is only logged.
            if (fileE.exists()) {
                //delete
                fileE.delete();
            }
            FileOutputStream f_output = openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            ObjectOutputStream objOut = new ObjectOutputStream(f_output);
            objOut.writeObject(vals);
            objOut.flush();
            objOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null if the file is missing or if reading or deserializing fails; callers must cast
     * the result and check it for null.
     */
    public Object readDataObject(String fileName) {
        Object val = null;
        try {
            File fileE = getFileStreamPath(fileName);
            if (fileE.exists()) {
                ObjectInputStream objIn = new ObjectInputStream(
                        new FileInputStream(fileE));
                val = objIn.readObject();
                objIn.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return val;
    }

    /**
     * Empty hook for subclasses to override. The show methods below are final and empty, so they
     * do nothing and cannot be overridden.
     */
    protected void getContentFromNet() {

    }

    protected final void showContentLoading() {

    }

    protected final void showContent() {

    }

    protected final void showContentError(int error, String hint) {

    }
}
