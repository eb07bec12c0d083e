package com.quavivio.app.car.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.AlarmListActivity;
import com.quavivio.app.car.activity.FilterActivity;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.car.bean.Alarm;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;
import com.garroria.gpns.GpnsInitProvider;
import com.quavivio.stub.server.MessagePart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F3: an alarm that the server pushes shows a notification; tapping it opens the alarm. */
@RunWith(RobolectricTestRunner.class)
public class GPNSIntentServiceTest {
    private static final String IMEI = "868120000000002";
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        // the host creates the manifest's providers at the start: the push SDK starts itself there
        Robolectric.setupContentProvider(GpnsInitProvider.class, "com.quavivio.app.car.gpns");
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** the push client hands the server's next push to the push service, whose notification of that title is answered */
    private Notification delivered(String title, java.util.function.IntSupplier push) {
        assertTrue("pushed", app.waitFor(() -> push.getAsInt() > 0, 15000));
        Context context = RuntimeEnvironment.getApplication();
        Intent[] delivered = new Intent[1];
        assertTrue("delivered", app.waitFor(() -> {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (GpnsInitProvider.ACTION_RECEIVE_MESSAGE.equals(started.getAction())) {
                    delivered[0] = started;
                }
            }
            return delivered[0] != null;
        }, 10000));
        ResolveInfo handler = context.getPackageManager().resolveService(delivered[0], 0);
        assertEquals(GPNSIntentService.class.getName(), handler.serviceInfo.name);
        Robolectric.buildService(GPNSIntentService.class, delivered[0]).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] shown = new Notification[1];
        assertTrue("notified", app.waitFor(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                    shown[0] = n;
                }
            }
            return shown[0] != null;
        }, 10000));
        return shown[0];
    }

    /** a notice that is no alarm, tapped while the app is not running (no one signed in), opens the alarm list */
    @Test
    public void noticeTappedAtAColdStartOpensTheAlarmList() throws Exception {
        Notification shown = delivered("系统通知", () -> MessagePart.push(app.server, null,
                "{\"title\":\"系统通知\",\"content\":\"平台今晚维护\",\"extras\":{\"type\":2}}"));
        shown.contentIntent.send();
        assertEquals(FilterActivity.class, app.followNext(5000).getClass());
        Activity list = app.followNext(5000);
        assertEquals(AlarmListActivity.class, list.getClass());
        app.show(list);
    }

    @Test
    public void pushedAlarmShowsNotificationThatOpensIt() throws Exception {
        Account saved = new Account();
        saved.account = "demo";
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertNotNull(app.followNext(20000));

        // the server pushes an overspeed alarm once the push client has registered its channel
        Notification shown = delivered("京B67890", () -> MessagePart.pushAlarm(app.server, null, IMEI, "超速报警"));
        assertEquals("京B67890 超速报警", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        shown.contentIntent.send();
        Activity filter = app.followNext(5000);
        assertEquals(FilterActivity.class, filter.getClass());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Alarm alarm = (Alarm) open.getSerializableExtra("ALARM");
        assertEquals(IMEI, alarm.imei);
        assertEquals("超速报警", alarm.alarm_type);
        Activity screen = app.launch(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open);
        app.show(screen);
    }
}
