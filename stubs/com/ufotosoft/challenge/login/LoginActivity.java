// Stand-in for the maker's sign-in screen (route "login"): asks for a name, signs that user in
// through the server replacement (see stubs/server), keeps the user in LoginManager and returns
// RESULT_OK; the signed-in user is posted on the EventBus.
package com.ufotosoft.challenge.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.spring.login.LoginManager;
import com.ufotosoft.login.UserInfo;
import com.ufotosoft.service.BaseManager;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.URLEncoder;

public class LoginActivity extends Activity {
    private static final String TAG = "LoginActivity";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EditText mNameEdit;
    private Button mSignInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        mNameEdit = new EditText(this);
        mNameEdit.setHint("Name");
        mNameEdit.setSingleLine();
        layout.addView(mNameEdit);
        mSignInButton = new Button(this);
        mSignInButton.setText("Sign in");
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(mNameEdit.getText().toString().trim());
            }
        });
        layout.addView(mSignInButton);
        setContentView(layout);
    }

    private void signIn(final String name) {
        if (name.isEmpty()) {
            mNameEdit.setError("Name");
            return;
        }
        mSignInButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfo user = null;
                try {
                    JsonElement data = BaseManager.request("api/user/login",
                            "name=" + URLEncoder.encode(name, "UTF-8"));
                    if (data != null) {
                        JsonObject json = data.getAsJsonObject();
                        user = new UserInfo();
                        user.uid = json.get("uid").getAsString();
                        user.token = json.get("token").getAsString();
                        user.userName = json.get("userName").getAsString();
                        user.gender = json.get("gender").getAsInt();
                        user.addHeadImage(json.get("headImg").getAsString());
                    }
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "sign-in failed", e);
                }
                final UserInfo signedIn = user;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSignedIn(signedIn);
                    }
                });
            }
        }, TAG).start();
    }

    private void onSignedIn(UserInfo user) {
        mSignInButton.setEnabled(true);
        if (user == null) {
            Toast.makeText(this, "Sign-in failed", Toast.LENGTH_SHORT).show();
            return;
        }
        LoginManager.getIntance().saveUserInfo(this, user);
        EventBus.getDefault().post(user);
        setResult(RESULT_OK);
        finish();
    }
}
