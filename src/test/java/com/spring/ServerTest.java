package com.spring;

import com.spring.login.LoginManager;
import com.spring.makeup.AppConfig;
import com.ufotosoft.login.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import server.AppServer;

/**
 * Runs the server replacement for each test and points the app at it.
 */
public abstract class ServerTest {
    protected AppServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = new AppServer();
        mServer.start();
        AppConfig.getInstance().setServerUrl(mServer.url());
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** The page at the URL as a web view gets it: its content type, then its text. */
    protected static String[] page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String[]{connection.getContentType(), new String(in.readAllBytes(), StandardCharsets.UTF_8)};
        }
    }

    /** Signs a user in through the server and keeps it as the app's user. */
    protected UserInfo signIn(String name) {
        Map<String, Object> answer = mServer.getStore().login(name, mServer.url());
        UserInfo user = new UserInfo();
        user.uid = (String) answer.get("uid");
        user.token = (String) answer.get("token");
        user.userName = name;
        user.addHeadImage((String) answer.get("headImg"));
        LoginManager.getIntance().saveUserInfo(RuntimeEnvironment.getApplication(), user);
        return user;
    }
}
