// Stand-in for the maker's signed-in user record.
package com.ufotosoft.login;

import java.util.ArrayList;
import java.util.List;

public class UserInfo {
    public String uid;
    public String token;
    public String userName;
    public int gender = -1;
    private List<String> mHeadImages = new ArrayList<>();

    public void addHeadImage(String url) {
        if (url != null && !url.isEmpty()) {
            mHeadImages.add(url);
        }
    }

    /**
     * The user's first picture, or null when there is none.
     */
    public String getHeadImage() {
        return mHeadImages.isEmpty() ? null : mHeadImages.get(0);
    }
}
