/*
 * Robolectric tests that drive the app from launch into the community tab, open the personal page
 * from the tab's popup menu, and check what the page shows and how its two pictures are replaced.
 * Each test gets a fresh AppDriver. Teardown closes it and resets the static login state, because
 * CarOnlineApp keeps the account and the community user in statics that would otherwise carry into
 * the next test. The album flow is answered in the order the page asks for it: the picker first,
 * then, for the head icon only, the cropper, whose output file the test writes before it answers.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The community menu's personal entry opens the user's own page with the name and their topics. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMyPageActivityTest {
    /**
     * Holds the activities and the in-process server for one test; it is rebuilt in setUp and
     * closed in tearDown.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
        // The driver is closed first, then the statics are reset, so no screen of this test still
        // sees the logged-in user after the reset.
        CommunitySectionActivityNewTest.logOut();
    }

    @Test
    public void myPageShowsTheUserAndTheirTopics() {
        TabCommunityActivity tab = CommunitySectionActivityNewTest.openCommunity(app);
        tab.findViewById(R.id.community_main_menu).performClick();
        // The menu is a PopupWindow outside the tab's view tree, so it is found through the
        // application shadow's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.community_personal).performClick();
        Activity page = app.followNext(5000);
        assertTrue(page instanceof CommunityMyPageActivity);
        // The user's topic arrives from the server after the page opens, so it is waited for; the
        // result is only asserted after the name check.
        boolean shown = app.waitFor(() -> AppDriver.visibleTexts(page.getWindow().getDecorView()).contains("新人报到"), 5000);
        app.show(page);
        assertTrue(AppDriver.visibleTexts(page.getWindow().getDecorView()).contains("演示车队"));
        assertTrue(shown);
    }

    /** the album's photo, as the picker hands it back for this request */
    private static void pick(Activity page, String name, int color) throws Exception {
        // This is the picker request that the page started for a result; its extras carry the
        // CameraSdkParameterInfo that picked fills in.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_camerasdk_parameter", picked(pick, name, color)));
    }

    /** the picker's parameters holding one photo of the album, of one colour */
    static CameraSdkParameterInfo picked(Intent pick, String name, int color) throws Exception {
        // Each call gets its own file name in the cache directory, so the head icon and the
        // background photo don't overwrite each other.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The solid 64x48 colour is saved as PNG, which is lossless, so the colour survives until
        // isBlue reads it back.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The request's own parameter object is reused, so the page gets back its settings with
        // only the image list replaced by the single path.
        CameraSdkParameterInfo info = (CameraSdkParameterInfo) pick.getExtras().getSerializable("extra_camerasdk_parameter");
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        info.setImage_list(chosen);
        return info;
    }

    /** whether the bitmap's centre is blue, give or take the blur's rounding */
    private static boolean isBlue(Bitmap bitmap) {
        // Only the centre pixel is read. An opaque pure blue pixel gives blue 255, red 0 and green
        // 0 and passes; a red photo fails on both counts.
        int centre = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.blue(centre) > 200 && Color.red(centre) < 50 && Color.green(centre) < 50;
    }

    /** the head icon and the page's background take a photo from the album; both are kept and load from the server */
    @Test
    public void headIconAndBackgroundComeFromTheAlbum() throws Exception {
        TabCommunityActivity tab = CommunitySectionActivityNewTest.openCommunity(app);
        tab.findViewById(R.id.community_main_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.community_personal).performClick();
        CommunityMyPageActivity page = (CommunityMyPageActivity) app.followNext(5000);
        // A condition that is never true makes this a fixed wait of its time limit, so the page
        // can finish loading before the clicks.
        app.waitFor(() -> false, 1000);

        page.headView.findViewById(R.id.head_user_icon).performClick();
        CommunityTopicDetailActivityTest.choose("从相册选择");
        pick(page, "face.png", Color.RED);
        // the system's cropper writes the square it cut where it is asked to
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 48x48 JPEG is written at the path the cropper was told to use; those bytes are later
        // compared with what the server serves.
        Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(output.getPath()));
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // the user's head icon is the uploaded picture once the server's answer to the save is handled
        assertTrue(app.waitFor(() -> page.pictures != null
                && page.pictures.get(0).getPicture().equals(CarOnlineApp.getCommunityUser().getImg()), 10000));
        String avatar = CarOnlineApp.getCommunityUser().getImg();
        // the server serves the head icon as the square cut from the picked photo
        assertArrayEquals(java.nio.file.Files.readAllBytes(new File(output.getPath()).toPath()), CommunityAddTopicActivityTest.served(avatar));
        // The user info read straight from the server, asked with "0", returns the same image, so
        // the change was stored on the server and not only in the app.
        assertEquals(avatar, DataRepository.getCommunityApi().getUserInfo(RequestParams.getInstance().getRequestParams(), "0")
                .blockingFirst().getData().getImg());

        // A tap on the header itself, rather than on the icon, starts the background flow, and
        // there is no crop step, so the picker is answered directly.
        page.headView.performClick();
        CommunityTopicDetailActivityTest.choose("从相册选择");
        pick(page, "lake.png", Color.BLUE);
        String background = avatar.replace(avatar.substring(avatar.lastIndexOf('/') + 1), "");
        assertTrue(app.waitFor(() -> CarOnlineApp.getCommunityUser().getBackground() != null, 5000));
        String picture = CarOnlineApp.getCommunityUser().getBackground().get(0).getPicture();
        assertTrue(picture.startsWith(background));
        // both pictures are fetched from the server, and no failure is shown
        assertTrue(app.waitFor(() -> app.server.requests.contains("GET " + java.net.URI.create(picture).getPath()), 5000));
        app.waitFor(() -> false, 500);
        assertTrue(app.server.requests.contains("GET " + java.net.URI.create(avatar).getPath()));
        // Null means that no toast at all was shown during the test, so no failure toast was shown
        // either.
        assertNull(ShadowToast.getTextOfLatestToast());
        // the page's background is the picked (blue) picture, blurred
        assertTrue(app.waitFor(() -> page.headView.backgroundImage.getDrawable() instanceof BitmapDrawable
                && isBlue(((BitmapDrawable) page.headView.backgroundImage.getDrawable()).getBitmap()), 5000));
        app.show(page);
    }
}
