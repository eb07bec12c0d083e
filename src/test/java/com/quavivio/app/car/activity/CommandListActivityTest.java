/*
 * Robolectric tests of CommandListActivity against the stub server. openList reaches demo's
 * monitor through CommandListWebActivityTest.openMonitor and starts the list for one device. tap
 * then clicks a command and builds its dialog with the command in the arguments. The tests add
 * commands to the server's live state before openList, and they read the server's orders array to
 * see what was sent. The offline test drives the list's polling by advancing the main looper's
 * clock.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavivio.app.car.bean.Command;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The native command list of a device: the device type's commands, a command sent and its
 * result polled and shown. Nothing in the app opens it (the monitor opens the web page), so the
 * test starts it with the monitor's device as its caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandListActivityTest {
    private AppDriver app;
    /**
     * openList sets the tab host, and the password test uses it later to open the mine tab.
     */
    private TabActionActivity host;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** demo's monitor after the start with its saved login, then the command list of device imei, loaded */
    private CommandListActivity openList(String imei) {
        MonitorParentFragment monitor = CommandListWebActivityTest.openMonitor(app).monitorFragment;
        // The monitor's activity runs inside the tab host, which is its parent activity.
        host = (TabActionActivity) monitor.getActivity().getParent();
        // This waits until the monitor knows a device at its current index, which means the
        // devices have loaded. The result is not asserted, and the lookup below fails if they
        // never loaded.
        app.waitFor(() -> monitor.deviceManager.getImei(monitor.currentIndex) != null, 15000);
        Device device = monitor.deviceManager.getDeviceByImei(imei);
        // The list starts directly, with the device under the extra key DEVICE.
        CommandListActivity list = app.launch(CommandListActivity.class,
                new Intent().putExtra("DEVICE", device));
        ExpandableListView commands = list.findViewById(R.id.list);
        assertTrue(app.waitFor(() -> commands.getExpandableListAdapter().getGroupCount() > 0, 15000));
        return list;
    }

    /** taps command (group, child) and shows its dialog */
    private AlertDialog tap(CommandListActivity list, int group, int child) {
        ExpandableListView commands = list.findViewById(R.id.list);
        // The command is read before the click so it can be put into the dialog's arguments under
        // CMD.
        Command command = ((CommandListActivity.CommandAdapter) commands.getExpandableListAdapter()).getCommand(group, child);
        list.onChildClick(commands, null, group, child, 0);
        // Robolectric's showDialog(id, bundle) calls onCreateDialog(id) without the bundle: build
        // the dialog as Android's showDialog does
        Bundle args = new Bundle();
        args.putSerializable("CMD", command);
        // The dialog id comes from the last showDialog call that the click made.
        AlertDialog dialog = (AlertDialog) list.onCreateDialog(shadowOf(list).getLastShownDialogId(), args);
        dialog.show();
        return dialog;
    }

    /**
     * This counts every POST /api/1013 since the driver started. The offline test therefore
     * expects totals of 1, 2, 3 and 4, not deltas.
     */
    private long resultPolls() {
        synchronized (app.server.requests) {
            return app.server.requests.stream().filter("POST /api/1013"::equals).count();
        }
    }

    @Test
    public void commandIsSentAndItsResultShown() {
        CommandListActivity list = openList("868120000000001");
        TextView status = list.findViewById(R.id.text1);
        ExpandableListView commands = list.findViewById(R.id.list);
        // The built-in group 0 starts with 定位, the command sent below.
        assertEquals("定位", ((CommandListActivity.CommandAdapter) commands.getExpandableListAdapter()).getCommand(0, 0).name);

        tap(list, 0, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.waitFor(() -> status.getVisibility() == View.VISIBLE, 15000));
        assertEquals("执行成功", status.getText().toString());
    }

    /** a GT06 command of type 3 (a dialog), added to the stand-in's command list */
    private JsonObject addCommand(int id, String name) {
        JsonObject command = new JsonObject();
        command.addProperty("id", id);
        command.addProperty("name", name);
        command.addProperty("dev_type", "GT06");
        command.addProperty("type", 3);
        CarListFragmentTest.state(app.server).getAsJsonArray("commands").add(command);
        return command;
    }

    /**
     * A command that asks for the account's password, after the start that logs in with the saved
     * account: a wrong password is refused and sends nothing, demo123 sends it (the start kept no
     * password: the check threw NPE); after a password change in the account settings, with no new
     * start, the new password sends it (the change kept it plain: 密码不正确).
     */
    @Test
    public void passwordCommandIsSentWithTheAccountsPassword() {
        addCommand(50, "恢复出厂设置").addProperty("check", true);
        CommandListActivity list = openList("868120000000001");
        TextView status = list.findViewById(R.id.text1);
        AlertDialog dialog = tap(list, 1, 0);
        EditText password = dialog.findViewById(R.id.password);

        // demo124 differs from the login password demo123, so the send must be refused.
        password.setText("demo124");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.waitFor(() -> "密码不正确".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(dialog.isShowing());
        // The refused send must leave the server's orders array empty.
        assertEquals(0, CarListFragmentTest.state(app.server).getAsJsonArray("orders").size());

        password.setText("demo123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.waitFor(() -> status.getVisibility() == View.VISIBLE, 15000));
        assertEquals("执行成功", status.getText().toString());
        // The first recorded order carries the added command's id, 50.
        assertEquals("50", CarListFragmentTest.state(app.server).getAsJsonArray("orders").get(0).getAsJsonObject().get("command_id").getAsString());

        // the password changed in the account settings is the one asked for from then on
        ModifyPwdActivity modify = ModifyPwdActivityTest.openWithCode(app, (TabMineActivity) app.openTab(host, TabActionActivity.TAB_MINE));
        ModifyPwdActivityTest.submit(app, modify, "Newpass88", "Newpass88");
        assertTrue(app.waitFor(modify::isFinishing, 20000));
        // The same list activity is used again without a new start, so the new password must be
        // picked up while the app is running.
        AlertDialog again = tap(list, 1, 0);
        ((EditText) again.findViewById(R.id.password)).setText("Newpass88");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second order in the server's state shows the send under the new password went through.
        assertTrue(app.waitFor(() -> CarListFragmentTest.state(app.server).getAsJsonArray("orders").size() == 2, 15000));
    }

    /** a fence number that is no whole number shows the range tip and keeps the dialog open */
    @Test
    public void fenceNumberThatIsNoWholeNumberShowsTheRangeTip() {
        addCommand(102, "围栏编号");
        CommandListActivity list = openList("868120000000001");
        AlertDialog dialog = tap(list, 1, 0);
        ((EditText) dialog.findViewById(R.id.fenceEdit)).setText("1.5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String tip = list.getString(R.string.cmd_fence_number_tip);
        assertTrue(app.waitFor(() -> tip.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(dialog.isShowing());
        assertEquals(0, CarListFragmentTest.state(app.server).getAsJsonArray("orders").size());
    }

    /** an offline device never answers: no result shows and the list keeps asking for it every 10 s */
    @Test
    public void offlineDeviceLeavesTheCommandUnanswered() {
        CarListFragmentTest.state(app.server).getAsJsonObject("positions").getAsJsonObject("868120000000001").addProperty("online", false);
        CommandListActivity list = openList("868120000000001");
        TextView status = list.findViewById(R.id.text1);
        tap(list, 0, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.waitFor(() -> resultPolls() == 1, 15000));
        // The list's private field handler is read by reflection, so the test can see its pending
        // poll message.
        android.os.Handler poller = org.robolectric.util.ReflectionHelpers.getField(list, "handler");
        for (int i = 0; i < 3; i++) {
            // the answer to the last poll, once handled, schedules the next one 10 s on
            assertTrue(app.waitFor(() -> poller.hasMessages(0), 10000));
            // idleFor advances the main looper's clock by 10 s, which runs the delayed poll.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
            // The first poll was counted before the loop, so the rounds expect totals 2, 3 and 4.
            long polls = i + 2;
            assertTrue(app.waitFor(() -> resultPolls() == polls, 5000));
        }
        // After three unanswered polls, the result text must still be hidden.
        assertEquals(View.GONE, status.getVisibility());
        assertEquals("", CarListFragmentTest.state(app.server).getAsJsonArray("orders").get(0).getAsJsonObject().get("result").getAsString());
    }
}
