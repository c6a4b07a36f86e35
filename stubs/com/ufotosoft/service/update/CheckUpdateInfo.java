// Stand-in for the maker's update offer: the newest version, its notes and picture.
package com.ufotosoft.service.update;

public class CheckUpdateInfo {
    private String versionName;
    private String text;
    private String imgUrl;
    private String currVersionName;

    public String getVersionName() {
        return versionName;
    }

    public String getText() {
        return text;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCurrVersionName() {
        return currVersionName;
    }

    void setCurrVersionName(String name) {
        currVersionName = name;
    }
}
