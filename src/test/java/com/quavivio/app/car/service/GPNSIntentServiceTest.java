/*
 * Drives the push path end to end under Robolectric. The stub server queues a push, and the push
 * SDK, started by its content provider, receives it and starts a service intent. handOn resolves
 * that intent through the manifest to GPNSIntentService and runs it until it stops itself;
 * delivered then finds the posted notification by its title. The tests tap that notification's
 * PendingIntent and follow the screens it opens, or switch alarm pushes off in the settings and
 * check that later pushes are stored without a notification. Each test gets a fresh AppDriver in
 * setUp and closes it in tearDown.
 */
package com.quavivio.app.car.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ToggleButton;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.AlarmCategoryListActivityTest;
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

/** An alarm that the server pushes shows a notification; tapping it opens the alarm. */
@RunWith(RobolectricTestRunner.class)
public class GPNSIntentServiceTest {
    /**
     * The device IMEI the pushed alarm is sent for. In pushedAlarmShowsNotificationThatOpensIt its
     * notification is titled 京B67890, and the same value must come back in the Alarm extra of the
     * opened screen.
     */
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

    /** the push client hands the server's next push to the push service, which has handled it on return */
    public static void handOn(AppDriver app, java.util.function.IntSupplier push) {
        // The supplier sends the push and is retried for up to 15 s until it returns a positive
        // value, so a push attempted before the client has registered is tried again rather than
        // failing the test.
        assertTrue("pushed", app.waitFor(() -> push.getAsInt() > 0, 15000));
        Context context = RuntimeEnvironment.getApplication();
        // One-element arrays carry results out of the lambdas, which may only capture effectively
        // final locals.
        Intent[] delivered = new Intent[1];
        // Robolectric only records started services in a queue. Each poll drains the whole queue
        // and keeps the last receive-message intent, so any other service starts queued meanwhile
        // are discarded instead of blocking the wait.
        assertTrue("delivered", app.waitFor(() -> {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (GpnsInitProvider.ACTION_RECEIVE_MESSAGE.equals(started.getAction())) {
                    delivered[0] = started;
                }
            }
            return delivered[0] != null;
        }, 10000));
        // Resolving through the package manager checks that the manifest routes this action to
        // GPNSIntentService, not just that the class can be built.
        ResolveInfo handler = context.getPackageManager().resolveService(delivered[0], 0);
        assertEquals(GPNSIntentService.class.getName(), handler.serviceInfo.name);
        // Robolectric does not run a started service by itself, so the service is built with the
        // delivered intent and given onStartCommand with startId 1. Its stopSelf is then awaited
        // as the sign that the push was handled.
        Service service = Robolectric.buildService(GPNSIntentService.class, delivered[0]).create().startCommand(0, 1).get();
        assertTrue("handled", app.waitFor(() -> shadowOf(service).isStoppedBySelf(), 10000));
    }

    /** the push service's notification of that title, once it has handled the server's next push */
    private Notification delivered(String title, java.util.function.IntSupplier push) {
        handOn(app, push);
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] shown = new Notification[1];
        assertTrue("notified", app.waitFor(() -> {
            // Every poll scans all posted notifications and keeps the last one whose EXTRA_TITLE
            // matches. String.valueOf turns a missing title into "null", which never equals a real
            // title.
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
        // No account is saved before this push, so tapping happens with nobody signed in; the
        // extras carry type 2 rather than an alarm.
        Notification shown = delivered("系统通知", () -> MessagePart.push(app.server, null,
                "{\"title\":\"系统通知\",\"content\":\"平台今晚维护\",\"extras\":{\"type\":2}}"));
        // Sending the PendingIntent starts FilterActivity, which forwards to AlarmListActivity, so
        // two followNext calls are needed to reach the list.
        shown.contentIntent.send();
        assertEquals(FilterActivity.class, app.followNext(5000).getClass());
        Activity list = app.followNext(5000);
        assertEquals(AlarmListActivity.class, list.getClass());
        app.show(list);
    }

    /** demo, saved, signs in from the launcher: the tab host */
    private TabActivity logIn() {
        // The saved account's password is encrypted with the app's cipher key, as BootActivity
        // expects to read it. Launching with the launcher intent then signs in, and followNext
        // waits up to 20 s for the tab host.
        Account saved = new Account();
        saved.account = "demo";
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return (TabActivity) app.followNext(20000);
    }

    @Test
    public void pushedAlarmShowsNotificationThatOpensIt() throws Exception {
        assertNotNull(logIn());

        // the server pushes an overspeed alarm once the push client has registered its channel
        Notification shown = delivered("京B67890", () -> MessagePart.pushAlarm(app.server, null, IMEI, "超速报警"));
        // The notification text joins the plate and the alarm type with one space.
        assertEquals("京B67890 超速报警", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        shown.contentIntent.send();
        Activity filter = app.followNext(5000);
        assertEquals(FilterActivity.class, filter.getClass());
        // The intent FilterActivity starts is taken from the recorded started activities, so its
        // ALARM extra can be checked before the screen is launched.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Alarm alarm = (Alarm) open.getSerializableExtra("ALARM");
        assertEquals(IMEI, alarm.imei);
        assertEquals("超速报警", alarm.alarm_type);
        // The screen is launched from the intent's own component class, so the test does not fix
        // which activity shows an alarm.
        Activity screen = app.launch(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open);
        app.show(screen);
    }

    /** With 接收报警推送 off (我的 → 设置 → 报警设置) pushed alarms post no notification but are listed; on again, the next is notified */
    @Test
    public void alarmsPushedWhilePushIsOffAreListedButNotNotified() {
        TabActivity tabs = logIn();
        View mine = app.openTab(tabs, "mine").getWindow().getDecorView();
        AlarmCategoryListActivityTest.clickableWith(mine, "设置").performClick();
        app.followNext(5000).findViewById(R.id.rl_alarm_setting).performClick();
        ToggleButton push = app.followNext(5000).findViewById(R.id.toggle_push);
        // This first click switches alarm pushes off; the second click further down switches them
        // back on.
        push.performClick();
        Context context = RuntimeEnvironment.getApplication();
        // the push client has told the app its channel, so each alarm below is pushed once
        assertTrue(app.waitFor(() -> context.getSharedPreferences("GPNS_REG_ID", 0).contains("GPNS_REG_ID"), 15000));
        // Two alarms are pushed while pushes are off, and each is fully handed on, so the service
        // has finished with both before notifications are checked.
        for (int i = 0; i < 2; i++) {
            handOn(app, () -> MessagePart.pushAlarm(app.server, null, "868120000000001", "超速报警"));
        }
        // No notification may carry the title 京A12345, the plate these pushes are for.
        for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            assertNotEquals("京A12345", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        push.performClick();
        // Pushes are on again, so this third push must produce a notification titled 京A12345.
        delivered("京A12345", () -> MessagePart.pushAlarm(app.server, null, "868120000000001", "超速报警"));

        // 京A12345's alarm record: the seeded overspeed alarm and the three pushed ones
        View cars = app.openTab(tabs, "cars").getWindow().getDecorView();
        assertTrue(app.waitFor(() -> AlarmCategoryListActivityTest.clickableWith(cars, "京A12345") != null, 10000));
        AlarmCategoryListActivityTest.clickableWith(cars, "京A12345").performClick();
        app.followNext(5000).findViewById(R.id.layoutWarning).performClick();
        View types = app.followNext(5000).getWindow().getDecorView();
        // visibleTexts is joined with commas, so the alarm type followed by its count reads
        // "超速报警,4 条": one seeded alarm plus the three pushed ones. The list of texts doubles as
        // the failure message.
        assertTrue(AppDriver.visibleTexts(types).toString(), app.waitFor(() -> String.join(",", AppDriver.visibleTexts(types)).contains("超速报警,4 条"), 10000));
    }
}
