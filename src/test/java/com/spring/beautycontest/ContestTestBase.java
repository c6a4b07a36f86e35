package com.spring.beautycontest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.spring.beautycontest.v2model.infos.CampaignInfo;
import com.spring.login.LoginManager;
import com.spring.makeup.AppConfig;
import com.ufotosoft.login.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import server.AppServer;
import server.ContestApi;

/**
 * Starts the server replacement for each contest test and points the app at it.
 */
public abstract class ContestTestBase {
    protected AppServer mServer;
    protected ContestApi mContest;
    protected Context mContext;

    @Before
    public void startServer() throws Exception {
        mServer = new AppServer();
        mServer.start();
        mContest = ContestApi.of(mServer);
        mContext = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().setServerUrl(mServer.url());
        // the vote walkthrough has been seen
        AppConfig.getInstance().setPreferenceValue("vote_animation_new", false);
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** Signs a user in through the server and keeps it as the app's user. */
    protected UserInfo signIn(String name) {
        Map<String, Object> answer = mServer.getStore().login(name, mServer.url());
        UserInfo user = new UserInfo();
        user.uid = (String) answer.get("uid");
        user.token = (String) answer.get("token");
        user.userName = name;
        user.addHeadImage((String) answer.get("headImg"));
        LoginManager.getIntance().saveUserInfo(mContext, user);
        return user;
    }

    /** The campaign the server runs, as the home screen hands it on. */
    protected static CampaignInfo campaign(int id) {
        return new Gson().fromJson("{\"id\":" + id + ",\"isEnable\":true,\"descTitle\":\"Summer look\"}",
                CampaignInfo.class);
    }

    /** A JPEG photo of the given size. */
    protected File photo(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, x < width / 2 ? Color.PINK.getRGB() : Color.ORANGE.getRGB());
            }
        }
        File file = new File(mContext.getCacheDir(), "photo_" + System.nanoTime() + ".jpg");
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Runs the main looper until the condition holds (server answers come from other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
