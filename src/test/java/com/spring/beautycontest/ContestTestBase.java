/*
 * Shared setup and helpers for the contest tests. JUnit runs ServerTest's @Before first, so the
 * server is already up when openContest opens the contest view of it and marks the vote
 * walkthrough as seen. The helpers build a campaign object, write a JPEG, upload a work and read a
 * user's works through the app's own client. Both network helpers block in waitFor, because the
 * client's callbacks reach the main looper only when that looper is run.
 */
package com.spring.beautycontest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.spring.ServerTest;
import com.spring.beautycontest.v2model.ApiManagerV2;
import com.spring.beautycontest.v2model.infos.DetailWorkInfo;
import com.spring.beautycontest.v2model.infos.PersonalWorkInfo;
import com.spring.beautycontest.v2model.resp.ImplResponse;
import com.spring.beautycontest.v2model.infos.CampaignInfo;
import com.spring.makeup.AppConfig;
import com.ufotosoft.login.UserInfo;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import server.ContestApi;

/**
 * The contest tests' server side, user and pictures.
 */
public abstract class ContestTestBase extends ServerTest {
    /**
     * The server's side of the contest, read back by the tests to check works, likes, unlikes and
     * reports.
     */
    protected ContestApi mContest;
    protected Context mContext;

    @Before
    public void openContest() throws Exception {
        mContest = ContestApi.of(mServer);
        mContext = RuntimeEnvironment.getApplication();
        // the vote walkthrough has been seen
        AppConfig.getInstance().setPreferenceValue("vote_animation_new", false);
    }

    /** The campaign the server runs, as the home screen hands it on. */
    protected static CampaignInfo campaign(int id) {
        // The id is an int, so joining it into the JSON text needs no quoting. "Summer look" is
        // the title the home and personal pages are expected to show.
        return new Gson().fromJson("{\"id\":" + id + ",\"isEnable\":true,\"descTitle\":\"Summer look\"}",
                CampaignInfo.class);
    }

    /** A JPEG photo of the given size. */
    protected File photo(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The left half is pink and the right half orange. For a width of 600, columns 0
                // to 299 are pink.
                image.setRGB(x, y, x < width / 2 ? Color.PINK.getRGB() : Color.ORANGE.getRGB());
            }
        }
        // The nanoTime suffix gives each photo made in one test its own file.
        File file = new File(mContext.getCacheDir(), "photo_" + System.nanoTime() + ".jpg");
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Posts a photo as a work of the user through the app's client; gives the new work's id. */
    protected int upload(UserInfo user, int mid, File photo) throws Exception {
        final AtomicReference<String> pid = new AtomicReference<>();
        // On failure the callback stores "failed", so the wait ends and Integer.parseInt throws,
        // instead of the test waiting for the timeout.
        ApiManagerV2.getInstance().uploadWork(mid, user.uid, user.token, photo.getPath(), 60, 80,
                new Callback<ImplResponse.StringResponse>() {
                    @Override
                    public void onResponse(Call<ImplResponse.StringResponse> call,
                            Response<ImplResponse.StringResponse> response) {
                        // The new work's pid comes back as a string in the response data.
                        pid.set(response.body().getData());
                    }

                    @Override
                    public void onFailure(Call<ImplResponse.StringResponse> call, Throwable t) {
                        pid.set("failed");
                    }
                });
        waitFor(() -> pid.get() != null);
        return Integer.parseInt(pid.get());
    }

    /** The user's works as the personal page hands them to the details page. */
    protected ArrayList<DetailWorkInfo> personalWorks(UserInfo user) throws Exception {
        final AtomicReference<PersonalWorkInfo> info = new AtomicReference<>();
        ApiManagerV2.getInstance().getPersonalWorkList(1, 10, user.uid,
                new Callback<ImplResponse.PersonalWorkResponse>() {
                    @Override
                    public void onResponse(Call<ImplResponse.PersonalWorkResponse> call,
                            Response<ImplResponse.PersonalWorkResponse> response) {
                        PersonalWorkInfo data = response.body().getData();
                        // The uid is set on the client side before the list is handed out.
                        data.setUid(user.uid);
                        info.set(data);
                    }

                    // A failed request leaves info null, so waitFor runs until its ten-second
                    // limit and fails with "timed out".
                    @Override
                    public void onFailure(Call<ImplResponse.PersonalWorkResponse> call, Throwable t) {
                    }
                });
        waitFor(() -> info.get() != null);
        return info.get().getListDetailWorkInfos();
    }

    /** Runs the main looper until the condition holds (server answers come from other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is ten seconds of real time, checked only while the condition is still false.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            // The condition is tested before the looper first runs. Each pass then moves the
            // looper clock on by 20 ms, so work posted with a delay also runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
