/*
 * Tests the contest home screen against the test server. Storage and location permissions are
 * granted before each test. One test adds votes through the client API and checks that the rank
 * list follows the server's counts. The other starts the home screen with a photo. It follows that
 * photo through the 3:4 crop screen and the join screen, and then checks the work the server kept.
 */
package com.spring.beautycontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.spring.beautycontest.v2model.ApiManagerV2;
import com.spring.beautycontest.v2model.resp.ImplResponse;
import com.spring.makeup.R;
import com.ufotosoft.editor.fixedcrop.GuidelineFixedCropBlurActivity;
import com.ufotosoft.login.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import server.ContestApi;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest extends ContestTestBase {

    @Before
    public void grantPermissions() {
        // This @Before runs after ContestTestBase's, so mContext is already set. It also runs
        // before any activity is built, so the activity finds the permissions granted.
        shadowOf((Application) mContext).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void showsTheCampaignAndTheWorksRankedByTheVotesTheServerCounted() throws Exception {
        // Ada's work (2 likes) gets six more votes and passes Leo's (7)
        for (int i = 0; i < 6; i++) {
            // Work 4 in campaign 3 gets a like. The callbacks are left empty because the test
            // waits on the server's count, not on the responses.
            ApiManagerV2.getInstance().addLike(3, 4, ApiManagerV2.TYPE.ADDLIKE.getValue(),
                    new Callback<ImplResponse.StringResponse>() {
                        @Override
                        public void onResponse(Call<ImplResponse.StringResponse> call,
                                Response<ImplResponse.StringResponse> response) {
                        }

                        @Override
                        public void onFailure(Call<ImplResponse.StringResponse> call, Throwable t) {
                        }
                    });
        }
        // Ada's work starts at 2 likes, and six more make 8. That puts it above Leo's 7.
        waitFor(() -> mContest.work(4).getLikes() == 8);

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        final RecyclerView ranks = (RecyclerView) home.findViewById(R.id.recyclerview_ranklist);
        // Each row must be attached before authorOfRow can read it.
        waitFor(() -> ranks.getAdapter() != null && ranks.getChildCount() == 3);

        assertEquals("Top 10 by votes, updated live",
                ((TextView) home.findViewById(R.id.tv_rank_hint)).getText().toString());
        assertEquals("Summer look", ((TextView) home.findViewById(R.id.tv_expand_title)).getText().toString());
        assertEquals("Ada", authorOfRow(ranks, 0));
        assertEquals("Leo", authorOfRow(ranks, 1));
        // The rows are in vote order: Ada with 8, then Leo with 7, then Mia.
        assertEquals("Mia", authorOfRow(ranks, 2));
    }

    private static String authorOfRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // depends on the earlier wait for three children.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_rank_author)).getText().toString();
    }

    @Test
    public void joinCropsThePhotoItIsGivenAndTheSubmittedWorkIsKept() throws Exception {
        UserInfo ann = signIn("ann");
        // A 600 by 400 photo is handed to the home screen as the launch intent's data.
        Intent launch = new Intent(mContext, HomePageActivity.class).setData(Uri.fromFile(photo(600, 400)));
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, launch).setup().get();

        // the photo goes to the crop screen first, with the 3:4 frame
        ShadowActivity.IntentForResult cropRequest = shadowOf(home).getNextStartedActivityForResult();
        // The home screen first asks the crop screen for a result with request code 257, passing
        // the same photo URI.
        assertEquals(257, cropRequest.requestCode);
        assertEquals(GuidelineFixedCropBlurActivity.class.getName(), cropRequest.intent.getComponent().getClassName());
        assertEquals(launch.getData(), cropRequest.intent.getData());
        // The crop screen is built from the captured intent and ends during setup with RESULT_OK.
        Activity crop = Robolectric.buildActivity(GuidelineFixedCropBlurActivity.class, cropRequest.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("crop_bitmap_key");
        BufferedImage cropped = ImageIO.read(new File(path));
        assertEquals(300, cropped.getWidth());
        // A 3:4 frame inside 600 by 400 keeps the full height of 400, and 400 × 3 / 4 = 300 gives
        // the width.
        assertEquals(400, cropped.getHeight());

        // The crop result is delivered only once the invite layout is showing.
        waitFor(() -> home.findViewById(R.id.rl_invite_layout).isShown());
        // The crop's result intent is fed back to the home screen. The home screen then starts
        // JoinActivity with the cropped file's path as "img_path".
        shadowOf(home).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        ShadowActivity.IntentForResult joinRequest = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(JoinActivity.class.getName(), joinRequest.intent.getComponent().getClassName());
        assertEquals(path, joinRequest.intent.getStringExtra("img_path"));

        JoinActivity join = Robolectric.buildActivity(JoinActivity.class, joinRequest.intent).setup().get();
        join.findViewById(R.id.tv_join_submit).performClick();
        // Submitting finishes the join screen once the upload is done.
        waitFor(() -> join.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        List<ContestApi.Work> works = mContest.worksOf(ann.uid);
        assertEquals(1, works.size());
        // The work is filed under campaign 3, the campaign used throughout these tests.
        assertEquals(3, works.get(0).getAcId());
        assertTrue(works.get(0).getImage().length > 0);
        // The server's pid must match the first work the app's own client lists for ann.
        assertEquals(works.get(0).getPid(), personalWorks(ann).get(0).getPid());
    }
}
