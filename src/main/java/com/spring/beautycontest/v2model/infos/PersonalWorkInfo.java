package com.spring.beautycontest.v2model.infos;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a user's works, with the total count of the user's works and the owner's profile.
 */
public class PersonalWorkInfo {
    private int imgCount;
    private List<ImgInfo> imgs;
    private String uid;
    private String userName;
    private String headImg;
    private int gender = -1;

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public List<ImgInfo> getImgInfoList() {
        return imgs;
    }

    public void setImgs(List<ImgInfo> imgs) {
        this.imgs = imgs;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * One work per image of the list last given to setImgs, in the same order, owned by this user.
     */
    public ArrayList<DetailWorkInfo> getListDetailWorkInfos() {
        ArrayList<DetailWorkInfo> works = new ArrayList<>();
        if (imgs != null) {
            for (ImgInfo img : imgs) {
                works.add(new DetailWorkInfo(img, uid, userName, headImg, gender));
            }
        }
        return works;
    }
}
