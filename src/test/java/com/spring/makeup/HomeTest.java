/*
 * Launches SpringActivity as the launcher does, with ACTION_MAIN, against the ServerTest server,
 * and checks what the home screen shows and where each control leads. Taps go through touch(),
 * which dispatches a down and an up and then idles the main looper. Started screens are read back
 * from the activity's shadow, checking for-result starts first where a control may use either
 * kind. Several tests rely on state kept between launches in preferences and files, such as the
 * button config, the particle guide flag and launch counts, so a second launch() in a test sees
 * what the first one left behind.
 */
package com.spring.makeup;

import static com.spring.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.spring.ServerTest;
import com.spring.gallery.ShortCutEmptyActivity;
import com.spring.makeup.home.widget.HomeBtnItem;
import com.spring.makeup.mainpage.MainpageBackgroundAction;
import com.spring.point.PointManager;
import com.spring.util.CommonConfig;
import com.spring.point.resp.PointImplResponse;
import com.ufotosoft.login.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen, launched as the launcher launches it, over the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {
    /**
     * The six home grid slots, in two rows of three. An index names a slot: GRID[3] is the first
     * slot of the second row and GRID[5] the last.
     */
    private static final int[] GRID = {R.id.item_one_line_one, R.id.item_one_line_two,
            R.id.item_one_line_three, R.id.item_two_line_one, R.id.item_two_line_two,
            R.id.item_two_line_three};

    @Test
    public void homeShowsItsButtonsAndEachOpensItsScreen() throws Exception {
        SpringActivity home = launch();
        assertNotNull(home.findViewById(R.id.main_btn_camera));
        // Before any sign-in, the points switcher shows 0.
        assertEquals("0", points(home));
        // the launch overlay (no ad from the stand-in) closes on its skip
        View overlay = home.findViewById(R.id.load_ads_launch_view);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        home.findViewById(R.id.load_time_rl).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        touch(home.findViewById(R.id.main_btn_camera));
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals("com.spring.makeup.camera.CameraActivity", camera.getComponent().getClassName());
        // The camera is started with from_home_to_camera set to true.
        assertTrue(camera.getBooleanExtra("from_home_to_camera", false));

        home.findViewById(R.id.iv_mainact_setting).performClick();
        assertEquals("com.spring.makeup.setting.SettingActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // without server data: edit, makeup, collage, challenge and shop
        String[][] expected = {
                {"Edit", "com.spring.gallery.GalleryActivity", "41"},
                {"Makeup", "com.spring.makeup.makeup.MKCameraActivity", "4212"},
                {"Collage", "com.spring.makeup.GalleryCollageActivity", "61"},
                {"Challenge", "com.spring.beautycontest.HomePageActivity", "-1"},
                {"Shop", "com.spring.shop.ShopActivity", "71"}};
        // Each grid button is checked in slot order for its label, target and request code. A
        // for-result start is read first; when there is none, the plain start is taken and the
        // code stays -1, as it does for Challenge.
        for (int i = 0; i < expected.length; i++) {
            HomeBtnItem item = home.findViewById(GRID[i]);
            assertEquals(expected[i][0], item.mText.getText().toString());
            touch(item);
            Intent started;
            int request = -1;
            ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
            if (forResult != null) {
                started = forResult.intent;
                request = forResult.requestCode;
            } else {
                started = shadowOf(home).getNextStartedActivity();
            }
            assertEquals(expected[i][1], started.getComponent().getClassName());
            assertEquals(Integer.parseInt(expected[i][2]), request);
        }
        // With no server button for it, the sixth slot's container is INVISIBLE, so it still takes
        // up its space in the grid.
        assertEquals(View.INVISIBLE, ((View) home.findViewById(GRID[5]).getParent()).getVisibility());

        // the particle guide shows; its try button opens the gallery, and it does not show again
        View guide = home.findViewById(R.id.home_particle_guide_rl);
        assertEquals(View.VISIBLE, guide.getVisibility());
        home.findViewById(R.id.particle_try_btn).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.spring.gallery.GalleryActivity", gallery.intent.getComponent().getClassName());
        // The guide's try button opens the gallery for a result in mode 23 and hides the guide.
        assertEquals(23, gallery.intent.getIntExtra("extra_switch_mode", 0));
        assertEquals(View.GONE, guide.getVisibility());
        // A second launch keeps the guide hidden, so the dismissal is stored rather than only
        // applied to the view.
        assertEquals(View.GONE, launch().findViewById(R.id.home_particle_guide_rl).getVisibility());
    }

    @Test
    public void serverButtonsBannerAndUpdateOfferShowOnTheNextLaunch() throws Exception {
        // This launch only fetches. The wait ends once the button config file is written and the
        // check_update preferences hold info. The activity is then destroyed so that the next
        // launch reads both from storage.
        ActivityController<SpringActivity> first = Robolectric.buildActivity(SpringActivity.class).setup();
        final File config = new File(first.get().getFilesDir(), "homebutton_config.json");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return config.exists() && RuntimeEnvironment.getApplication()
                        .getSharedPreferences("check_update", 0).contains("info");
            }
        });
        first.pause().stop().destroy();

        final SpringActivity home = launch();
        // the update offer: install opens the store link
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The update dialog's confirm button opens the store page as ACTION_VIEW with a market URI
        // for this app.
        update.findViewById(R.id.alter_dialog_confirm).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.spring.makeup", store.getDataString());

        // the recommend button from the seed takes the sixth slot and opens its store page
        HomeBtnItem recommend = home.findViewById(GRID[5]);
        // The server's recommend button fills the sixth slot, which is left empty in the first
        // test.
        assertEquals("Beauty Cam", recommend.mText.getText().toString());
        touch(recommend);
        assertEquals("market://details?id=com.spring.beautycam",
                shadowOf(home).getNextStartedActivity().getDataString());

        // the Valentine entry from the seed opens the camera
        View valentine = home.findViewById(R.id.iv_valentine_entry);
        assertEquals(View.VISIBLE, valentine.getVisibility());
        valentine.performClick();
        assertEquals("com.spring.makeup.camera.CameraActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // a tap on the banner runs its action string: the seed's opens the shop for a result
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return touch(home.findViewById(R.id.iv_mainact_mainbg));
            }
        });
        ShadowActivity.IntentForResult shop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.spring.shop.ShopActivity", shop.intent.getComponent().getClassName());
        // 71 is also the request code of the shop grid button; the banner marks the start as
        // coming from a push.
        assertEquals(71, shop.requestCode);
        assertTrue(shop.intent.getBooleanExtra("extra_key_shop_from_push", false));
        // the banner takes the shape of the server's picture, a square
        View banner = home.findViewById(R.id.iv_mainact_mainbg);
        // The layout height is set to the view's width, so a square picture gives a square banner.
        assertEquals(banner.getWidth(), banner.getLayoutParams().height);
    }

    @Test
    public void socialSwitchedOnTakesTheFourthSlotAndThePersonalCentre() throws Exception {
        // The config is written before the launch so that home reads it on create. With a user
        // signed in, its single item shows as Friends in slot 3 and the social switch preference
        // is turned on.
        File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "homebutton_config.json");
        try (java.io.FileWriter out = new java.io.FileWriter(config)) {
            out.write("[{\"mHomeStatus\": \"991\", \"mType\": \"1\", \"mText\": \"Friends\"}]");
        }
        signIn("ann");

        SpringActivity home = launch();
        HomeBtnItem social = home.findViewById(GRID[3]);
        assertEquals("Friends", social.mText.getText().toString());
        assertTrue(AppConfig.getInstance().getPreferenceBooleanValue("sp_key_social_switch", false));
        touch(social);
        assertEquals("com.ufotosoft.challenge.vote.MatchActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // While signed in, the points row opens the personal centre rather than sign-in.
        home.findViewById(R.id.point_login_rl).performClick();
        assertEquals("com.ufotosoft.challenge.userprofile.CurrentUserProfileActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerActionStringsOfEachKindOpenTheirTargets() {
        SpringActivity home = launch();
        // Each row holds an action string and the class it should start, or null when the check
        // depends on the kind of string. An intent URI starting with # must carry frompage
        // homepage and the shop push flag; a web link must be a VIEW intent whose data is the
        // string itself.
        String[][] actions = {
                {"#Intent;action=android.intent.action.makeup.shopdetail.preview;end", null},
                {"com.spring.makeup.setting.SettingActivity", "com.spring.makeup.setting.SettingActivity"},
                {"https://play.google.com/store/apps/details?id=a.b", null},
                {"https://example.org/page", null},
                {"router@bcthomepage", "com.spring.beautycontest.HomePageActivity"},
                {"editor@3", "com.spring.gallery.GalleryActivity"}};
        for (String[] action : actions) {
            // setAction gets the activity and a null second argument, and every kind of string
            // must start something. The action string serves as the assertion message, so a
            // failure names it.
            MainpageBackgroundAction.setAction(home, null, action[0]);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull(action[0], started);
            if (action[1] != null) {
                assertEquals(action[0], action[1], started.getComponent().getClassName());
            } else if (action[0].startsWith("#")) {
                assertEquals("homepage", started.getStringExtra("frompage"));
                assertTrue(started.getBooleanExtra("extra_key_shop_from_push", false));
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(action[0], started.getDataString());
            }
            if (action[0].startsWith("editor@")) {
                // The number after editor@ becomes the gallery's extra_switch_mode, here 3.
                assertEquals(3, started.getIntExtra("extra_switch_mode", -1));
            }
        }
    }

    @Test
    public void pointsFromTheServerShowAfterSignIn() throws Exception {
        ActivityController<SpringActivity> controller = Robolectric.buildActivity(SpringActivity.class).setup();
        SpringActivity home = controller.get();
        home.findViewById(R.id.point_login_rl).performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        // Before sign-in, the points row starts sign-in for a result with request code 8. The
        // activity is then paused and stopped, as it would be behind the sign-in screen.
        assertEquals(8, login.requestCode);
        controller.pause().stop();

        UserInfo user = signIn("ann");
        final AtomicReference<Response<PointImplResponse.ConsumPointResponse>> made = new AtomicReference<>();
        // The consume call is made for the new user, and the test waits for any response before
        // home receives the sign-in result.
        PointManager.getInstance().MakePointInvaild("order-1", user.uid, user.token,
                new Callback<PointImplResponse.ConsumPointResponse>() {
                    public void onResponse(Call<PointImplResponse.ConsumPointResponse> call,
                            Response<PointImplResponse.ConsumPointResponse> response) {
                        made.set(response);
                    }

                    public void onFailure(Call<PointImplResponse.ConsumPointResponse> call, Throwable t) {
                    }
                });
        waitFor(() -> made.get() != null);

        // back from sign-in: the personal centre opens for the new user, and the points show
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(user.uid, shadowOf(home).getNextStartedActivity().getStringExtra("uid"));
        // Restart and resume bring home to the front again, and the wait passes once the switcher
        // shows 20.
        controller.restart().resume();
        final SpringActivity shown = home;
        waitFor(() -> "20".equals(points(shown)));
    }

    @Test
    public void backTwiceExits() {
        SpringActivity home = launch();
        // the first back closes the particle guide
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.home_particle_guide_rl).getVisibility());
        // The second back only shows the exit-again toast, and the third one finishes.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.home_exit_again), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void eighthLaunchOffersTheSubscriptionOnTheBackThatWouldLeave() {
        // The stored in-app count is set to 7 before the launch. guideSeen keeps the first back
        // from being spent on closing the particle guide.
        AppConfig.getInstance().setLogicInAppTime(7);
        guideSeen();
        SpringActivity home = launch();
        home.onBackPressed();
        // The first back shows the toast. The second, which would otherwise finish, shows the
        // subscription offer instead.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.spring.makeup.subscribe.SubscribeActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // After the offer has been shown, the next back finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratingPromptTakesBackAfterTwelveLaunchesThenWaitsForTheNextTier() {
        guideSeen();
        // On this launch two backs finish with no prompt.
        SpringActivity first = launch();
        first.onBackPressed();
        first.onBackPressed();
        assertTrue(first.isFinishing());

        SharedPreferences likeApp = RuntimeEnvironment.getApplication().getSharedPreferences("likeapp20151130", 0);
        SpringActivity twelfth = launch();
        // The count is set after the launch and before the backs, so it is the value read when
        // back would leave. The second back then shows the rating dialog and raises ratecount from
        // its default of 1 to 2.
        likeApp.edit().putInt("launchCountIn7days", 12).commit();
        twelfth.onBackPressed();
        twelfth.onBackPressed();
        assertFalse(twelfth.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, likeApp.getInt("ratecount", 1));

        SpringActivity next = launch();
        // With ratecount now 2, the same count of 12 no longer brings the dialog, and two backs
        // finish.
        likeApp.edit().putInt("launchCountIn7days", 12).commit();
        next.onBackPressed();
        next.onBackPressed();
        assertTrue(next.isFinishing());
    }

    @Test
    public void firstLaunchAsksForThePermissionsOnce() {
        // With this tag set, the launch shows the permission prompt. Its confirm button closes it
        // and requests permissions.
        CommonConfig.getInstance(RuntimeEnvironment.getApplication()).setLoadPermissionTag(true);
        SpringActivity home = launch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.alter_dialog_confirm).performClick();
        assertFalse(prompt.isShowing());
        assertNotNull(shadowOf(home).getLastRequestedPermission());

        ShadowDialog.reset();
        launch();
        // On the next launch, no shown dialog may carry the prompt's OK text, so the prompt
        // appears only once.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView ok = shown.findViewById(R.id.alter_dialog_confirm);
            assertFalse(ok != null && home.getString(R.string.request_permission_show_btn_ok)
                    .equals(ok.getText().toString()));
        }
    }

    @Test
    public void shopBadgeShowsTheNewestPackUntilTheShopIsOpened() throws Exception {
        final SpringActivity home = launch();
        final HomeBtnItem shop = home.findViewById(GRID[4]);
        // The badge appears once the shop data is in. Touching the shop button hides it, and a
        // fresh launch keeps it hidden.
        waitFor(() -> shop.getmNewImage().getVisibility() == View.VISIBLE);
        touch(shop);
        assertEquals(View.GONE, shop.getmNewImage().getVisibility());
        assertEquals(View.GONE, ((HomeBtnItem) launch().findViewById(GRID[4])).getmNewImage().getVisibility());
    }

    @Test
    public void resultsReopenTheScreenThatTobackNames() {
        SpringActivity home = launch();
        // Each from_type stored in preferences maps to the screen that is reopened when a result
        // names SpringActivity in toback. The path preference is set once, before the loop.
        Object[][] routes = {
                {12, "com.spring.makeup.editor.advance.EditorActivity"},
                {13, "com.spring.gallery.GalleryActivity"},
                {14, "com.spring.makeup.GalleryCollageActivity"},
                {16, "com.spring.event.EventActivity"},
                {17, "com.spring.makeup.makeup.MKCameraActivity"},
                {18, "com.spring.beautycontest.HomePageActivity"},
                {19, "com.spring.makeup.camera.CameraActivity"}};
        AppConfig.getInstance().setPreferenceValue("path", "/sdcard/a.jpg");
        for (Object[] route : routes) {
            AppConfig.getInstance().setPreferenceValue("from_type", (Integer) route[0]);
            Intent back = new Intent().putExtra("toback", SpringActivity.class.getCanonicalName());
            receive(home, back);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull("type " + route[0], started);
            assertEquals("type " + route[0], route[1], started.getComponent().getClassName());
            // After each reopen the stored type is reset to -1, so one result reopens one screen.
            assertEquals(-1, AppConfig.getInstance().getType());
        }
        // a result for another screen reopens nothing
        AppConfig.getInstance().setPreferenceValue("from_type", 13);
        // A toback naming another class reopens nothing, even though from_type is set.
        receive(home, new Intent().putExtra("toback", "com.spring.Other"));
        assertNull(shadowOf(home).getNextStartedActivity());

        // the share screen's return types reopen the camera
        for (int type : new int[] {2, 4, 5}) {
            receive(home, new Intent().putExtra("shareActivityReturnType", type));
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals("com.spring.makeup.camera.CameraActivity", started.getComponent().getClassName());
            // Share return types 2, 4 and 5 all reopen the camera, and only type 5 sets
            // shopNewFilterEn.
            assertEquals(type == 5, started.getBooleanExtra("shopNewFilterEn", false));
        }

        // the shop's "use" names the screen to restart and the pack's category
        touch(home.findViewById(GRID[4]));
        Intent shop = shadowOf(home).getNextStartedActivityForResult().intent;
        Intent use = new Intent().setClassName(home, "com.spring.makeup.makeup.MKCameraActivity")
                .putExtra("packageCategoryId", 16);
        // The shop's result names the screen to restart by class and carries packageCategoryId.
        // Home restarts that screen for a result with code 4100 and passes the id on.
        shadowOf(home).receiveResult(shop, Activity.RESULT_OK, use);
        ShadowActivity.IntentForResult restarted = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.spring.makeup.makeup.MKCameraActivity", restarted.intent.getComponent().getClassName());
        assertEquals(4100, restarted.requestCode);
        assertEquals(16, restarted.intent.getIntExtra("packageCategoryId", -1));
    }

    @Test
    public void shortcutReachesTheGalleryAndItsResultLeavesHome() {
        ShortCutEmptyActivity shortcut = Robolectric.buildActivity(ShortCutEmptyActivity.class,
                new Intent().putExtra("short_cut", true)).setup().get();
        // The shortcut screen only forwards: it starts SpringActivity, and its intent is reused
        // here as home's launch intent.
        Intent main = shadowOf(shortcut).getNextStartedActivity();
        assertEquals(SpringActivity.class.getName(), main.getComponent().getClassName());

        SpringActivity home = Robolectric.buildActivity(SpringActivity.class, main).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.spring.gallery.GalleryActivity", gallery.intent.getComponent().getClassName());
        // Home opened from the shortcut starts the gallery for a result at once, and a RESULT_OK
        // from the gallery finishes home.
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void homePageSwitchedOffOpensTheCameraAtOnce() {
        AppConfig.getInstance().setSettingHomeOpenValue(false);
        try {
            SpringActivity home = launch();
            Intent camera = shadowOf(home).getNextStartedActivity();
            assertEquals("com.spring.makeup.camera.CameraActivity", camera.getComponent().getClassName());
        } finally {
            // The setting is restored in finally because AppConfig is reached through a shared
            // instance, so a failed assertion must not leave the home page switched off.
            AppConfig.getInstance().setSettingHomeOpenValue(true);
        }
    }

    private static SpringActivity launch() {
        SpringActivity home = Robolectric.buildActivity(SpringActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // Idling after setup runs work posted during start before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The particle guide was closed on an earlier launch. */
    private static void guideSeen() {
        // false marks the guide as already closed, so the first back press reaches the exit
        // handling.
        AppConfig.getInstance().setPreferenceBooleanValue("sp_key_home_pager_particle_guide", false);
    }

    /** A child screen (here the gallery, opened from the grid) returns this result. */
    private static void receive(SpringActivity home, Intent result) {
        // Slot 0 opens the gallery for a result. Clearing the recorded starts leaves only what the
        // result itself triggers for the caller to read.
        touch(home.findViewById(GRID[0]));
        Intent child = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(child, Activity.RESULT_OK, result);
    }

    private static String points(SpringActivity home) {
        TextSwitcher switcher = home.findViewById(R.id.tv_point_show);
        return ((TextView) switcher.getCurrentView()).getText().toString();
    }

    /** A tap (down, then up) on the view; true when the view took it. */
    private static boolean touch(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0);
        // The non-short-circuit & dispatches the up even when the down was not taken, and the
        // result is true only when both were taken. Both events are at (1, 1) with no meta state.
        boolean taken = view.dispatchTouchEvent(down) & view.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }
}
