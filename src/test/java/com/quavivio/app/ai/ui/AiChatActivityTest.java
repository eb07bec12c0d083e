/*
 * Robolectric tests of the assistant screen. Each test logs in through the launcher with a saved
 * account, asks one question and then watches the answer bubble. One test waits for the complete
 * answer. The other two press stop, before the first piece and after it, and check that the stop
 * request reaches the server and that the bubble stops changing.
 */
package com.quavivio.app.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A question to the assistant gets the streamed answer about the account's devices; a stop ends it. */
@RunWith(RobolectricTestRunner.class)
public class AiChatActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** logs in from the launcher with a saved account, then opens the assistant and asks about the devices */
    private AiChatActivity ask() {
        Account saved = new Account();
        saved.account = "demo";
        // The password is stored encrypted with DesCipher and the app's cipher key, the form in
        // which saved accounts are kept.
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The launcher must start a next screen within 20 seconds.
        assertNotNull(app.followNext(20000));

        AiChatActivity chat = app.launch(AiChatActivity.class, new Intent());
        // A condition that never holds makes waitFor spend its whole timeout.
        app.waitFor(() -> false, 1000); // the screen's session list loads first
        ((EditText) chat.findViewById(R.id.ai_et_input)).setText("我的设备在线吗");
        chat.findViewById(R.id.ai_btn_send).performClick();
        return chat;
    }

    /**
     * Returns the first visible text that is either an answer, recognised by its opening words, or
     * the stopped notice. It returns an empty string when there is neither.
     */
    private static String answer(AiChatActivity chat) {
        return AppDriver.visibleTexts(chat.getWindow().getDecorView()).stream()
                .filter(t -> t.startsWith("您的账户共有") || t.equals(chat.getString(R.string.ai_stopped)))
                .findFirst().orElse("");
    }

    @Test
    public void questionGetsStreamedAnswer() {
        AiChatActivity chat = ask();
        // The final 。 marks the end of the streamed answer, so a bubble holding only the first
        // pieces does not pass.
        boolean answered = app.waitFor(() -> answer(chat).startsWith("您的账户共有2台设备") && answer(chat).endsWith("。"), 30000);
        assertTrue(String.valueOf(AppDriver.visibleTexts(chat.getWindow().getDecorView())), answered);
        app.show(chat);
    }

    /** stop pressed the moment the send button turns into stop, before any piece of the answer is shown */
    @Test
    public void stopBeforeTheFirstPieceEndsTheAnswer() throws InterruptedException {
        AiChatActivity chat = ask();
        View send = chat.findViewById(R.id.ai_btn_send);
        String stop = chat.getString(R.string.ai_stop);
        long end = System.currentTimeMillis() + 20000;
        // the screen's tasks one at a time, so that no piece can be shown before the stop
        while (!stop.equals(String.valueOf(send.getContentDescription())) && System.currentTimeMillis() < end) {
            // Running one main-looper task at a time lets the loop see the button turn into stop
            // before any later task could show a piece. The short sleep when idle lets background
            // work post more tasks.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals(stop, String.valueOf(send.getContentDescription()));
        send.performClick();
        assertTrue(app.waitFor(() -> app.server.requests.contains("POST /api/aiStop"), 10000));
        app.waitFor(() -> false, 3000); // as long as the whole answer would take
        // After waiting out the full answer time, the bubble must still hold only the stopped
        // notice.
        assertEquals(chat.getString(R.string.ai_stopped), answer(chat));
    }

    @Test
    public void stopAfterTheFirstPieceEndsTheAnswer() {
        AiChatActivity chat = ask();
        assertTrue(app.waitFor(() -> answer(chat).startsWith("您的账户共有"), 30000));
        chat.findViewById(R.id.ai_btn_send).performClick();
        assertTrue(app.waitFor(() -> app.server.requests.contains("POST /api/aiStop"), 10000));
        app.waitFor(() -> false, 500); // the bubble shows what had arrived
        // A snapshot of the partial answer, which must stay unchanged for the next three seconds
        // and must not end with the final 。.
        String said = answer(chat);
        app.waitFor(() -> false, 3000);
        assertEquals(said, answer(chat));
        assertFalse(said, said.endsWith("。"));
    }
}
