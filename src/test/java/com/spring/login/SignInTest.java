package com.spring.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.spring.makeup.AppConfig;
import com.spring.makeup.BaseLoginActivity;
import com.spring.makeup.route.Router;
import com.ufotosoft.challenge.login.LoginActivity;
import com.ufotosoft.login.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private AppServer mServer;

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

    @Test
    public void signInThroughTheLoginRouteThenOpenThePersonalCentre() throws Exception {
        BaseLoginActivity home = Robolectric.buildActivity(BaseLoginActivity.class).setup().get();
        assertNull(LoginManager.getIntance().getUserInfo(home));
        Router.getInstance().build("login").putExtra("config", "login/a").exec(home, 8);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(8, request.requestCode);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("ann");
        ((Button) form.getChildAt(1)).performClick();
        long deadline = System.currentTimeMillis() + 10000;
        while (!login.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        UserInfo user = LoginManager.getIntance().getUserInfo(home);
        assertNotNull(user);
        assertTrue(mServer.getStore().isTokenValid(user.uid, user.token));

        home.showPersonalCenter(user, false);
        Intent works = shadowOf(home).getNextStartedActivity();
        assertEquals("com.spring.beautycontest.PersonalWorkActivity", works.getComponent().getClassName());
        assertEquals(user.uid, works.getStringExtra("uid"));
        assertEquals(user.token, works.getStringExtra("token"));
        assertEquals("ann", works.getStringExtra("userName"));
    }
}
