/*
 * Opens the car screen as demo, waits for the monitor fragment's notice bar to show the stub
 * server's notice, taps it and checks the detail screen. The bar is hidden once tapped. The notice
 * row is created and bound directly through the list's adapter, and its title carries a "1. "
 * numbering prefix that the bar's text lacks.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's notice shows in the monitor's notice bar; a tap opens the notice's title and text. */
@RunWith(RobolectricTestRunner.class)
public class NotcieDetailActivityTest {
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
    public void noticeBarOpensTheNoticeText() {
        CarMainActivity cars = CarMainActivityTest.openCars(app, "demo", "demo123");
        TextView bar = (TextView) cars.monitorFragment.getView().findViewById(R.id.top_notice_txt);
        // The bar only shows once the notice arrives, so its visibility is polled for up to 20
        // seconds.
        assertTrue(app.waitFor(() -> bar.getVisibility() == View.VISIBLE, 20000));
        assertEquals("系统升级通知：本周六凌晨2:00-4:00服务器维护", bar.getText().toString());
        bar.performClick();
        NotcieDetailActivity detail = (NotcieDetailActivity) app.followNext(5000);
        // Checked after followNext, so the effects of the click have run by then.
        assertEquals(View.GONE, bar.getVisibility());
        RecyclerView list = detail.rvNoticeList;
        assertEquals(1, list.getAdapter().getItemCount());
        // View type 0 is the only row type used here; row 0 is bound into it by hand.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("1. 系统升级通知", ((TextView) row.itemView.findViewById(R.id.tv_notice_title)).getText().toString());
        assertEquals("本周六凌晨2:00-4:00进行服务器维护，期间定位数据可能延迟，敬请谅解。",
                ((TextView) row.itemView.findViewById(R.id.tv_notice_content)).getText().toString());
        app.show(detail);
    }
}
