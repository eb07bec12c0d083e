/*
 * Opens ChooseDateActivity with loc_mode 2 after logging in, then checks its header and that
 * pressing next with no valid day starts nothing. It then picks today, sets 14:30 in
 * ChooseTimeActivity, and hands that screen's result back by hand. The picked day and time return
 * as a Calendar under LoopFragment.DATE_KEY, and loc_mode is carried unchanged through both
 * screens. tapDay and first both work with positions in the screen's dates list.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TimePicker;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.CarMainActivityTest;
import com.quavivio.app.car.activity.devmode.ChooseTimeActivity;
import com.quavivio.app.car.activity.history.StopPointActivityTest;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The date picker of the working-time pages hands a day and, from the time picker, a time of it back. */
@RunWith(RobolectricTestRunner.class)
public class ChooseDateActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** taps the day cell at adapter position pos */
    private void tapDay(RecyclerView list, int pos) {
        // Scrolls first, because findViewHolderForAdapterPosition returns null for a position that
        // has not been laid out.
        list.scrollToPosition(pos);
        assertTrue(app.waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null, 5000));
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.item_date).performClick();
    }

    /**
     * Returns the first index in dates whose state equals state, or -1 when no day has it.
     */
    private static int first(ChooseDateActivity screen, int state) {
        for (int i = 0; i < screen.dates.size(); i++) {
            if (screen.dates.get(i).state == state) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void todayWithAPickedTimeGoesBack() throws Exception {
        // Opening the car list first leaves the app logged in before the date screen starts.
        CarMainActivityTest.openCars(app, "demo", "demo123");
        ChooseDateActivity screen = (ChooseDateActivity) StopPointActivityTest.startDeclared(app,
                "com.quavivio.app.newbusiness.ui.devTime.ChooseDateActivity", new Intent().putExtra("loc_mode", 2));
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, hence the +1: MONTH 2 is shown as month 3.
        assertTrue(AppDriver.visibleTexts(screen.getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList(screen.getString(R.string.back_to_select_date),
                        screen.getString(R.string.year_month, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1))));
        View next = screen.findViewById(R.id.widget_actionbar_right_text);
        // the bar's 下一步 stands at its right end, clear of the back button
        assertEquals(((View) next.getParent()).getWidth(), next.getRight());
        RecyclerView list = screen.findViewById(R.id.list);

        // a day before today can't be picked, and nothing picked goes nowhere
        int past = first(screen, ChooseDateActivity.DateItem.STATE_FUTURE);
        // Taps the first day in STATE_FUTURE. The guard skips the tap when no day has that state.
        if (past >= 0) {
            tapDay(list, past);
        }
        next.performClick();
        assertEquals(screen.getString(R.string.choose_date_no_select), ShadowToast.getTextOfLatestToast());
        // Null means neither tap led to a started screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        int today = first(screen, ChooseDateActivity.DateItem.STATE_TODAY);
        tapDay(list, today);
        // selectedIndex must equal the adapter position that was tapped.
        assertEquals(today, screen.selectedIndex);
        next.performClick();
        ChooseTimeActivity time = (ChooseTimeActivity) app.followNext(5000);
        assertEquals(2, time.getIntent().getIntExtra("loc_mode", 0));
        TimePicker picker = time.findViewById(R.id.time_picker);
        picker.setCurrentHour(14);
        picker.setCurrentMinute(30);
        time.findViewById(R.id.widget_actionbar_right_text).performClick();
        ShadowActivity timeShadow = shadowOf(time);
        // Robolectric does not deliver the result by itself. The time screen's own intent stands
        // in as the request intent for receiveResult.
        shadowOf(screen).receiveResult(time.getIntent(), timeShadow.getResultCode(), timeShadow.getResultIntent());

        // Receiving the time result finishes the date screen with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        Calendar picked = (Calendar) result.getSerializableExtra(LoopFragment.DATE_KEY);
        assertEquals(now.get(Calendar.YEAR), picked.get(Calendar.YEAR));
        // Comparing year and day of year together pins the picked day to today.
        assertEquals(now.get(Calendar.DAY_OF_YEAR), picked.get(Calendar.DAY_OF_YEAR));
        assertEquals(14, picked.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, picked.get(Calendar.MINUTE));
        assertEquals(2, result.getIntExtra("loc_mode", 0));
    }
}
