// Stand-in for the maker's social profile of the signed-in user (route "challenge/user/profile",
// the personal centre while the social entry is on): a plain page with the user's name and id.
package com.ufotosoft.challenge.userprofile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spring.login.LoginManager;
import com.ufotosoft.login.UserInfo;

public class CurrentUserProfileActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText("Profile");
        title.setTextSize(22);
        layout.addView(title);
        UserInfo info = LoginManager.getIntance().getUserInfo(this);
        TextView name = new TextView(this);
        name.setText(info == null ? "Not signed in" : info.userName);
        layout.addView(name);
        if (info != null) {
            TextView id = new TextView(this);
            id.setText("ID " + info.uid);
            layout.addView(id);
        }
        setContentView(layout);
    }
}
