/*
 * Robolectric tests for the points screens, run against the test server from ServerTest as a user
 * signed in before each test. The earn screen credits 20 points for each watched task, up to 7 a
 * day, showing "done/7" and a rolling balance. A failed order is kept on the device and sent again
 * on later visits. The card list is fetched and cached, and the exchange screen debits points,
 * sets the ad-free flag and broadcasts. Helpers read text from views, call the point server
 * directly through the Answer callback, and lay out lists so their children exist.
 */
package com.spring.point;

import static com.spring.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.spring.ServerTest;
import com.spring.login.LoginManager;
import com.spring.makeup.AppConfig;
import com.spring.makeup.R;
import com.spring.makeup.widget.AutoVerticalTextView;
import com.spring.point.presenter.PersonalPointWork;
import com.spring.point.presenter.PointResourceInfo;
import com.spring.point.presenter.PointUserInfo;
import com.spring.point.resp.PointImplResponse;
import com.spring.point.ui.MakePointActivity;
import com.spring.point.ui.PointExchangeActiivty;
import com.spring.point.ui.PointListActivity;
import com.spring.util.SharedPreferencesUtil;
import com.ufotosoft.login.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PointScreensTest extends ServerTest {
    /**
     * The user signed in before each test, whose uid and token the helpers pass to PointManager.
     */
    private UserInfo mUser;

    @Before
    public void signInAnn() throws Exception {
        mUser = signIn("ann");
    }

    @Test
    public void watchedVideoCreditsTwentyAndShowsTheNewBalance() throws Exception {
        final MakePointActivity screen = Robolectric.buildActivity(MakePointActivity.class).setup().get();
        // The counter reads tasks done today over the daily limit of 7.
        assertEquals("0/7", text(screen, R.id.time_player_txt));

        screen.findViewById(R.id.make_btn_txt).performClick();
        // The credit arrives asynchronously, so the test waits for the counter before checking the
        // balance, the stored points and the stored count.
        waitFor(() -> "1/7".equals(text(screen, R.id.time_player_txt)));
        assertEquals("20", balance(screen));
        assertEquals(20, PointManager.getInstance().getPointUserInfo(screen, mUser).integralNum);
        assertEquals(1, PointManager.getInstance().getMakePointTimes(screen, mUser));

        // a new screen syncs the balance the server kept
        MakePointActivity again = Robolectric.buildActivity(MakePointActivity.class).setup().get();
        waitFor(() -> "20".equals(balance(again)));
        assertEquals("1/7", text(again, R.id.time_player_txt));
    }

    @Test
    public void eighthTaskOfADayIsRefused() throws Exception {
        final MakePointActivity screen = Robolectric.buildActivity(MakePointActivity.class).setup().get();
        // Seven tasks at 20 points each give 140. Each click waits for its own counter value, so
        // no click overlaps the previous credit.
        for (int i = 1; i <= 7; i++) {
            final String times = i + "/7";
            screen.findViewById(R.id.make_btn_txt).performClick();
            waitFor(() -> times.equals(text(screen, R.id.time_player_txt)));
        }
        assertEquals("140", balance(screen));
        // At 7/7 the play button is refused on the device with the limit toast.
        screen.findViewById(R.id.play_video_make_point).performClick();
        idle();
        assertEquals(screen.getString(R.string.txt_point_max_make_times), ShadowToast.getTextOfLatestToast());

        // with the count lost on the device, the server refuses the 8th order with 4005
        PointManager.getInstance().setMakePointTimes(screen, 0, mUser);
        final MakePointActivity other = Robolectric.buildActivity(MakePointActivity.class).setup().get();
        // Waiting for the synced 140 balance makes the click run against the server's state.
        // Resetting the toast shadow ensures the later toast check sees only this attempt.
        waitFor(() -> "140".equals(balance(other)));
        ShadowToast.reset();
        other.findViewById(R.id.make_btn_txt).performClick();
        waitFor(() -> "7/7".equals(text(other, R.id.time_player_txt)));
        assertEquals(other.getString(R.string.txt_point_max_make_times), ShadowToast.getTextOfLatestToast());
        assertEquals("140", balance(other));
        // The refused order is not queued to be sent again: the saved order id list is empty and
        // the balance stays 140.
        assertTrue(PointManager.getInstance().getPointUserInfo(other, mUser).orderIds.isEmpty());
    }

    @Test
    public void anOrderThatFailedIsSentAgainOnLaterVisitsAndCountedOnce() throws Exception {
        // the server can't be reached: the watched video counts on the device and its order waits
        AppServer gone = new AppServer();
        gone.start();
        AppConfig.getInstance().setServerUrl(gone.url());
        gone.stop();
        final MakePointActivity offline = Robolectric.buildActivity(MakePointActivity.class).setup().get();
        offline.findViewById(R.id.make_btn_txt).performClick();
        waitFor(() -> "1/7".equals(text(offline, R.id.time_player_txt)));

        // the next visit sends it again and it fails again
        MakePointActivity again = Robolectric.buildActivity(MakePointActivity.class).setup().get();
        // The resend goes through the Retrofit client's OkHttp dispatcher. Waiting until it has no
        // running or queued calls, then idling the main looper, makes sure the failure callback
        // has run before the checks.
        Dispatcher requests = ((OkHttpClient) AppConfig.getInstance().getServerRetrofit().callFactory()).dispatcher();
        waitFor(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        idle();
        assertEquals("1/7", text(again, R.id.time_player_txt));
        // After the failed resend, the count stays 1/7 and exactly one order id is still waiting.
        assertEquals(1, PointManager.getInstance().getPointUserInfo(again, mUser).orderIds.size());

        // online again, the server credits it once and it no longer waits
        AppConfig.getInstance().setServerUrl(mServer.url());
        MakePointActivity online = Robolectric.buildActivity(MakePointActivity.class).setup().get();
        // The waiting list emptying shows the resend succeeded. The server then holds 20 points,
        // so the order was counted once.
        waitFor(() -> PointManager.getInstance().getPointUserInfo(online, mUser).orderIds.isEmpty());
        assertEquals("1/7", text(online, R.id.time_player_txt));
        assertEquals(20, serverPoints().integralNum);
    }

    @Test
    public void taskCountSavedOnAnEarlierDayStartsAgain() {
        Context context = RuntimeEnvironment.getApplication();
        PointManager.getInstance().setMakePointTimes(context, 7, mUser);
        // The day key is the prefix plus the user's uid. Storing an earlier day next to a count of
        // 7 makes the screen treat the count as stale and show 0/7.
        SharedPreferencesUtil.put(context, "sp_key_make_point_day_" + mUser.uid, "20000101");

        MakePointActivity screen = Robolectric.buildActivity(MakePointActivity.class).setup().get();
        assertEquals("0/7", text(screen, R.id.time_player_txt));
    }

    @Test
    public void cardListComesFromTheServerIsCachedAndOpensACard() throws Exception {
        final PointListActivity list = Robolectric.buildActivity(PointListActivity.class).setup().get();
        final RecyclerView grid = list.findViewById(R.id.point_list_rcv);
        // The list is fetched asynchronously, so the test waits until PointManager has saved it
        // before laying out the grid.
        waitFor(() -> PointManager.getInstance().getSavedPointList(list) != null);
        layout(grid);
        List<PointResourceInfo> saved = PointManager.getInstance().getSavedPointList(list);
        // The server returns four cards, and the first costs 100 points, shown as "100 points".
        assertEquals(4, saved.size());
        assertEquals(100, saved.get(0).priceNum);
        assertEquals("100 points", text(grid.getChildAt(0), R.id.txt_detail_bottom_top_msg));

        // without the server, the cached list is shown
        mServer.stop();
        // With the server stopped, the new screen fills its grid from the saved list. The fourth
        // card's big title shows "30".
        PointListActivity offline = Robolectric.buildActivity(PointListActivity.class).setup().get();
        RecyclerView offlineGrid = offline.findViewById(R.id.point_list_rcv);
        layout(offlineGrid);
        assertEquals("30", text(offlineGrid.getChildAt(3), R.id.big_title_txt));

        offlineGrid.getChildAt(1).performClick();
        // Clicking the second card starts the exchange screen for a result, with the card's shop
        // id 2, name "3", price 260 and color "yellow_big".
        ShadowActivity.IntentForResult open = shadowOf(offline).getNextStartedActivityForResult();
        assertEquals(PointExchangeActiivty.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(2, open.intent.getIntExtra("detail_point_shop_id", -1));
        assertEquals("3", open.intent.getStringExtra("detail_point_name"));
        assertEquals(260, open.intent.getIntExtra("detail_point_integral_num", 0));
        assertEquals("yellow_big", open.intent.getStringExtra("detail_card_view_color"));
        // Restarts the server stopped earlier in this test.
        mServer.start();
    }

    @Test
    public void exchangeWithEnoughPointsDebitsSetsAdFreeAndBroadcasts() throws Exception {
        // Five earned orders, each with an id built from the uid and an index, give 100 points on
        // the server. Saving a local balance of 100 lets the screen see enough points for the
        // 100-point card.
        for (int i = 0; i < 5; i++) {
            earnOnServer("ufoto_" + mUser.uid + "_" + i);
        }
        PointUserInfo local = new PointUserInfo();
        local.integralNum = 100;
        PointManager.getInstance().savePointUserInfo(RuntimeEnvironment.getApplication(), local, mUser);

        final PointExchangeActiivty screen = Robolectric.buildActivity(PointExchangeActiivty.class, card(1, 100, "1"))
                .setup().get();
        assertEquals("This card removes all ads for 1 days.", text(screen, R.id.product_instructions_item_1));
        screen.findViewById(R.id.exchange_btn_txt).performClick();
        // The exchange finishes asynchronously, and setting the point ad-free flag is the last
        // visible step, so the test waits for it.
        waitFor(() -> AppConfig.getInstance().isPointVipAds());

        assertEquals(screen.getString(R.string.txt_point_exchange_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PointManager.getInstance().getPointUserInfo(screen, mUser).integralNum);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast is the pay-for-ad success action.
        assertEquals("com.spring.makeup.pay.for.ad.success", sent.get(sent.size() - 1).getAction());
        // the server debited the card and keeps 24 ad-free hours
        PersonalPointWork onServer = serverPoints();
        assertEquals(0, onServer.integralNum);
        assertEquals(24, onServer.adRemainHour);
    }

    @Test
    public void tooFewPointsLeadToTheEarnScreen() {
        // With no points earned, the 2000-point card cannot be afforded, so tapping exchange opens
        // the not-enough dialog instead of sending an order.
        PointExchangeActiivty screen = Robolectric.buildActivity(PointExchangeActiivty.class, card(4, 2000, "30"))
                .setup().get();
        screen.findViewById(R.id.exchange_btn_txt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(screen.getString(R.string.txt_point_not_enough), text(dialog.findViewById(R.id.alter_dialog_message)));

        // Confirming opens the earn screen with FROM_LESS_POINT set. The exchange screen sets
        // RESULT_OK and finishes, and the ad-free flag stays off.
        dialog.findViewById(R.id.alter_dialog_confirm).performClick();
        Intent earn = shadowOf(screen).getNextStartedActivity();
        assertEquals(MakePointActivity.class.getName(), earn.getComponent().getClassName());
        assertTrue(earn.getBooleanExtra(MakePointActivity.FROM_LESS_POINT, false));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertFalse(AppConfig.getInstance().isPointVipAds());
    }

    @Test
    public void expiredTokenLeadsToSignInThenTheScreenSyncsAgain() throws Exception {
        // The server holds 20 points, but the saved user now carries a token it will reject.
        earnOnServer("ufoto_" + mUser.uid + "_1");
        mUser.token = "expired";
        LoginManager.getIntance().saveUserInfo(RuntimeEnvironment.getApplication(), mUser);

        final MakePointActivity screen = Robolectric.buildActivity(MakePointActivity.class).setup().get();
        screen.findViewById(R.id.make_btn_txt).performClick();
        final ShadowActivity shadow = shadowOf(screen);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        // A rejected token starts the login screen for a result with request code 8 and shows the
        // invalid-token toast, and the balance stays 0.
        assertEquals(8, login.requestCode);
        assertEquals("com.ufotosoft.challenge.login.LoginActivity", login.intent.getComponent().getClassName());
        assertEquals(screen.getString(R.string.str_login_tokeninvalid), ShadowToast.getTextOfLatestToast());
        assertEquals("0", balance(screen));

        // Signing in again saves a valid token. Returning RESULT_OK from login makes the screen
        // sync again and show the server's 20.
        signIn("ann");
        shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
        waitFor(() -> "20".equals(balance(screen)));
    }

    /**
     * Earns one task's points on the server directly and fails the test unless the response code
     * is 200.
     */
    private void earnOnServer(String orderId) throws Exception {
        Answer<PointImplResponse.ConsumPointResponse> answer = new Answer<>();
        PointManager.getInstance().MakePointInvaild(orderId, mUser.uid, mUser.token, answer);
        assertEquals(200, answer.await().getCode());
    }

    /**
     * Reads the user's point record straight from the server, bypassing the device's saved copy.
     */
    private PersonalPointWork serverPoints() throws Exception {
        Answer<PointImplResponse.PersonalPointInfoResponse> answer = new Answer<>();
        PointManager.getInstance().getPersonalPointInfo(mUser.uid, mUser.token, answer);
        return answer.await().getData();
    }

    /** The body a request answered with, once the main looper has handed it on. */
    private static class Answer<T> implements Callback<T> {
        /**
         * Null after onFailure, so await returns null when the request failed.
         */
        private T mBody;
        /**
         * Set on both success and failure, so await returns either way.
         */
        private boolean mDone;

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            mBody = response.body();
            mDone = true;
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            mDone = true;
        }

        T await() throws Exception {
            waitFor(() -> mDone);
            return mBody;
        }
    }

    /**
     * Builds the exchange screen's launch intent with the card's shop id, price and name, always
     * colored "blue_big".
     */
    private static Intent card(int id, int price, String days) {
        return new Intent(RuntimeEnvironment.getApplication(), PointExchangeActiivty.class)
                .putExtra("detail_point_shop_id", id)
                .putExtra("detail_point_integral_num", price)
                .putExtra("detail_point_name", days)
                .putExtra("detail_card_view_color", "blue_big");
    }

    /**
     * The balance last set on the rolling number. Robolectric's ViewAnimator shadow keeps its own
     * displayed index, so the switcher writes every text into the same child, its next view.
     */
    private static String balance(Activity screen) {
        // Reads the text from getNextView, for the reason the note above gives.
        AutoVerticalTextView view = screen.findViewById(R.id.title_point_show_txt);
        return text(view.getNextView());
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    /**
     * Every text overload ends here, so every view passed in must be a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void layout(RecyclerView grid) {
        // The main looper is idled first so posted adapter updates land before the grid is
        // measured and laid out at exactly 1080x1920.
        idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
