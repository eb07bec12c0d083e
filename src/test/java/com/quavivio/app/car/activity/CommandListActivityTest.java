package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quavivio.app.car.bean.Command;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * C2: the native command list of a device: the device type's commands, a command sent and its
 * result polled and shown. Nothing in the app opens it (the monitor opens the web page), so the
 * test starts it with the monitor's device as its caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandListActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void commandIsSentAndItsResultShown() {
        MonitorParentFragment monitor = CommandListWebActivityTest.openMonitor(app).monitorFragment;
        app.waitFor(() -> monitor.deviceManager.getImei(monitor.currentIndex) != null, 15000);
        Device device = monitor.deviceManager.getDeviceByImei("868120000000001");
        CommandListActivity list = app.launch(CommandListActivity.class,
                new Intent().putExtra("DEVICE", device));
        ExpandableListView commands = list.findViewById(R.id.list);
        TextView status = list.findViewById(R.id.text1);
        assertTrue(app.waitFor(() -> commands.getExpandableListAdapter().getGroupCount() > 0, 15000));
        Command locate = ((CommandListActivity.CommandAdapter) commands.getExpandableListAdapter()).getCommand(0, 0);
        assertEquals("定位", locate.name);

        list.onChildClick(commands, null, 0, 0, 0);
        // Robolectric's showDialog(id, bundle) calls onCreateDialog(id) without the bundle: build
        // the dialog as Android's showDialog does
        Bundle args = new Bundle();
        args.putSerializable("CMD", locate);
        AlertDialog dialog = (AlertDialog) list.onCreateDialog(shadowOf(list).getLastShownDialogId(), args);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.waitFor(() -> status.getVisibility() == View.VISIBLE, 15000));
        assertEquals("执行成功", status.getText().toString());
    }
}
