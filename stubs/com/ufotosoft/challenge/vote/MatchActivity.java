// Stand-in for the maker's social screen (route "challenge/vote/homepage", the home screen's
// social button): a plain page that names itself and the signed-in user.
package com.ufotosoft.challenge.vote;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spring.login.LoginManager;
import com.ufotosoft.login.UserInfo;

public class MatchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText("Social");
        title.setTextSize(22);
        layout.addView(title);
        TextView user = new TextView(this);
        UserInfo info = LoginManager.getIntance().getUserInfo(this);
        user.setText(info == null ? "Not signed in" : "Signed in as " + info.userName);
        layout.addView(user);
        setContentView(layout);
    }
}
