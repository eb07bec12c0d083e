/*
 * Checks the feedback chat opened from help and feedback. send types the text, taps send and
 * returns the reply list's adapter count at once. Each test compares that count with the one read
 * before sending: a real message adds exactly one row and clears the input, and input of spaces
 * alone adds none.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "help and feedback" opens the feedback chat, which keeps what the user sends; blank input sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private FeedbackActivity open() {
        HelpAndFeedbackActivity help = app.launch(HelpAndFeedbackActivity.class, null);
        help.findViewById(R.id.feedback_layout).performClick();
        return (FeedbackActivity) app.followNext(5000);
    }

    private int send(FeedbackActivity feedback, String text) {
        ((EditText) feedback.findViewById(R.id.fb_reply_content)).setText(text);
        feedback.findViewById(R.id.fb_send).performClick();
        // The count is read right after the click with nothing awaited, so the adapter has to grow
        // during the click itself.
        return ((ListView) feedback.findViewById(R.id.fb_reply_list)).getAdapter().getCount();
    }

    @Test
    public void aSentMessageStaysInTheConversation() {
        FeedbackActivity feedback = open();
        int before = ((ListView) feedback.findViewById(R.id.fb_reply_list)).getAdapter().getCount();

        assertEquals(before + 1, send(feedback, "轨迹回放很慢"));
        assertEquals("", ((EditText) feedback.findViewById(R.id.fb_reply_content)).getText().toString());
        // A condition that is never true just lets 300 ms pass, so the list can lay out its new
        // row before its visible texts are read.
        app.waitFor(() -> false, 300);
        assertTrue(AppDriver.visibleTexts(feedback.getWindow().getDecorView()).contains("轨迹回放很慢"));
    }

    @Test
    public void blankInputSendsNothing() {
        FeedbackActivity feedback = open();
        int before = ((ListView) feedback.findViewById(R.id.fb_reply_list)).getAdapter().getCount();

        // Three spaces count as blank: the count must not change.
        assertEquals(before, send(feedback, "   "));
    }
}
